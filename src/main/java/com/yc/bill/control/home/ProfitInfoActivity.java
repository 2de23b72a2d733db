/*
 * Shows one month's profit summary for the current user's ztid, and hosts two fragments that a
 * radio group switches between under a separately chosen year. onCreate runs initView before
 * initData, because initData needs the WaitDialog that initView creates. Apart from ztid, the only
 * query parameter is the month string in pickerTv. It comes from the launching intent or defaults
 * to last month, and the month picker rewrites it and reloads. The year field starts as the
 * current year, is replaced from TimePopupWindow and is read back through getYear, while the
 * visible fragment is told to reload.
 */
package com.yc.bill.control.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.yc.bill.pop.TimePopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProfitInfoActivity extends BaseActivity {
    @FindViewById(id = R.id.timepicker)
    private TextView pickerTv;
    @FindViewById(id = R.id.option)
    private RadioGroup optionRg;
    @FindViewById(id = R.id.profit)
    private TextView profitTv;
    @FindViewById(id = R.id.avenue)
    private TextView avenueTv;
    @FindViewById(id = R.id.expenditure)
    private TextView expenditureTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;

    private WaitDialog waitDialog;
    private TendFragment tendFragment;
    private DetailFragment detailFragment;
    private TimePickerView timePickerView;
    private TimePopupWindow timePopupWindow;

    /**
     * Year text, set in initView from the clock and replaced on each popup year change; getYear
     * hands it out unchanged.
     */
    private String year;//年份


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_info);
        // Order matters: initView fills pickerTv and creates waitDialog, and initData reads both.
        initView();
        initData();
    }

    private void initData() {
        // An empty string is sent when the cached user has no ztid, so the request still goes out
        // with a non-null value.
        String ztid = "";
        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }

        waitDialog.show();

        // The month text in pickerTv (yyyy-MM) is sent as shown; on success the three figure views
        // get getLr, getSr and getZc of the returned Profit.
        ProfitBo.profitSituation(ztid, pickerTv.getText().toString(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    Profit profit = result.getObj(Profit.class);
                    profitTv.setText(profit.getLr());
                    avenueTv.setText(profit.getSr());
                    expenditureTv.setText(profit.getZc());
                } else {
                    result.printErrorMsg();
                }
                // Dismissed after both branches, so a failed result does not leave the dialog on
                // screen.
                waitDialog.dismiss();
            }
        });
    }


    private void initView() {
        // One typeface from the app assets is applied to the three figure views only, not to the
        // labels or picker text.
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(),
                "fonts/futura.ttf");
        profitTv.setTypeface(typeface);
        avenueTv.setTypeface(typeface);
        expenditureTv.setTypeface(typeface);

        String time = getIntent().getStringExtra("time");

        // One Calendar serves both the year field and the default month below. year is read before
        // the month is shifted, so in January year stays the current one while the default month
        // falls in the previous year.
        Calendar calendar = Calendar.getInstance();

        year = String.valueOf(calendar.get(Calendar.YEAR));

        if (time != null) {
            pickerTv.setText(time);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            // Calendar.add carries across year ends, so the default is always the month before
            // today, formatted as yyyy-MM.
            calendar.add(Calendar.MONTH, -1);
            pickerTv.setText(sdf.format(calendar.getTime()));
        }

        pickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh picker is built on every tap, opening at the month currently shown.
                initCustomTimePicker();
            }
        });

        tendFragment = new TendFragment();
        detailFragment = new DetailFragment();
        timePopupWindow = new TimePopupWindow(mActivity);
        waitDialog = new WaitDialog(mActivity);

        // The first fragment is shown and the first radio button checked before the listener is
        // attached, so this initial check does not trigger a second switch.
        setDefaultFragment(tendFragment, R.id.content);
        RadioButton radioButton = (RadioButton) optionRg.getChildAt(0);
        radioButton.setChecked(true);
        optionRg.setOnCheckedChangeListener(onCheckedChangeListener);
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The year listener is registered on each tap. Its callback updates year and the
                // label, then reloads whichever of the two fragments is visible; a hidden one is
                // not refreshed here.
                timePopupWindow.showAsDropDown(timeTv, -47, -37);
                timePopupWindow.setChangeYearListener(new TimePopupWindow.ChangeYearListener() {
                    @Override
                    public void changeYear() {
                        year = timePopupWindow.returnYear();
                        timeTv.setText(year);
                        if (tendFragment.isVisible()) {
                            tendFragment.initData();
                        }
                        if (detailFragment.isVisible()) {
                            detailFragment.initData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps the first two radio children, by view id, to the two fragments in the shared container;
     * any other checked id is ignored.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (radioGroup.getChildAt(0).getId() == checkedId) {
                switchFragment(tendFragment, R.id.content);
            } else if (radioGroup.getChildAt(1).getId() == checkedId) {
                switchFragment(detailFragment, R.id.content);
            }
        }
    };

    private void initCustomTimePicker() {
        // The picker opens at the month parsed back from pickerTv, so the displayed text and the
        // wheel position match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(pickerTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // These calls bound the wheels from the first day of January of the start year to the last
        // day of December of the end year.
        startDate.set(2000, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        //时间选择器 ，自定义布局
        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // A pick rewrites pickerTv in yyyy-MM and reloads the summary for that month
                // through initData.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                pickerTv.setText(sdf.format(date));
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
                                // returnData hands the current wheel selection to the onTimeSelect
                                // callback above before the picker closes; cancel only closes it.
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
        // The type flags enable only the year and month wheels, and outside taps do not cancel, so
        // the custom buttons are the only way to close the picker.
        timePickerView.show();
    }

    /**
     * Returns the year picked in the popup, or the current year until one is picked.
     */
    public String getYear() {
        return year;
    }
}
