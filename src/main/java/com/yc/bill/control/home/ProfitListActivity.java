/*
 * Lists one month's income statement rows for the current user's ztid, and any row can be expanded
 * into its sub items. The month is kept as yyyy-MM text in timeTv. It comes from the intent or
 * defaults to last month, and the picker and the previous and next arrows all rewrite it and then
 * call initData. Every successful response rebuilds listLayout from scratch through
 * initListLayout, which nests initAddLayout for sub items. initView must run before initData
 * because it fills timeTv and creates waitDialog.
 */
package com.yc.bill.control.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.ProfitBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Profit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProfitListActivity extends BaseActivity {
    @FindViewById(id = R.id.timepicker)
    private View pickerTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.next)
    private ImageView nextIv;
    @FindViewById(id = R.id.last)
    private ImageView lastIv;
    @FindViewById(id = R.id.list_layout)
    private LinearLayout listLayout;

    private WaitDialog waitDialog;
    /**
     * Replaced whole by each successful response and only passed on to initListLayout.
     */
    private List<Profit> profitList = new ArrayList<>();
    private TimePickerView timePickerView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_list);
        initView();
        initData();
    }

    private void initData() {
        String ztid = "";
        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }
        waitDialog.show();
        // The text in timeTv is the query month; ztid falls back to an empty string when the
        // cached user has none.
        ProfitBo.incomeStatement(ztid, timeTv.getText().toString(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // A null or empty list is accepted: initListLayout then only clears the
                    // layout.
                    profitList = result.getListObj(Profit.class);
                    initListLayout(listLayout, profitList);
                } else {
                    result.printErrorMsg();
                }
                // Dismissed after both branches, so a failed result still closes the dialog.
                waitDialog.dismiss();
            }
        });


    }

    private void initView() {
        String time = getIntent().getStringExtra("time");

        if (time != null) {
            timeTv.setText(time);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            // The default is the month before today; in January, Calendar.add rolls back into
            // December of the previous year.
            calendar.add(Calendar.MONTH, -1);
            timeTv.setText(sdf.format(calendar.getTime()));
        }
        waitDialog = new WaitDialog(mActivity);

        pickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCustomTimePicker();
            }
        });

        lastIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 steps back one month and 2 steps forward; chooseDate does the arithmetic and
                // reloads.
                chooseDate(1);
            }
        });

        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDate(2);
            }
        });
    }

    private void initListLayout(LinearLayout layout, List<Profit> profitList) {
        // Clearing first stops repeated loads, such as a new month or arrow taps, from stacking
        // old rows under new ones.
        layout.removeAllViews();
        if (profitList != null && profitList.size() > 0) {
            for (int j = 0, size = profitList.size(); j < size; j++) {
                // Each top-level row shows getXm, getByljje and getByje of its Profit as plain
                // text.
                View view = mInflater.inflate(R.layout.item_profit, null);
                TextView nameTv = view.findViewById(R.id.name);
                TextView yearTv = view.findViewById(R.id.year);
                TextView monthTv = view.findViewById(R.id.month);
                final LinearLayout addLayout = view.findViewById(R.id.add_layout);
                final ImageView pullDown = view.findViewById(R.id.pullDown);

                nameTv.setText(profitList.get(j).getXm());
                yearTv.setText(profitList.get(j).getByljje());
                monthTv.setText(profitList.get(j).getByje());

                // Only rows with at least one sub item get the arrow and a click handler; their
                // sub rows are built once, here, into addLayout.
                if (profitList.get(j).getSubItem() != null && profitList.get(j).getSubItem().size() > 0) {
                    pullDown.setVisibility(View.VISIBLE);
                    List<Profit> dataList = profitList.get(j).getSubItem();
                    initAddLayout(addLayout, dataList);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A click toggles addLayout between VISIBLE and GONE and swaps the
                            // arrow icon to match. The state lives only in the views, so a reload
                            // rebuilds every row afresh.
                            if (addLayout.getVisibility() == View.VISIBLE) {
                                addLayout.setVisibility(View.GONE);
                                pullDown.setImageResource(R.mipmap.ic_down);
                            } else {
                                addLayout.setVisibility(View.VISIBLE);
                                pullDown.setImageResource(R.mipmap.ic_pull);
                            }
                        }
                    });
                } else {
                    pullDown.setVisibility(View.GONE);
                }
                layout.addView(view);
            }
        }
    }

    private void initAddLayout(LinearLayout layout, List<Profit> dataList) {
        // Fills one row's nested layout with the same three fields for each sub item; sub items of
        // sub items are not shown.
        layout.removeAllViews();
        if (dataList != null && dataList.size() > 0) {
            for (int j = 0, size = dataList.size(); j < size; j++) {
                View view = mInflater.inflate(R.layout.item_profit_item, null);
                TextView nameTv = view.findViewById(R.id.name);
                TextView yearTv = view.findViewById(R.id.year);
                TextView monthTv = view.findViewById(R.id.month);

                nameTv.setText(dataList.get(j).getXm());
                yearTv.setText(dataList.get(j).getByljje());
                monthTv.setText(dataList.get(j).getByje());
                layout.addView(view);
            }
        }
    }

    private void initCustomTimePicker() {
        // The picker opens at the month parsed back from timeTv, the same text the request and the
        // arrows use.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(timeTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // The wheels run from the first day of January of the start year to the last day of
        // December of the end year.
        startDate.set(2000, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        //时间选择器 ，自定义布局
        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                // A pick writes the new month into timeTv and reloads, the same path the arrow
                // buttons take.
                timeTv.setText(sdf.format(date));
                initData();
            }
        }).setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_date, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.confirm);
                        final TextView tvCancel = v.findViewById(R.id.cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel selection to onTimeSelect above,
                                // then the picker closes; cancel only closes it.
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
        // Only the year and month wheels are enabled, and outside taps do not cancel, so only the
        // two custom buttons close the picker.
        timePickerView.show();
    }

    /**
     * Moves the shown month by one: type 1 goes back, type 2 goes forward, and any other value
     * reformats the same month and reloads. Calendar handles year ends, so a December month with
     * type 2 becomes January of the next year. If timeTv does not parse as yyyy-MM, the text is
     * left unchanged and nothing reloads.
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
                calendar.add(Calendar.MONTH, 1);
            }
            // Reformatting keeps timeTv in yyyy-MM, the form that both the request and later
            // parses expect.
            timeTv.setText(sdf.format(calendar.getTime()));
            initData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
