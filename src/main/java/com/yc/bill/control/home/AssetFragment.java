/*
 * Shows an asset breakdown for one month: the "yyyy-MM" text in timeTv is sent to
 * FundBo.balanceSheet with type "zc", and the returned Profit rows are inflated into listLayout,
 * each with optional expandable sub rows. The month starts from the "time" argument or the
 * previous month, and the picker and the previous and next arrows each rewrite timeTv and then
 * call initData again. timeTv is the shared state, read as the request period and parsed back by
 * the picker and chooseDate. initView must run before initData, because initData uses the
 * waitDialog and the month text that initView sets up.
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

public class AssetFragment extends GeekFragment{

    @FindViewById(id = R.id.timepicker)
    private View pickerTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.last)
    private ImageView lastIv;
    @FindViewById(id = R.id.next)
    private ImageView nextIv;
    @FindViewById(id = R.id.list_layout)
    private LinearLayout listLayout;

    private TimePickerView timePickerView;

    /**
     * Replaced as a whole on each successful response, since this screen has no paging.
     */
    private List<Profit> assetList = new ArrayList<>();

    /**
     * Shown before each request and dismissed in the callback on both success and failure.
     */
    private WaitDialog waitDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_asset, container, false);
        // Runs first so timeTv holds a month and waitDialog exists before initData reads them.
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Falls back to an empty ztid when the user has none; a User must already be in UserCache,
        // as getUser() is called without a null check.
        String ztid = "";
        if(UserCache.getUser().getZtid()!=null)
            ztid = UserCache.getUser().getZtid();
        waitDialog.show();
        // The period sent is the visible month text, so whatever timeTv shows is exactly what is
        // loaded.
        FundBo.balanceSheet(ztid, timeTv.getText().toString(), "zc", new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Rows are rebuilt from this list each time, so a new month fully replaces the
                    // previous month's rows.
                    assetList = result.getListObj(Profit.class);
                    initListLayout(listLayout, assetList);
                } else {
                    // On failure the previous rows stay on screen; the dialog is still dismissed
                    // below.
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private void initView() {
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // Bundle, even one without "time".
        String time = getArguments().getString("time");
        if(time != null){       //初始化时间
            timeTv.setText(time);
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar c = Calendar.getInstance();
            // Defaults to last month; Calendar carries into the year, so a January start gives
            // December of the year before.
            c.add(Calendar.MONTH, -1);
            timeTv.setText(sdf.format(c.getTime()));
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
                chooseDate(1);  //选择上个月
            }
        });
        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate(2);  //选择下个月
            }
        });
    }

    private void initListLayout(LinearLayout listLayout, List<Profit> dataList){
        // Clearing first keeps rows from piling up across reloads; a null or empty list leaves the
        // layout empty.
        listLayout.removeAllViews();
        if(dataList!=null && dataList.size()>0){
            for(int i=0, n=dataList.size(); i<n; i++){
                View view = mInflater.inflate(R.layout.item_profit, null);
                TextView nameTv = view.findViewById(R.id.name);
                TextView yearTv = view.findViewById(R.id.year);
                TextView monthTv = view.findViewById(R.id.month);
                final LinearLayout addLayout = view.findViewById(R.id.add_layout);
                final ImageView pullDown = view.findViewById(R.id.pullDown);
                nameTv.setText(dataList.get(i).getXm());
                yearTv.setText(dataList.get(i).getByljje());
                monthTv.setText(dataList.get(i).getByje());
                // Only rows with sub items get the arrow and a click listener; other rows hide the
                // arrow and do nothing when tapped.
                if(dataList.get(i).getSubItem()!=null && dataList.get(i).getSubItem().size()>0){    //判断subItem
                    pullDown.setVisibility(View.VISIBLE);   //判断是否有更多
                    initAddLayout(addLayout, dataList.get(i).getSubItem());
                    view.setOnClickListener(new View.OnClickListener() {    //条目监听
                        @Override
                        public void onClick(View v) {
                            // Each tap flips the sub-row block between shown and hidden and swaps
                            // the arrow icon to match.
                            if(addLayout.getVisibility()==View.VISIBLE){    //隐藏附加item布局
                                addLayout.setVisibility(View.GONE);
                                pullDown.setImageResource(R.mipmap.ic_down);
                            }else {
                                addLayout.setVisibility(View.VISIBLE);      //显示附加item
                                pullDown.setImageResource(R.mipmap.ic_pull);
                            }
                        }
                    });
                }else {
                    pullDown.setVisibility(View.GONE);  //若无更多，则隐藏pulldown
                }
                listLayout.addView(view);
            }
        }
    }

    private void initAddLayout(LinearLayout addLayout, List<Profit> dataList){
        // Sub rows use getQmye and getNcye for the two columns, not the fields used by the top
        // rows.
        addLayout.removeAllViews();
        if(dataList!=null && dataList.size()>0){
            for(int i=0, n=dataList.size(); i<n; i++){
                View view = mInflater.inflate(R.layout.item_profit_item, null);
                TextView nameTv = view.findViewById(R.id.name);
                TextView yearTv = view.findViewById(R.id.year);
                TextView monthTv = view.findViewById(R.id.month);
                nameTv.setText(dataList.get(i).getXm());
                yearTv.setText(dataList.get(i).getQmye());
                monthTv.setText(dataList.get(i).getNcye());
                addLayout.addView(view);
            }
        }
    }

    private void initCustomTimePicker() {   //定制时间选择器
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            // timeTv is only ever written in "yyyy-MM" form by this class, so the parse is
            // expected to succeed.
            date = sdf.parse(timeTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // The wheel opens on the month currently shown, not on today.
        selectedDate.setTime(date);//设置时间
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from the start of year 2000 to the end of the current year.
        startDate.set(2000, Calendar.JANUARY, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        // Picking a month writes it to timeTv in "yyyy-MM" form and reloads, the same path the
        // arrows take.
        timePickerView  = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                timeTv.setText(sdf.format(date));
                initData();
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_date, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = v.findViewById(R.id.confirm);
                        TextView tvCancel = v.findViewById(R.id.cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel's current value to the
                                // OnTimeSelectListener above, which updates timeTv and reloads
                                // before the dialog closes.
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the picker without touching timeTv or reloading.
                                timePickerView.dismiss();
                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.parseColor("#cfced2"))
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideCancelable(false)
                .setTextColorCenter(getResources().getColor(R.color.colorPrimary))
                .build();
        //时间选择器 End

        timePickerView.show();
    }

    /**
     * Steps one month from the shown month; Calendar handles year changes, so December plus one
     * gives January of the next year. A type other than 1 or 2 keeps the month but still reloads.
     */
    private void chooseDate(int type){  //type=1选择上个月，type=2选择下个月
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = sdf.parse(timeTv.getText().toString());
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            if(type==1)
                c.add(Calendar.MONTH, -1);
            else if(type==2)
                c.add(Calendar.MONTH, 1);
            timeTv.setText(sdf.format(c.getTime()));
            initData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
