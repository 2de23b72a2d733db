/*
 * Shows a yearly profit trend as a line chart, one point per month. initData asks ProfitBo for the
 * trend of the cached user's ztid and the year held by the open ProfitInfoActivity. On success the
 * returned list replaces tendList, getLineData turns it into one orange data set, and showChart
 * styles the axes, touch behaviour and legend before attaching that data. The request runs on
 * first view creation and again on every show or hide.
 */
package com.yc.bill.control.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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

//走势
public class TendFragment extends  GeekFragment {
    /**
     * Bound from R.layout.fragment_tend by the annotation, so it is only usable after
     * setContentView in onCreateView has run.
     */
    @FindViewById(id = R.id.linechart)
    private LineChart mLineChart;
    /**
     * Starts empty and is replaced wholesale by each successful response; getLineData reads it.
     */
    private List<Profit> tendList = new ArrayList<>();
    private WaitDialog waitDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before initData, because the callback draws into mLineChart, which this call
        // binds.
        View view = setContentView(inflater, R.layout.fragment_tend, container, false);
        initView();
        initData();
        return view;

    }

    public void initData() {
        waitDialog=new WaitDialog(mActivity);
        String ztid="";
        // Falls back to an empty ztid when the cached user has none, so the request is still sent.
        if (UserCache.getUser().getZtid()!=null){
            ztid=UserCache.getUser().getZtid();
        }
        // Assumes a ProfitInfoActivity instance is registered with ActivityManager; the selected
        // year comes from it, not from this fragment.
        ProfitInfoActivity profitInfoActivity=(ProfitInfoActivity) ActivityManager.getActivity().get(ProfitInfoActivity.class);
        ProfitBo.profitTrend(ztid,profitInfoActivity.getYear(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()){
                    // Chart building happens only here, so a failed request leaves whatever the
                    // chart showed before.
                    tendList=result.getListObj(Profit.class);
                    LineData mLineData = getLineData();
                    showChart(mLineChart, mLineData, Color.WHITE);
                }else {
                    result.printErrorMsg();
                }
            }
        });

    }

    private void initView() {

    }

    private void showChart(LineChart lineChart, LineData lineData, int color) {
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineWidth(2);
        // A granularity of 1 keeps axis labels on whole steps, so each label lines up with one
        // month.
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(Color.parseColor("#cecece"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates to int, so a month stored as 3.0f is labelled "3", not "3.0".
                return String.valueOf((int)value);
            }
        });
        YAxis yRightAxis = lineChart.getAxisRight();
        YAxis yLeftAxis = lineChart.getAxisLeft();
        yLeftAxis.setAxisLineColor(Color.parseColor("#cecece"));
        yRightAxis.setEnabled(false);
        // Lets the left axis start at the smallest profit rather than at zero; the zero line drawn
        // below still marks where profit crosses zero.
        yLeftAxis.setStartAtZero(false);
        yLeftAxis.setAxisLineWidth(2);
        yLeftAxis.setZeroLineColor(Color.parseColor("#dbeefb"));
        yLeftAxis.setDrawZeroLine(true);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.setDrawBorders(false);
        lineChart.setNoDataText("暂无数据"); //没有数据时显示
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // setScaleEnabled(false) turns off both X and Y scaling, and the next line turns X back
        // on, so pinch and double tap zoom horizontally only; reversing the two lines would
        // disable all zoom.
        lineChart.setScaleEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setBackgroundColor(color);
        lineChart.setData(lineData);
        // Value labels are switched on per data set after setData, reading the sets back from the
        // chart.
        List<ILineDataSet> sets = lineChart.getData().getDataSets();
        for (ILineDataSet iSet : sets) {
            LineDataSet set = (LineDataSet) iSet;
            set.setDrawValues(true);
        }
        Legend mLegend = lineChart.getLegend();
        // The legend is hidden, so the form, size and colour set after this have no visible
        // effect.
        mLegend.setEnabled(false);
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.WHITE);
    }


    protected String[] values = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    // 按月份生成折线图数据
    private LineData getLineData() {
        ArrayList<Entry> mEntries = new ArrayList<>();
        if (tendList.size()>0){
            for (int i=0;i<tendList.size();i++){
                // getLr must parse as a float; a non-numeric value throws NumberFormatException
                // inside the callback and no chart is drawn.
                float val= Float.valueOf(tendList.get(i).getLr());
                // The x value is the month parsed from characters 5 and 6 of getKjqj, so a kjqj
                // whose sixth and seventh characters are "07" plots at x = 7. Input shorter than 7
                // characters throws.
                mEntries.add(new Entry(Integer.valueOf(tendList.get(i).getKjqj().substring(5,7)), val));
            }
        }else {
            // With no rows, one default-constructed Entry is added so the data set is never empty.
            mEntries.add(new Entry());
        }
        mLineChart.notifyDataSetChanged();
        mLineChart.invalidate();
        LineDataSet mLineDataSet = new LineDataSet(mEntries, "测试折线图");
        // Text size is converted with Window.toPx, so value labels scale with screen density.
        mLineDataSet.setValueTextSize(Window.toPx(3));
        mLineDataSet.setLineWidth(3f);//折线宽度
        mLineDataSet.setCircleSize(5f);//连接点大小
        mLineDataSet.setColor(Color.parseColor("#ff7848"));//折线颜色
        mLineDataSet.setCircleColor(Color.parseColor("#ff7848"));//连接点颜色
        mLineDataSet.setHighLightColor(Color.parseColor("#ff7848"));

        ArrayList<ILineDataSet> mLineDataSets = new ArrayList<>();
        mLineDataSets.add(mLineDataSet);
        LineData mLineData = new LineData(mLineDataSets);
        return mLineData;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, since hidden is not checked, so the trend is requested again
        // each time.
        initData();
    }
}
