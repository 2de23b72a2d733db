/*
 * Shows a paged list of company contact records for the one month held in timeTv as yyyy-MM text.
 * timeTv is the shared state: initData, the load-more callback and the picker and arrow handlers
 * all read it. Every month change goes through initData, which resets page to 1 and replaces
 * supplyList. The load-more callback appends later pages for the same month. Both paths advance
 * page only after a non-empty response, and each change to supplyList is followed by
 * notifyDataSetChanged, because the adapter reads the list directly.
 */
package com.yc.bill.control.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.manggeek.android.geek.GeekFragment;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.manggeek.android.geek.view.listener.LoadMoreListener;
import com.yc.bill.R;
import com.yc.bill.bo.BillBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Company;
import com.yc.bill.view.EmptyView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SupplyFragment extends GeekFragment {
    @FindViewById(id = R.id.timepicker)
    private View pickerTv;
    @FindViewById(id = R.id.last)
    private ImageView lastIv;
    @FindViewById(id = R.id.next)
    private ImageView nextIv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    /**
     * Rows shown by the adapter and used by the item click. initData replaces the whole list and
     * loadMore extends it, so both always index the current rows.
     */
    private List<Company> supplyList = new ArrayList<>();
    private WaitDialog waitDialog;
    private TimePickerView timePickerView;
    /**
     * Number of the next page to request. It is reset to 1 by every initData and goes up by one
     * per non-empty response, so it holds 2 once the first page has loaded.
     */
    private int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData: it fills timeTv, which is sent as the month, and
        // creates waitDialog, which initData shows.
        View contentView = setContentView(inflater, R.layout.fragment_supply, container, false);
        initView();
        initData();
        return contentView;
    }

    /**
     * 初始化数据
     **/
    private void initData() {
        page = 1;
        // A null ztid is sent as an empty string.
        String ztid = UserCache.getUser().getZtid() == null ? "" : UserCache.getUser().getZtid();
        waitDialog.show();
        // The same "0" argument is passed here and in loadMore, so the first page and later pages
        // come from the same query.
        BillBo.companyContacts(ztid, timeTv.getText().toString(), "0", page, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Replaces the list reference rather than merging, so rows from the previously
                    // shown month are dropped.
                    supplyList = result.getListObj(Company.class);
                    // On an empty first page an EmptyView is added to the list's parent and
                    // registered, so it is shown while getCount returns 0.
                    if (supplyList == null || supplyList.size() <= 0) {
                        EmptyView emptyView = new EmptyView(mActivity);
                        // The empty view of an earlier empty month goes first, so they do not pile up.
                        ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
                        ((ViewGroup) listView.getParent()).addView(emptyView);
                        listView.setEmptyView(emptyView);
                        supplyList = new ArrayList<>();
                    } else {
                        // Only a non-empty first page moves page on to 2, so the first load-more
                        // request asks for the second page.
                        page++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                // Dismissed after both the success branch and the error branch.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * 初始化视图
     **/
    private void initView() {
        // The "time" argument is used as given; chooseDate and initCustomTimePicker later parse it
        // as yyyy-MM.
        String time = getArguments().getString("time");
        if (time != null) {
            timeTv.setText(time);
        } else {
            // With no argument the default is the previous month, through Calendar.add: a current
            // month of January gives December of the year before.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            timeTv.setText(formatter.format(calendar.getTime()));
        }
        waitDialog = new WaitDialog(mActivity);
        pickerTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initCustomTimePicker();
            }
        });
        lastIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 steps back one month and 2 steps forward one month, as chooseDate expects.
                chooseDate(1);
            }
        });
        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate(2);
            }
        });
        // loadMoreCallBack is handed to the scroll listener and drives the appending path below.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, ExchangeInfoActivity.class);
                // position indexes supplyList directly, the same list the adapter counts.
                intent.putExtra("kmdm", supplyList.get(position).getKmdm());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载更多回调接口
     **/
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void onScroll(int scrollState) {

        }

        @Override
        public void loadMore(final View footerView) {
            String ztid = UserCache.getUser().getZtid() == null ? "" : UserCache.getUser().getZtid();
            BillBo.companyContacts(ztid, timeTv.getText().toString(), "0", page, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        List<Company> moreList = result.getListObj(Company.class);
                        // A null or empty page leaves page unchanged, so a later load asks for
                        // that same page again.
                        if (moreList != null && moreList.size() > 0) {
                            supplyList.addAll(moreList);
                            page++;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        result.printErrorMsg();
                    }
                    // The footer is hidden whether or not the request succeeded. This path does
                    // not use waitDialog.
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };
    /**
     * ListView Adapter
     **/
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return supplyList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Company, so callers read supplyList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in, and its text views are
            // cached in a ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_exchange, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // gsmc fills the name column; name and value fill the two fund columns.
            holder.name.setText(supplyList.get(position).getGsmc());
            holder.fund1.setText(supplyList.get(position).getName());
            holder.fund2.setText(supplyList.get(position).getValue());
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView fund1;
            TextView fund2;

            public ViewHolder(View view) {
                name = view.findViewById(R.id.name);
                fund1 = view.findViewById(R.id.fund_1);
                fund2 = view.findViewById(R.id.fund_2);
            }
        }
    };


    /**
     * 时间选择器初始化
     * 包含自定义布局
     */
    private void initCustomTimePicker() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = formatter.parse(timeTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the month currently shown in timeTv.
        selectedDate.setTime(date);
        //控制时间范围
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        // The type flags turn on only the year and month wheels, which matches the yyyy-MM text
        // written back.
        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                timeTv.setText(formatter.format(date));
                initData();
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_date, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.confirm);
                        TextView tvCancel = v.findViewById(R.id.cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // returnData delivers the selection to onTimeSelect before the
                                // dialog closes. Cancel only dismisses, so the month and the list
                                // stay as they are.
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
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#cfced2"))
                .isCenterLabel(true)
                .setOutSideCancelable(false)
                .setTextColorCenter(getResources().getColor(R.color.colorPrimary))
                .build();
        timePickerView.show();
    }


    /**
     * 选择日期
     *
     * @param state 1：上一月 2：下一月
     **/
    private void chooseDate(int state) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        try {
            // The shown month is shifted by one through Calendar.add, so stepping back from
            // January gives December of the previous year.
            Date date = formatter.parse(timeTv.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (state == 1) {
                calendar.add(Calendar.MONTH, -1);
            } else if (state == 2) {
                calendar.add(Calendar.MONTH, +1);
            }
            timeTv.setText(formatter.format(calendar.getTime()));
            initData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
