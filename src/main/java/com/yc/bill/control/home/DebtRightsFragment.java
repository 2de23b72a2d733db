/*
 * Shows a liability breakdown for one month as a two-level list that can be expanded row by row.
 * onCreateView runs initView, which picks the month and wires the picker and previous/next arrows,
 * and then initData. initData sends the shown month text to FundBo.balanceSheet and rebuilds the
 * list from the reply. The month lives only in timeTv as "yyyy-MM" text. Every path that changes
 * it, whether the picker, the arrows or the starting argument, writes that text and calls initData
 * again, so the text must stay parseable in that format.
 */
package com.yc.bill.control.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.manggeek.android.geek.GeekFragment;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.R;
import com.yc.bill.bo.FundBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Profit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DebtRightsFragment extends GeekFragment {
    @FindViewById(id = R.id.list_layout)
    private LinearLayout listLayout;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.timepicker)
    private View pickerTv;
    private WaitDialog waitDialog;
    /**
     * Holds the rows from the most recent successful reply; each successful reload replaces the
     * whole list.
     */
    private List<Profit> debtList = new ArrayList<>();
    private TimePickerView timePickerView;
    @FindViewById(id = R.id.last)
    private ImageView lastIv;
    @FindViewById(id = R.id.next)
    private ImageView nextIv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_debt, container, false);
        initView();
        initData();
        return view;
    }

    /**
     * Loads the rows for the month currently shown in timeTv. A null ztid is sent as an empty
     * string. The wait dialog is shown before the request and closed inside the success callback.
     */
    private void initData() {
        String ztid = "";
        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }
        waitDialog.show();
        // The period sent is the raw timeTv text, so whatever month the UI shows is the month
        // requested; "fz" is passed through unchanged.
        FundBo.balanceSheet(ztid, timeTv.getText().toString(), "fz", new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    debtList = result.getListObj(Profit.class);
                    initListLayout(listLayout, debtList);
                } else {
                    result.printErrorMsg();
                }
                // Placed after both branches so the dialog closes even when the result reports
                // failure.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Must run before initData, because it fills timeTv and creates waitDialog, and initData reads
     * both.
     */
    private void initView() {
        // getArguments() must be non-null here; only the "time" key may be missing.
        String time = getArguments().getString("time");
        if (time != null) {
            timeTv.setText(time);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            // Defaults to the previous calendar month; Calendar rolls the year, so going back from
            // January gives December of the year before.
            calendar.add(Calendar.MONTH, -1);
            timeTv.setText(sdf.format(calendar.getTime()));
        }
        waitDialog = new WaitDialog(mActivity);

        pickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCustomTimePicker();
            }
        });

        // The arrows pass codes to chooseDate: 1 moves back one month and 2 moves forward one
        // month.
        lastIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate(1);
            }
        });

        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate(2);
            }
        });
    }

    /**
     * Rebuilds the top-level rows, each showing the values of getXm, getByljje and getByje. A row
     * with sub-items gets a visible arrow and a click handler that toggles its nested block. With
     * a null or empty list the layout is simply left empty.
     */
    private void initListLayout(LinearLayout linearLayout, List<Profit> profitList){
        // Clearing first keeps a reload from appending a second copy of the rows.
        linearLayout.removeAllViews();
        if (profitList != null && profitList.size() > 0) {
            int size = profitList.size();
            for (int j = 0; j < size; j++) {
                View view = mInflater.inflate(R.layout.item_profit, null);
                TextView nameTv = view.findViewById(R.id.name);
                TextView yearTv = view.findViewById(R.id.year);
                TextView monthTv = view.findViewById(R.id.month);
                final LinearLayout addLayout = view.findViewById(R.id.add_layout);
                final ImageView pullDown = view.findViewById(R.id.pullDown);

                nameTv.setText(profitList.get(j).getXm());
                yearTv.setText(profitList.get(j).getByljje());
                monthTv.setText(profitList.get(j).getByje());

                // The nested rows are built now, not when the row is clicked, so a click only
                // switches visibility and swaps the arrow icon.
                if (profitList.get(j).getSubItem() != null &&
                        profitList.get(j).getSubItem().size() > 0) {
                    pullDown.setVisibility(View.VISIBLE);
                    final List<Profit> dataList = profitList.get(j).getSubItem();
                    initAddLayout(addLayout, dataList);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current visibility of addLayout is the only expand state;
                            // ic_pull marks an open row and ic_down a closed one.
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
                linearLayout.addView(view);
            }
        }
    }

    /**
     * Builds the nested rows for one parent. The year column shows getQmye and the month column
     * shows getNcye, unlike the top level, which uses getByljje and getByje.
     */
    private void initAddLayout(LinearLayout linearLayout, List<Profit> dataList){
        linearLayout.removeAllViews();
        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            for (int j = 0; j < size; j++) {
                View view = mInflater.inflate(R.layout.item_profit_item, null);
                TextView nameTv = view.findViewById(R.id.name);
                TextView yearTv = view.findViewById(R.id.year);
                TextView monthTv = view.findViewById(R.id.month);

                nameTv.setText(dataList.get(j).getXm());
                yearTv.setText(dataList.get(j).getQmye());
                monthTv.setText(dataList.get(j).getNcye());
                linearLayout.addView(view);
            }
        }
    }

    /**
     * Opens a year/month wheel preset to the month in timeTv. It limits choices to the range from
     * 1 January 2000 to 31 December of the current year.
     */
    private void initCustomTimePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(timeTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        // Uses the current year with December 31, so every month of this year can be picked,
        // including future ones.
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        // The select callback writes the chosen month back in "yyyy-MM" form and reloads. The type
        // flags turn on only the year and month wheels, and outside taps do not close the dialog,
        // so only the two custom buttons end it.
        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                timeTv.setText(sdf.format(date));
                initData();
            }
        })
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_date, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.confirm);
                        TextView tvCancel = v.findViewById(R.id.cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect above, which updates timeTv and
                                // calls initData; only after that is the dialog dismissed.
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
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间的label
                .setDividerColor(Color.parseColor("#cfced2"))
                .isCenterLabel(true)
                .setOutSideCancelable(false)
                .setTextColorCenter(getResources().getColor(R.color.colorPrimary))
                .build();

        // A new picker is built on every click, so it always starts from the month shown at that
        // moment.
        timePickerView.show();
    }

    /**
     * Parses the shown month, shifts it by one month according to the code, writes it back and
     * reloads. Any other code leaves the month unchanged but still reloads. A parse failure is
     * printed, and then the text is not changed and no request is made.
     */
    private void chooseDate(int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = sdf.parse(timeTv.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (type == 1) {//前一个月
                calendar.add(Calendar.MONTH, -1);
            } else if (type == 2) {//后一个月
                calendar.add(Calendar.MONTH, 1);
            }
            // Writing with the same format keeps timeTv parseable for the next arrow press or
            // picker open.
            timeTv.setText(sdf.format(calendar.getTime()));
            initData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
