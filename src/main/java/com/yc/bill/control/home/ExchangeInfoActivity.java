/*
 * Shows one account's contact details over a start-to-end month range, and opens a voucher screen
 * when a row is tapped. The range is kept only as "yyyy-MM" text in the two picker views: initView
 * sets them to two months back and one month back, and each confirmed picker choice rewrites one
 * of them and calls initData again. initData sends the user's ztid, the kmdm extra and both months
 * to BillBo.companyContactsDetail, then replaces detailList, refreshes the adapter and fills the
 * three header views from the returned Bill. Rows read detailList by position, and a tap passes
 * that row's pzid to ProofActivity.
 */
package com.yc.bill.control.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.BillBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Bill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExchangeInfoActivity extends BaseActivity {

    @FindViewById(id = R.id.name)
    private TextView nameTv;

    @FindViewById(id = R.id.key)
    private TextView keyTv;

    @FindViewById(id = R.id.value)
    private TextView valueTv;

    @FindViewById(id = R.id.listview)
    private ListView listView;

    @FindViewById(id = R.id.timepicker_start)
    private TextView startPickerTv;

    @FindViewById(id = R.id.timepicker_end)
    private TextView endPickerTv;

    private TimePickerView timePickerView;
    private WaitDialog waitDialog;

    /**
     * Each successful load replaces this whole list; the adapter and the click handler both index
     * into whichever list is current.
     */
    private List<Bill.DetailBean> detailList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_info);

        // initView runs first because it creates waitDialog and writes the month texts that
        // initData reads.
        initView();
        initData();
    }

    private void initData() {
        String ztid = "";

        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }

        // kmdm comes from the launching intent, so it stays the same on every reload; only the
        // months change.
        String kmdm = getIntent().getStringExtra("kmdm");

        waitDialog.show();

        BillBo.companyContactsDetail(ztid, kmdm, startPickerTv.getText().toString(), endPickerTv.getText().toString(),
                new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result result) {
                        if (result.isSuccess()) {
                            // There is no paging here: one response carries the whole detail list
                            // plus the header values.
                            Bill bill = result.getObj(Bill.class);

                            detailList = bill.getDetail();
                            adapter.notifyDataSetChanged();

                            nameTv.setText(bill.getGsmc());
                            keyTv.setText(bill.getName());
                            valueTv.setText(bill.getValue());
                        } else {
                            result.printErrorMsg();
                        }

                        waitDialog.dismiss();
                    }
                });
    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar endCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        // In May, for example, the end month shows April and the start shows March, so the default
        // range is the two months ending last month.
        endCalendar.add(Calendar.MONTH, -1);
        startCalendar.add(Calendar.MONTH, -2);

        //初始化时间－两个月前
        String dateStr = sdf.format(startCalendar.getTime());
        startPickerTv.setText(dateStr);
        startPickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCustomTimePicker(1);
            }
        });

        //初始化时间－一个月前
        String endDateStr = sdf.format(endCalendar.getTime());
        endPickerTv.setText(endDateStr);
        endPickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCustomTimePicker(2);
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mActivity, ProofActivity.class);
                // The tapped row's pzid is taken from the current detailList at the same position.
                intent.putExtra("pzid", detailList.get(i).getPzid());
                startActivity(intent);
            }
        });
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return detailList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position rather than a DetailBean; callers read detailList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_exchange_info, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.kjqj.setText(detailList.get(position).getKjqj());
            viewHolder.pz.setText(detailList.get(position).getPz());
            viewHolder.je.setText(detailList.get(position).getJe());

            // The marker colour depends on the first character of the amount text: one fixed
            // leading character gives the green marker and anything else gives yellow. This needs
            // the je text to be non-empty for substring(0, 1).
            String type = viewHolder.je.getText().toString().substring(0, 1);

            if (type.equals("开")) {
                viewHolder.point.setImageResource(R.mipmap.ic_exchange_info_green);
            } else {
                viewHolder.point.setImageResource(R.mipmap.ic_exchange_info_yellow);
            }

            return convertView;
        }

        class ViewHolder {
            TextView kjqj, pz, je, check;
            ImageView point;

            /**
             * Looks up the row's views once per inflated row; recycled rows get them back through
             * getTag.
             */
            public ViewHolder(View view) {
                kjqj = view.findViewById(R.id.kjqj);
                pz = view.findViewById(R.id.pz);
                je = view.findViewById(R.id.je);
                check = view.findViewById(R.id.check);
                point = view.findViewById(R.id.point);
            }
        }
    };

    /**
     * Flag 1 edits the start month and flag 2 the end month; the picker opens on the current month
     * in that field.
     */
    private void initCustomTimePicker(final int flag) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            if (flag == 1) {
                date = sdf.parse(startPickerTv.getText().toString());
            } else if (flag == 2) {
                date = sdf.parse(endPickerTv.getText().toString());
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);

        Calendar startDate = Calendar.getInstance();
        // These calls bound the picker from January 1st of 2000 to December 31st of the current year.
        startDate.set(2000, Calendar.JANUARY, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        //时间选择器 ，自定义布局
        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                String timeStr = sdf.format(date);

                // Only the chosen end of the range is rewritten, and initData then sends both
                // texts exactly as they now read.
                if (flag == 1) {
                    startPickerTv.setText(timeStr);
                } else if (flag == 2) {
                    endPickerTv.setText(timeStr);
                }

                initData();
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.confirm);
                        TextView tvCancel = v.findViewById(R.id.cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm passes the wheel's date to onTimeSelect, which writes
                                // the chosen field and reloads; cancel only closes the dialog, so
                                // the range and the list are unchanged.
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("\u5E74", "\u6708", "\u65E5", "\u65F6", "\u5206", "\u79D2")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#cfced2"))
                .isCenterLabel(true)
                .setOutSideCancelable(false)
                .setTextColorCenter(getResources().getColor(R.color.colorPrimary))
                .build();

        timePickerView.show();
    }
}
