/*
 * Shows one month's fund figures for the cached ztid. initView puts a yyyy-MM month into timeTv,
 * either the "time" extra or the month before today, and initData sends ztid and that text to
 * FundBo.fundSituation, then writes the returned Fund into the views. timeTv is the only state the
 * methods share: the month picker and the last/next arrows rewrite it and call initData again, so
 * every reload reads its month from the screen. onCreate must call initView before initData,
 * because initData needs waitDialog and the month text.
 */
package com.yc.bill.control.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.FundBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Fund;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FundInfoActivity extends BaseActivity {

    @FindViewById(id = R.id.last)
    private ImageView lastIv;
    @FindViewById(id = R.id.next)
    private ImageView nextIv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.timepicker)
    private View pickerTv;

    /**
     * Total figures, drawn in the custom typeface by initView; the cash, bank and else rows below
     * are each filled from positions 0, 1 and 2 of one Fund list.
     */
    @FindViewById(id = R.id.circulating)
    private TextView circulatingTv;
    @FindViewById(id = R.id.start)
    private TextView startTv;
    @FindViewById(id = R.id.end)
    private TextView endTv;

    @FindViewById(id = R.id.cash_start)
    private TextView cashStartTv;
    @FindViewById(id = R.id.cash_end)
    private TextView cashEndTv;
    @FindViewById(id = R.id.cash_circulating)
    private TextView cashCirculatingTv;

    @FindViewById(id = R.id.bank_start)
    private TextView bankStartTv;
    @FindViewById(id = R.id.bank_end)
    private TextView bankEndTv;
    @FindViewById(id = R.id.bank_circulating)
    private TextView bankCirculatingTv;

    @FindViewById(id = R.id.else_start)
    private TextView elseStartTv;
    @FindViewById(id = R.id.else_end)
    private TextView elseEndTv;
    @FindViewById(id = R.id.else_circulating)
    private TextView elseCirculatingTv;

    /**
     * A new picker is built on each tap; the confirm and cancel handlers inside its custom layout
     * read this field, so it is assigned before show.
     */
    private TimePickerView timePickerView;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_info);
        initView();
        initData();
    }

    /**
     * A null ztid is sent as an empty string. The wait dialog is dismissed after both branches of
     * the callback, so a failed result still closes it.
     */
    private void initData() {
        String ztid = "";
        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }
        waitDialog.show();
        FundBo.fundSituation(ztid, timeTv.getText().toString(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Each list is read by fixed position: index 0 fills the start view, 1 the end
                    // view and 2 the circulating view, so every list must hold at least three
                    // entries.
                    Fund fund = result.getObj(Fund.class);
                    List<Fund.KcxjBean> kcxj = fund.getKcxj();
                    List<Fund.YhckBean> yhck = fund.getYhck();
                    List<Fund.QthbzjBean> qthbzj = fund.getQthbzj();

                    cashStartTv.setText(kcxj.get(0).getValue());
                    cashEndTv.setText(kcxj.get(1).getValue());
                    cashCirculatingTv.setText(kcxj.get(2).getValue());

                    bankStartTv.setText(yhck.get(0).getValue());
                    bankEndTv.setText(yhck.get(1).getValue());
                    bankCirculatingTv.setText(yhck.get(2).getValue());

                    elseStartTv.setText(qthbzj.get(0).getValue());
                    elseEndTv.setText(qthbzj.get(1).getValue());
                    elseCirculatingTv.setText(qthbzj.get(2).getValue());

                    circulatingTv.setText(fund.getZjjld());
                    startTv.setText(fund.getYc());
                    endTv.setText(fund.getYm());
                } else {
                    // On failure the views keep whatever the previous load wrote.
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Must run before initData, because it creates waitDialog and sets timeTv, and initData reads
     * both.
     */
    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/futura.ttf");
        circulatingTv.setTypeface(typeface);
        startTv.setTypeface(typeface);
        endTv.setTypeface(typeface);
        // A month passed by the caller wins; otherwise the previous calendar month is shown, and
        // Calendar.add rolls the year, so in January this is December of the year before.
        String time = getIntent().getStringExtra("time");
        if (time != null) {
            timeTv.setText(time);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            timeTv.setText(sdf.format(calendar.getTime()));
        }
        pickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is rebuilt from the current timeTv on every tap, so it always opens
                // on the month shown.
                initCustomTimePicker();
            }
        });
        lastIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 steps back one month and 2 forward; chooseDate does the arithmetic and
                // reloads.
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
     * 年月选择
     */
    private void initCustomTimePicker() {
        // The shown month is parsed so the wheels open on it rather than on today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(timeTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 设置日期范围
        Calendar startDate = Calendar.getInstance();
        // The wheels cannot scroll past these bounds.
        startDate.set(2000, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        //时间选择器
        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A chosen month takes the same path as the arrows: timeTv is rewritten, then
                // initData reloads.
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
                        TextView tvSubmit = v.findViewById(R.id.confirm);
                        TextView tvCancel = v.findViewById(R.id.cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel value to onTimeSelect; cancel only
                                // dismisses, leaving timeTv and the figures unchanged.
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
        // The chain above shows only the year and month wheels, the first two setType flags, and
        // turns off closing by an outside tap, so the dialog closes only through confirm or
        // cancel.
        timePickerView.show();
    }

    /**
     * Steps the shown month by one: type == 1 goes back and type == 2 forward; any other value
     * rewrites the same month and still reloads. If timeTv does not parse, nothing changes and no
     * request is sent.
     */
    private void chooseDate(int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = sdf.parse(timeTv.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (type == 1) {
                // Calendar.add carries into the year, so a January month stepped back becomes
                // December of the year before.
                calendar.add(Calendar.MONTH, -1);
            } else if (type == 2) {
                calendar.add(Calendar.MONTH, 1);
            }
            timeTv.setText(sdf.format(calendar.getTime()));
            initData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
