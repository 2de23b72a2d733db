/*
 * Shows a pie chart of one month's tax amounts, with a hand-built legend of name, share and amount
 * for each tax. The month is held as yyyy-MM in timeTv. initData fetches that month: a total of
 * "0.00" hides the chart and shows an empty view, and any other total sends the Taxes rows to
 * initChart. initChart builds the entries and installs them through setData. It then reads back
 * the colours and labels the chart legend assigned, hides that legend, and has customizeLegend
 * draw rows in the same order. The picker and the arrow buttons rewrite timeTv and call initData
 * again.
 */
package com.yc.bill.control.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.Window;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.TaxesBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Taxes;
import com.yc.bill.view.EmptyView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaxesActivity extends BaseActivity {
    @FindViewById(id = R.id.timepicker)
    private View pickTv;
    @FindViewById(id = R.id.last)
    private ImageView lastIv;
    @FindViewById(id = R.id.next)
    private ImageView nextIv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.total)
    private TextView totalTv;
    private WaitDialog waitDialog;
    private TimePickerView timePickerView;
    @FindViewById(id = R.id.piechart)
    private PieChart mPieChart;
    @FindViewById(id = R.id.lable)
    private LinearLayout legendLayout;
    /**
     * Filled from the chart legend after setData. customizeLegend indexes labels and colors in
     * step with taxesList, so they are valid only once data has been set.
     */
    private String[] labels;
    private int[] colors;
    /**
     * Rows of the month shown, replaced by each non-empty response and read by both initChart and
     * customizeLegend.
     */
    private List<Taxes> taxesList = new ArrayList<>();
    @FindViewById(id = R.id.chart_layout)
    private LinearLayout chartLayout;
    @FindViewById(id = R.id.empty)
    private LinearLayout empty;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxes);
        // initView comes first: it creates waitDialog and fills timeTv, and initData needs both.
        initView();
        initData();
    }

    /**
     * 初始化数据
     **/
    private void initData() {
        // Clears the previous empty view so repeated reloads with a zero total do not stack them.
        empty.removeAllViews();
        String ztid = UserCache.getUser().getZtid() == null ? "" : UserCache.getUser().getZtid();
        waitDialog.show();
        TaxesBo.taxSituation(ztid, timeTv.getText().toString(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // hjje is both shown as the total and used to choose the branch. The test is
                    // an exact string match, so only the text "0.00" counts as empty.
                    totalTv.setText(result.getHjje());
                    if (result.getHjje().equals("0.00")) {
                        chartLayout.setVisibility(View.GONE);
                        EmptyView emptyView = new EmptyView(mActivity);
                        empty.addView(emptyView);
                    } else {
                        chartLayout.setVisibility(View.VISIBLE);
                        // The chart is rebuilt only in this branch. On the zero branch taxesList
                        // and the chart keep the previous month's data, but they stay hidden.
                        taxesList = result.getListObj(Taxes.class);
                        initChart();
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * 初始化视图
     **/
    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        pickTv.setOnClickListener(clickListener);
        lastIv.setOnClickListener(clickListener);
        nextIv.setOnClickListener(clickListener);
        // The "time" extra is used as given; chooseDate and the picker parse it as yyyy-MM.
        String time = getIntent().getStringExtra("time");
        if (time != null) {
            timeTv.setText(time);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            timeTv.setText(formatter.format(calendar.getTime()));
        }
    }

    /**
     * One listener serves three views, told apart by reference: the picker view opens the dialog,
     * and last and next shift the month through chooseDate with 1 or 2.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == pickTv) {
                initCustomTimePicker();
            } else if (v == lastIv) {
                chooseDate(1);
            } else if (v == nextIv) {
                chooseDate(2);
            }
        }
    };

    private void initChart() {
        // Slices are drawn as percentages of the total. Entry labels are off because the names
        // appear in the custom legend instead.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDrawEntryLabels(false);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        // Hole radius 58 and transparent ring radius 61, both percentages of the chart radius,
        // leave a thin white ring around the hole.
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDrawCenterText(false);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);

        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < taxesList.size(); i++) {
            String title = taxesList.get(i).getName();
            // je is numeric text. A negative amount is turned positive for its slice size, so
            // -120.5 becomes a slice of 120.5.
            float value = Float.valueOf(taxesList.get(i).getJe());
            if (value < 0) {
                value = Math.abs(Float.valueOf(taxesList.get(i).getJe()));
            }
            entries.add(new PieEntry(value, title));
        }
        // Must run before the legend is read, because the legend's colours and labels come from
        // the data set installed here.
        setData(entries);
        Legend legend = mPieChart.getLegend();
        colors = legend.getColors();
        labels = legend.getLabels();
        // The built-in legend is switched off. Its colours and labels still drive the rows built
        // by customizeLegend.
        legend.setEnabled(false);
        customizeLegend();
        mPieChart.setEntryLabelColor(Color.WHITE);
        mPieChart.setEntryLabelTextSize(12f);
    }

    private void setData(ArrayList<PieEntry> entries) {
        // The label string becomes the data set's name.
        PieDataSet dataSet = new PieDataSet(entries, "纳税情况");
        // No gap between slices and no outward shift on selection.
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        // Values are drawn outside the slices, joined by lines whose segment lengths are set just
        // above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // Colours from several library templates are added in a fixed order, with holo blue last.
        // Slice i takes colour i, and the chart wraps round the list if there are more slices than
        // colours.
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // With percent values on, a slice holding a quarter of the total is labelled 25.00 %.
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.00")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);
        // Clears any highlight left from the previous month before redrawing.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    private void customizeLegend() {
        // Removes the previous month's rows before adding one row per tax.
        legendLayout.removeAllViews();
        // colors and labels are indexed by i, so they must have at least as many entries as
        // taxesList.
        for (int i = 0; i < taxesList.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setLayoutParams(lp);
            // A 10 by 10 colour square sized through Window.toPx, with a right margin of 20 in the
            // same units.
            LinearLayout.LayoutParams colorLP = new LinearLayout.LayoutParams(Window.toPx(10), Window.toPx(10));
            colorLP.setMargins(0, 0, Window.toPx(20), 0);
            LinearLayout colorLayout = new LinearLayout(this);
            colorLayout.setLayoutParams(colorLP);
            colorLayout.setBackgroundColor(colors[i]);
            ll.addView(colorLayout);
            LinearLayout.LayoutParams labLP = new LinearLayout.LayoutParams(Window.toPx(150), ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView labTV = new TextView(this);
            labTV.setLayoutParams(labLP);
            labTV.setText(labels[i]);
            ll.addView(labTV);
            LinearLayout.LayoutParams labQianshuiLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            TextView labQianshuiTV = new TextView(this);
            // zb is a fraction shown as a percent with at most two decimals, so 0.1234 becomes
            // 12.34%.
            NumberFormat num = NumberFormat.getPercentInstance();
            num.setMaximumIntegerDigits(3);
            num.setMaximumFractionDigits(2);
            String share = "";
            // Positive shares go through the formatter, a zero share is written as 0.00%, and a
            // negative share leaves the text empty.
            if (taxesList.get(i).getZb() > 0) {
                share = num.format(taxesList.get(i).getZb());
            } else if (taxesList.get(i).getZb() == 1) {
                share = "100%";
            } else if (taxesList.get(i).getZb() == 0) {
                share = "0.00%";
            }
            labQianshuiTV.setLayoutParams(labQianshuiLP);
            labQianshuiTV.setText(share);
            ll.addView(labQianshuiTV);
            TextView jeTV = new TextView(this);
            // The amount is shown as its original text, so a negative je keeps its sign here even
            // though its slice uses the absolute value.
            jeTV.setText(taxesList.get(i).getJe());
            ll.addView(jeTV);
            legendLayout.addView(ll);
        }
    }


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
        // The picker opens on the month currently shown.
        selectedDate.setTime(date);
        //控制时间范围
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        // Only the year and month wheels are enabled, matching the yyyy-MM text written back on
        // selection.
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
                                // returnData delivers the selection before the dialog closes.
                                // Cancel only dismisses, so the chart stays as it is.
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
            // Calendar.add carries across year boundaries, so stepping forward from December gives
            // January of the next year.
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
            // If parsing fails, the month and the chart stay as they were.
            e.printStackTrace();
        }
    }

}
