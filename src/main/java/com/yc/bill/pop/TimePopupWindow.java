/*
 * Shows a popup that lists a range of years fetched from the backend for the cached user's ztid,
 * and lets the caller read back the year that was picked. The constructor inflates the layout and
 * sends the request right away. On success the callback fills yearList from the start year to the
 * end year and builds one clickable row per year, with divider views between rows. A click stores
 * that year, notifies the ChangeYearListener and closes the popup, after which returnYear gives
 * the stored value.
 */
package com.yc.bill.pop;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manggeek.android.geek.GeekActivity;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.popup.GeekPopupWindow;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.R;
import com.yc.bill.bo.CompanyBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Company;

import java.util.ArrayList;
import java.util.List;

public class TimePopupWindow extends GeekPopupWindow {
    private List<String> yearList = new ArrayList<>();
    private String year;
    private WaitDialog waitDialog;

    @FindViewById(id = R.id.content)
    private LinearLayout content;

    public TimePopupWindow(GeekActivity mActivity) {
        super(mActivity);
        setContentView(R.layout.pop_time, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        waitDialog = new WaitDialog(mActivity);
        initData();
    }

    /**
     * 获取后台年份区间
     */
    private void initData() {
        // Falls back to an empty id when the cached user has none, so the request is still sent.
        String ztid = "";
        if (UserCache.getUser().getZtid() != null){
            ztid = UserCache.getUser().getZtid();
        }
        // The dialog stays up until the callback runs, which dismisses it on both the success and
        // the error path.
        waitDialog.show();
        CompanyBo.getYearInterval(ztid, new NewResultCallBack() {

            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    Company company = result.getObj(Company.class);
                    int end = company.getZznf();//最后年份
                    // The range is inclusive: a start of 2018 and an end of 2020 give three
                    // entries, and a start later than the end leaves the list empty, so no rows
                    // are built.
                    for (int i = company.getQsnf(); i <= end; i++) {//起始年份
                        yearList.add(String.valueOf(i));
                    }
                    initAddLayout();
                } else {
                    result.printErrorMsg();
                }

                waitDialog.dismiss();
            }
        });
    }

    /**
     * 动态加载年份视图
     */
    private void initAddLayout() {
        // Drops any rows from an earlier build so that a rebuild does not show them twice.
        content.removeAllViews();
        if (yearList != null && yearList.size() > 0) {
            int size = yearList.size();
            for (int i = 0; i < size; i++) {
                View view = mInflater.inflate(R.layout.pop_year, null);
                View line = mInflater.inflate(R.layout.year_line, null);
                TextView yearTv = view.findViewById(R.id.year);
                yearTv.setText(yearList.get(i));
                // A final copy of the index, so each click listener keeps its own row's position.
                final int finalI = i;
                yearTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        year = yearList.get(finalI);
                        // The year is stored even when no listener is set, but the popup is only
                        // closed and notified when one is set.
                        if (mListener != null) {
                            mListener.changeYear();
                            dismiss();
                        }
                    }
                });

                content.addView(view);
                // Dividers go only between rows: three years give three rows and two lines.
                if (i < size - 1) {
                    content.addView(line);
                }
            }
        }
    }

    /**
     * 年份点击监听
     */
    public interface ChangeYearListener {
        void changeYear();
    }

    private ChangeYearListener mListener;

    /**
     * 设置年份点击监听
     *
     * @param listener
     */
    public void setChangeYearListener(ChangeYearListener listener) {
        mListener = listener;
    }


    /**
     * 获取当前年份
     *
     * @return String
     */
    public String returnYear() {
        // Stays null until a year row has been clicked.
        return year;
    }
}
