/*
 * Shows a month's list of Proof records fetched page by page through FundBo.getPzs, keyed by the
 * user's ztid and the yyyy-MM text held in timeTv. That text view is the one place the chosen
 * month lives: the intent extra, the arrows and the picker all write it and then call initData,
 * which restarts at page 1 and replaces pzList. Scrolling to the end runs loadMoreCallBack, which
 * requests the current page and appends to pzList. The adapter reads pzList directly, so every
 * change to it must be followed by notifyDataSetChanged. A row click passes that row's pzid and
 * pzhid to ProofActivity.
 */
package com.yc.bill.control.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.manggeek.android.geek.view.listener.LoadMoreListener;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.FundBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Proof;
import com.yc.bill.view.EmptyView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * mActivity and mInflater, used throughout, are not declared here and come from BaseActivity.
 */
public class ProofListActivity extends BaseActivity {

    @FindViewById(id = R.id.last)
    private ImageView lastIv;
    @FindViewById(id = R.id.next)
    private ImageView nextIv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.timepicker)
    private View pickerTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;

    /**
     * Next page number to request. initData resets it to 1 and each non-empty response adds one,
     * so after a first load with rows it points at page 2.
     */
    private int page;
    /**
     * Backing list for the adapter. initData replaces the object, and loadMore appends to it.
     */
    private List<Proof> pzList = new ArrayList<>();

    private WaitDialog waitDialog;
    /**
     * Rebuilt on every picker open. The confirm and cancel handlers read this field, so it must be
     * assigned before they can run.
     */
    private TimePickerView timePickerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof_list);
        // initView must run first, because it creates waitDialog and fills timeTv, and initData
        // reads both.
        initView();
        initData();
    }

    private void initData() {
        // A fresh load always restarts at the first page, whether it comes from start-up, the
        // arrows or the picker.
        page = 1;
        // An absent ztid is sent as an empty string, not null.
        String ztid = "";
        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }
        waitDialog.show();
        FundBo.getPzs(ztid, timeTv.getText().toString(), page, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Replaces the list instead of appending, so rows from the previously shown
                    // month are dropped.
                    pzList = result.getListObj(Proof.class);
                    if (pzList != null && pzList.size() > 0) {
                        // Moves to page 2 so the first scroll-triggered load fetches the next page
                        // instead of repeating this one.
                        page++;
                    } else {
                        // With no rows, an EmptyView is added to the list's parent and registered,
                        // so the ListView hides itself and shows that view instead.
                        EmptyView emptyView = new EmptyView(mActivity);
                        // The empty view of an earlier empty month goes first, so they do not pile up.
                        ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
                        ((ViewGroup) listView.getParent()).addView(emptyView);
                        listView.setEmptyView(emptyView);
                        // A null result becomes an empty list, so getCount never calls size() on
                        // null.
                        if (pzList == null) {
                            pzList = new ArrayList<>();
                        }
                        pzList.clear();
                    }
                    // Runs on both branches, so rows from the old month disappear when the new
                    // month is empty.
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                // Dismissed whatever result.isSuccess() returned.
                waitDialog.dismiss();
            }
        });
    }

    private void initView() {

        // A month passed as the time extra takes priority. It must use the yyyy-MM form, because
        // chooseDate and the picker parse timeTv with that pattern.
        String time = getIntent().getStringExtra("time");
        if (time != null) {
            timeTv.setText(time);
        } else {
            //初始化时间为上月
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            // Example: a current month of 03 gives 02, and a current month of 01 rolls back to 12
            // of the previous year.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            timeTv.setText(sdf.format(calendar.getTime()));
        }

        //打开时间选择器
        pickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCustomTimePicker();
            }
        });
        //切换到上一月
        lastIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate(1);
            }
        });
        //切换到下一月
        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate(2);
            }
        });

        // Created here, before initData runs, because initData shows it at once.
        waitDialog = new WaitDialog(mActivity);

        //加载更多监听
        LoadMoreListener loadMoreListener =
                new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        // LoadMoreListener watches scrolling on this list and calls loadMoreCallBack.loadMore with
        // a view that the callback hides after each response.
        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, ProofActivity.class);
                // position indexes pzList directly. This matches the rows because getCount returns
                // pzList.size().
                intent.putExtra("pzid", pzList.get(position).getPzid());
                intent.putExtra("pzhid", pzList.get(position).getPzhid());
                startActivity(intent);
            }
        });
    }

    /*
        时间选择器
     */
    private void initCustomTimePicker() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        // The picker opens on the month now shown. Since timeTv holds only yyyy-MM, the parsed
        // date falls on the first day of that month.
        try {
            //用String的时间初始化 选择器的“初始时间”
            date = sdf.parse(timeTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);

        //选择器的“开始时间”设置成2000-1-1
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, Calendar.JANUARY, 1);

        //选择器的“结束时间”设置成今年12-31
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        //时间选择器
        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                timeTv.setText(sdf.format(date));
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
                                // returnData hands the wheel's value to onTimeSelect, so
                                // confirming triggers the reload. Cancel only dismisses and leaves
                                // timeTv unchanged.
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
     * type 1 steps back a month and type 2 forward. Any other value rewrites the same month and
     * still reloads. Calendar.add carries across year bounds, so month 12 with type 2 becomes
     * month 01 of the next year. If timeTv does not parse, nothing changes and no request is sent.
     */
    private void chooseDate(int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = sdf.parse(timeTv.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (type == 1) {
                calendar.add(Calendar.MONTH, -1);
            } else if (type == 2) {
                calendar.add(Calendar.MONTH, +1);
            }
            timeTv.setText(sdf.format(calendar.getTime()));
            initData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders pzList rows. getItem returns the position, not a Proof, so callers index pzList
     * themselves.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return pzList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag, so the findViewById calls and
            // the font load run once per inflated row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_proof_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String numText;
            // Pads the 1-based row number to three digits. Position 4 shows 005, position 41 shows
            // 042 and position 149 shows 150.
            if (position + 1 >= 100) {
                numText = "" + (position + 1);
            } else if (position + 1 >= 10) {
                numText = "0" + (position + 1);
            } else {
                numText = "00" + (position + 1);
            }

            viewHolder.num.setText(numText);
            viewHolder.gsmcTv.setText(pzList.get(position).getGsmc());
            viewHolder.rqTv.setText(pzList.get(position).getRq());
            viewHolder.sjTv.setText(pzList.get(position).getSj());
            viewHolder.fjsTv.setText("附件数：" + pzList.get(position).getFjs());
            viewHolder.pzhTv.setText("凭证号：" + pzList.get(position).getPzh());
            viewHolder.hjTv.setText("合计：" + pzList.get(position).getHj());
            viewHolder.jfjeTv.setText(pzList.get(position).getJfje());
            viewHolder.dfjeTv.setText(pzList.get(position).getDfje());
            viewHolder.jbTv.setText("经办：" + pzList.get(position).getJb());
            viewHolder.shTv.setText("审核：" + pzList.get(position).getSh());
            viewHolder.cnTv.setText("出纳：" + pzList.get(position).getCn());
            viewHolder.zdTv.setText("制单：" + pzList.get(position).getZd());

            // Fills one fixed slot per mx entry, for up to four entries. A fifth or later entry
            // has no slot and is not shown.
            // A slot with no entry shows empty, as a recycled row may hold a longer voucher's lines.
            for (TextView slot : new TextView[]{viewHolder.zy1, viewHolder.km1, viewHolder.jf1, viewHolder.df1,
                    viewHolder.zy2, viewHolder.km2, viewHolder.jf2, viewHolder.df2, viewHolder.zy3, viewHolder.km3,
                    viewHolder.jf3, viewHolder.df3, viewHolder.zy4, viewHolder.km4, viewHolder.jf4, viewHolder.df4}) {
                slot.setText("");
            }
            List<Proof.MxBean> mxList = pzList.get(position).getMx();
            //明细
            if (mxList.size() > 0) {
                viewHolder.zy1.setText(mxList.get(0).getZy());
                viewHolder.km1.setText(mxList.get(0).getKm());
                viewHolder.jf1.setText(mxList.get(0).getJf());
                viewHolder.df1.setText(mxList.get(0).getDf());
            }
            if (mxList.size() > 1) {
                viewHolder.zy2.setText(mxList.get(1).getZy());
                viewHolder.km2.setText(mxList.get(1).getKm());
                viewHolder.jf2.setText(mxList.get(1).getJf());
                viewHolder.df2.setText(mxList.get(1).getDf());
            }
            if (mxList.size() > 2) {
                viewHolder.zy3.setText(mxList.get(2).getZy());
                viewHolder.km3.setText(mxList.get(2).getKm());
                viewHolder.jf3.setText(mxList.get(2).getJf());
                viewHolder.df3.setText(mxList.get(2).getDf());
            }
            if (mxList.size() > 3) {
                viewHolder.zy4.setText(mxList.get(3).getZy());
                viewHolder.km4.setText(mxList.get(3).getKm());
                viewHolder.jf4.setText(mxList.get(3).getJf());
                viewHolder.df4.setText(mxList.get(3).getDf());
            }

            return convertView;
        }

        // Caches a row's TextViews. zy, km, jf and df with suffixes 1 to 4 form the four detail
        // slots that getView fills in order.
        class ViewHolder {

            TextView gsmcTv;
            TextView rqTv;
            TextView sjTv;
            TextView fjsTv;
            TextView pzhTv;
            TextView hjTv;
            TextView jfjeTv;
            TextView dfjeTv;
            TextView jbTv;
            TextView shTv;
            TextView cnTv;
            TextView zdTv;
            //明细列表
            TextView zy1;
            TextView zy2;
            TextView zy3;
            TextView zy4;
            TextView km1;
            TextView km2;
            TextView km3;
            TextView km4;
            TextView jf1;
            TextView jf2;
            TextView jf3;
            TextView jf4;
            TextView df1;
            TextView df2;
            TextView df3;
            TextView df4;
            TextView num;

            public ViewHolder(View view) {
                gsmcTv = view.findViewById(R.id.gsmc);
                rqTv = view.findViewById(R.id.rq);
                sjTv = view.findViewById(R.id.sj);
                fjsTv = view.findViewById(R.id.fjs);
                pzhTv = view.findViewById(R.id.pzh);
                hjTv = view.findViewById(R.id.hj);
                jfjeTv = view.findViewById(R.id.jfje);
                dfjeTv = view.findViewById(R.id.dfje);
                jbTv = view.findViewById(R.id.jb);
                shTv = view.findViewById(R.id.sh);
                cnTv = view.findViewById(R.id.cn);
                zdTv = view.findViewById(R.id.zd);
                zy1 = view.findViewById(R.id.zy1);
                zy2 = view.findViewById(R.id.zy2);
                zy3 = view.findViewById(R.id.zy3);
                zy4 = view.findViewById(R.id.zy4);
                km1 = view.findViewById(R.id.km1);
                km2 = view.findViewById(R.id.km2);
                km3 = view.findViewById(R.id.km3);
                km4 = view.findViewById(R.id.km4);
                jf1 = view.findViewById(R.id.jf1);
                jf2 = view.findViewById(R.id.jf2);
                jf3 = view.findViewById(R.id.jf3);
                jf4 = view.findViewById(R.id.jf4);
                df1 = view.findViewById(R.id.df1);
                df2 = view.findViewById(R.id.df2);
                df3 = view.findViewById(R.id.df3);
                df4 = view.findViewById(R.id.df4);
                num = view.findViewById(R.id.num);
                // The typeface is created from assets in each new holder and applied only to the
                // row number.
                Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/futura.ttf");
                num.setTypeface(typeface);
            }
        }
    };

    //加载更多的回调
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View v) {

            // Uses the same ztid fallback and the same month text as initData; a page that arrives
            // after the month changed or a reload reset page is dropped, so appended pages belong
            // to the month on screen.
            String ztid = "";
            if (UserCache.getUser().getZtid() != null) {
                ztid = UserCache.getUser().getZtid();
            }

            // page already points past the last page loaded, so this requests the next one.
            final String time = timeTv.getText().toString();
            final int asked = page;
            FundBo.getPzs(ztid, time, page, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        List<Proof> moreList = result.getListObj(Proof.class);
                        // An empty or null page leaves page unchanged, so the next scroll asks for
                        // the same page again.
                        if (moreList != null && moreList.size() > 0 && asked == page && time.equals(timeTv.getText().toString())) {
                            // Appends to the list initData set up. page moves on only when rows
                            // arrived.
                            pzList.addAll(moreList);
                            page++;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        result.printErrorMsg();
                    }
                    // Hides the view LoadMoreListener passed in, after either outcome of the
                    // request.
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onScroll(int y) {

        }
    };
}
