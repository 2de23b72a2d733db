/*
 * Draws a grouped bar chart with two bars per period, one from getSr and one from getZc, for the
 * year chosen in ProfitInfoActivity. initData reads that year from the running activity, calls
 * ProfitBo.revenueAndExpenditure, and passes the list to initChart. initChart sets up the axes,
 * then either fills new data sets or reuses the chart's existing two. It then lays the groups out
 * so that each takes one x unit, starting at the month taken from the first row. onHiddenChanged
 * triggers the same reload.
 */
package com.yc.bill.control.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.manggeek.android.geek.GeekFragment;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.manager.ActivityManager;
import com.manggeek.android.geek.utils.Window;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.ProfitBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Profit;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends GeekFragment {

    @FindViewById(id = R.id.barchart)
    private BarChart barChart;
    private WaitDialog waitDialog;

    /**
     * Replaced wholesale by each successful reply; initChart reads its order and size.
     */
    private List<Profit> detailList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_detail, container, false);
        initView();
        initData();
        return view;
    }

    /**
     * ProfitInfoActivity must be registered with ActivityManager while this runs, because the cast
     * result is used without a null check. A null ztid is sent as an empty string.
     */
    public void initData() {
        String ztid = "";
        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }
        ProfitInfoActivity profitInfoActivity = (ProfitInfoActivity) ActivityManager.getActivity().get(ProfitInfoActivity.class);
        ProfitBo.revenueAndExpenditure(ztid,
                profitInfoActivity.getYear(),
                new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result result) {
                        if (result.isSuccess()) {
                            detailList = result.getListObj(Profit.class);
                            initChart();
                        } else {
                            result.printErrorMsg();
                        }
                    }
                });
    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
    }

    /**
     * Every getSr and getZc value must parse as a float, and getKjqj of the first row must have at
     * least seven characters.
     */
    private void initChart() {
        barChart.setTouchEnabled(true);

        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setScaleXEnabled(true);


        barChart.getDescription().setEnabled(false);  // 去掉右下角描述信息
        barChart.getXAxis().setDrawGridLines(false);  // 去掉背景网格
        barChart.getXAxis().setGranularity(1f);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM); // 调整X轴到最下方
        barChart.getXAxis().setCenterAxisLabels(true);

        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setEnabled(false);  // 关闭右侧Y轴
        barChart.getXAxis().setAxisLineWidth(2f);
        barChart.getXAxis().setAxisLineColor(Color.parseColor("#cecece"));
        barChart.getAxisLeft().setAxisLineWidth(2f);
        barChart.getAxisLeft().setAxisLineColor(Color.parseColor("#cecece"));
        barChart.getAxisLeft().setStartAtZero(true);

        barChart.setDrawBarShadow(false);
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }
        });
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setStartAtZero(true);

        Legend legend = barChart.getLegend();
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

        List<BarEntry> yVals1 = new ArrayList<BarEntry>();
        List<BarEntry> yVals2 = new ArrayList<BarEntry>();
        // Entries are given x values 1..n, but groupBars below repositions them from startMonth,
        // so these x values only keep the order.
        for (int i = 0; i < detailList.size(); i++) {
            yVals1.add(new BarEntry(i + 1, Float.valueOf(detailList.get(i).getSr())));
            yVals2.add(new BarEntry(i + 1, Float.valueOf(detailList.get(i).getZc())));
        }
        barChart.notifyDataSetChanged();
        barChart.invalidate();
        // On a reload the chart already holds data. The two sets are fetched by index 0 and 1,
        // matching the order they were passed to BarData, and only their values are swapped.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            BarDataSet set2 = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            set1.setValues(yVals1);
            set1.setValueTextSize(Window.toPx(3f));
            set2.setValues(yVals2);
            set2.setValueTextSize(Window.toPx(3f));
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // First load only: creates both sets, and their colours and value drawing stay in
            // place for later reloads.
            BarDataSet set1 = new BarDataSet(yVals1, "收入");
            BarDataSet set2 = new BarDataSet(yVals2, "支出");
            BarData data = new BarData(set1, set2);
            set1.setValueTextSize(Window.toPx(3f));
            set2.setValueTextSize(Window.toPx(3f));
            set1.setColor(Color.parseColor("#4ca9ec"));
            set2.setColor(Color.parseColor("#f04f67"));

            set1.setDrawValues(true);
            set2.setDrawValues(true);
            barChart.setData(data);
        }
        // Two bars of 0.46 with no gap plus 0.08 between groups give 2 × 0.46 + 0.08 = 1.0, so
        // each group is exactly one x unit wide.
        float groupSpace = 0.08f;
        float barSpace = 0.00f;
        float barWidth = 0.46f;

        int groupCount = detailList.size();
        // When the list is empty, -1 and zero groups make the axis minimum and maximum both -1.
        int startMonth = -1;
        if (detailList.size() > 0) {
            // Takes characters 5 and 6 of the first row's getKjqj as a number; for example, "04"
            // there gives 4.
            startMonth = Integer.valueOf(detailList.get(0).getKjqj().substring(5, 7));
        }
        barChart.getBarData().setBarWidth(barWidth);
        barChart.getXAxis().setAxisMinimum(startMonth);
        // With a group width of 1.0 the maximum is startMonth plus the group count; a start of 4
        // with 3 groups spans 4 to 7.
        barChart.getXAxis().setAxisMaximum(startMonth + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);
        // Moves the bars of each group side by side from startMonth onward. The centred axis
        // labels pass through the formatter above, which truncates, so a label at 4.5 shows 4.
        barChart.groupBars(startMonth, groupSpace, barSpace);
        barChart.invalidate();
    }

    /**
     * Reloads on every visibility change, whether the fragment is being hidden or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initData();
    }
}
