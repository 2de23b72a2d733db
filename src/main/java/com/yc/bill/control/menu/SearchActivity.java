/*
 * Collects search filters and forwards them to MenuActivity as intent extras: free text, a
 * year-month, a first-level category and a second-level category that depends on it.
 * BillBo.queryPjLb fetches the first-level options on create and on every resume. Choosing a
 * first-level item in the shared SearchDialog triggers BillBo.queryJtLb, which fills the
 * second-level options. The chosen values are kept in time, yjlb and ejlb, and the "all" buttons
 * clear them. The second-level picker will not open until a first-level label is shown.
 */
package com.yc.bill.control.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.BillBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.dialog.SearchDialog;
import com.yc.bill.entity.Bill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {
    @FindViewById(id = R.id.level1)
    private RadioButton level1;
    @FindViewById(id = R.id.level2)
    private RadioButton level2;
    @FindViewById(id = R.id.input)
    private EditText inputEt;
    @FindViewById(id = R.id.time)
    private RadioButton pickerTv;
    @FindViewById(id = R.id.search)
    private TextView searchTv;
    @FindViewById(id = R.id.zq_radioGroup)
    private RadioGroup zqRg;
    @FindViewById(id = R.id.zq_all)
    private RadioButton zqAllRb;
    @FindViewById(id = R.id.yj_radioGroup)
    private RadioGroup yjRg;
    @FindViewById(id = R.id.yj_all)
    private RadioButton yjAllRb;
    @FindViewById(id = R.id.ej_radioGroup)
    private RadioGroup ejRg;
    @FindViewById(id = R.id.ej_all)
    private RadioButton ejAllRb;

    /**
     * Selected year-month in yyyy-MM form, seeded from the launching intent's "time" extra; an
     * empty string means no date filter.
     */
    private String time;
    /**
     * Key of the chosen first-level category, read from SearchDialog.getKey(). It is null until a
     * choice or the "all" button sets it, so it can reach MenuActivity as either null or empty.
     */
    private String yjlb;
    private String ejlb;

    /**
     * First-level options come from queryPjLb, and second-level options for the current
     * first-level choice come from queryJtLb. Each response replaces the list object rather than
     * adding to it, so the dialogs read whichever list was assigned last.
     */
    private List<Bill> search1List = new ArrayList<>();
    private List<Bill> search2List = new ArrayList<>();

    /**
     * One SearchDialog serves both levels. Each open resets its title, grid and listener, so the
     * level configured last receives the next selection.
     */
    private SearchDialog searchDialog;
    private WaitDialog waitDialog;
    private TimePickerView timePickerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Created before initData because that method shows the dialog straight away.
        waitDialog = new WaitDialog(mActivity);

        initData();
        initView();
    }

    private void initView() {
        // Without a "time" extra this is null, and the date button shows no text until a month is
        // picked.
        time = getIntent().getStringExtra("time");

        pickerTv.setText(time);
        // Starts with the date button selected and both category groups on "all", matching the
        // initial filter values.
        zqRg.check(R.id.time);
        yjRg.check(R.id.yj_all);
        ejRg.check(R.id.ej_all);
        searchDialog = new SearchDialog(mActivity);

        zqAllRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing time switches off the date filter, and the button text returns to its
                // prompt.
                time = "";
                pickerTv.setText("点击选择日期");
            }
        });

        pickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCustomTimePicker();
            }
        });

        yjAllRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both category labels to their prompts and moves the second-level group
                // back to "all". The first-level prompt written here is the exact text level2's
                // click handler checks for.
                yjlb = "";
                ejlb = "";
                level1.setText("点击选择一级类别");
                level2.setText("点击选择二级类别");
                ejRg.check(R.id.ej_all);
            }
        });

        level1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given the current label so it can mark it as checked, then filled
                // from search1List. If queryPjLb has not answered yet, the grid is built from the
                // empty initial list.
                searchDialog.setTitleAndChecked("请选择一级级别", level1.getText().toString());
                searchDialog.initGridLayout(search1List);
                searchDialog.setChangeLevelListener(new SearchDialog.ChangeLevelListener() {
                    @Override
                    public void changeLevel() {
                        // The chosen label and key are read back through getWord() and getKey().
                        // The second-level label and key are reset because an earlier second-level
                        // pick belongs to the old first-level item.
                        level1.setText(searchDialog.getWord());
                        yjlb = searchDialog.getKey();
                        level2.setText("点击选择二级类别");
                        ejlb = "";
                        // The key sent to queryJtLb comes from the search1List entry whose value
                        // equals the new label, so a match on display text is required. Every
                        // matching entry starts its own request, and no match leaves search2List
                        // unchanged.
                        for (int i = 0; i < search1List.size(); i++) {
                            if (level1.getText().equals(search1List.get(i).getValue())) {
                                String ztid = "";
                                // A missing ztid is sent as an empty string rather than null.
                                if (UserCache.getUser().getZtid() != null)
                                    ztid = UserCache.getUser().getZtid();
                                waitDialog.show();
                                BillBo.queryJtLb(ztid, search1List.get(i).getKey(), new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int what, Result result) {
                                        if (result.isSuccess()) {
                                            // Replaces the second-level options. The level2 dialog
                                            // reads search2List each time it opens, so opening it
                                            // before this arrives shows the previous list.
                                            search2List = result.getListObj(Bill.class);
                                        } else {
                                            result.printErrorMsg();
                                        }
                                        // Dismissed after whichever branch runs, so the wait
                                        // dialog closes once a response arrives.
                                        waitDialog.dismiss();
                                    }
                                });
                            }
                        }

                    }
                });
                searchDialog.show();
            }
        });
        ejAllRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the second-level key; the first-level choice stays.
                ejlb = "";
                level2.setText("点击选择二级类别");
            }
        });

        level2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the exact prompt text written by the first-level "all" button;
                // any other label counts as a chosen first level.
                if (level1.getText().equals("点击选择一级类别")) {
                    PrintUtil.toastMakeText("请先选择一级类别");
                } else {
                    searchDialog.setTitleAndChecked("请选择二级级别", level2.getText().toString());
                    searchDialog.initGridLayout(search2List);
                    searchDialog.setChangeLevelListener(new SearchDialog.ChangeLevelListener() {
                        @Override
                        public void changeLevel() {
                            level2.setText(searchDialog.getWord());
                            ejlb = searchDialog.getKey();
                        }
                    });
                    searchDialog.show();
                }
            }
        });

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text goes as "cxParam", yjlb travels as "pjlb" and ejlb as "jtlb",
                // matching the two BillBo queries that produced those keys.
                Intent intent = new Intent(mActivity, MenuActivity.class);
                intent.putExtra("cxParam", inputEt.getText().toString());
                intent.putExtra("time", time);
                intent.putExtra("pjlb", yjlb);
                intent.putExtra("jtlb", ejlb);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // Uses an empty ztid when the cached user has none.
        String ztid = "";
        if (UserCache.getUser().getZtid() != null)
            ztid = UserCache.getUser().getZtid();
        waitDialog.show();
        BillBo.queryPjLb(ztid, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    search1List = result.getListObj(Bill.class);
                    // Pushes the new list into the dialog's grid as well as into the field.
                    searchDialog.initGridLayout(search1List);
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private void initCustomTimePicker() {

        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the previous month. The calendar steps back one month, then
        // formatting to yyyy-MM and parsing back drops the day and time. That leaves midnight on
        // the first of that month in the default time zone.
        selectedDate.add(Calendar.MONTH, -1);//月减一
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(sdf.format(selectedDate.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        selectedDate.setTime(date);

        Calendar startDate = Calendar.getInstance();
        // These bound what the wheels can show.
        startDate.set(2000, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                // Runs when returnData() is called. The picked date is shown and stored in the
                // same yyyy-MM form as the initial extra.
                pickerTv.setText(sdf.format(date));
                time = sdf.format(date);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.dialog_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.confirm);
                        TextView tvCancel = v.findViewById(R.id.cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData() delivers the wheel position to onTimeSelect before
                                // the picker closes. Cancel only dismisses it and leaves time
                                // unchanged.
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
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#cfced2"))
                .isCenterLabel(true)
                .setOutSideCancelable(false)
                .setTextColorCenter(getResources().getColor(R.color.colorPrimary))//设置选中项的颜色
                .build();
        timePickerView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first-level list whenever the screen returns to the foreground, in addition
        // to the request started from onCreate.
        initData();
    }
}
