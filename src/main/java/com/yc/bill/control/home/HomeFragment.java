/*
 * Home fragment that summarises one month for the selected ztid. initData first makes sure
 * UserCache holds a user with a ztid; when none is cached it asks UserBo.queryZts and caches the
 * first entry. getHomeData then sends that ztid and the yyyy-MM text of timeTv to UserBo.getHome
 * and fills the text views and the tax grid. timeTv is shared state: the month picker rewrites it,
 * and each tile click passes it as the "time" extra to the detail screen it opens. The data
 * reloads after a company change, after a month pick and whenever the hidden state changes.
 */
package com.yc.bill.control.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.manggeek.android.geek.GeekFragment;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.Window;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.UserBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.dialog.CompanyDialog;
import com.yc.bill.entity.Company;
import com.yc.bill.entity.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeFragment extends GeekFragment {
    /**
     * Filled by queryZts; only its first entry is used, to pick the cached ztid.
     */
    private List<Company> companyList = new ArrayList<>();
    /**
     * Rows for the tax grid; replaced on each successful getHome and read by initGridLayout.
     */
    private List<Company.NsqkBean> taxesList = new ArrayList<>();
    private CompanyDialog companyDialog;
    private WaitDialog waitDialog;

    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.company)
    private TextView companyTv;

    //交易成功
    @FindViewById(id = R.id.percent)
    private TextView percentTv;
    @FindViewById(id = R.id.exchange)
    private TextView exchangeTv;

    //银行流水 资产负债表
    @FindViewById(id = R.id.profit)
    private TextView profitListTv;
    @FindViewById(id = R.id.asset)
    private TextView assetTv;

    //单据
    @FindViewById(id = R.id.document)
    private TextView documentTv;
    @FindViewById(id = R.id.proof)
    private TextView proofTv;

    //交易成功
    @FindViewById(id = R.id.result_in)
    private TextView resultInTv;
    @FindViewById(id = R.id.result_out)
    private TextView resultOutTv;
    @FindViewById(id = R.id.profits)
    private TextView profitsTv;
    //利润表
    @FindViewById(id = R.id.profit_info)
    private View profitInfoTv;

    //资金情况
    @FindViewById(id = R.id.fund_first)
    private TextView fundFirstTv;
    @FindViewById(id = R.id.fund_end)
    private TextView fundEndTv;
    @FindViewById(id = R.id.circulating)
    private TextView circulatingTv;
    //资金汇总表
    @FindViewById(id = R.id.fund)
    private View fundTv;

    //纳税情况
    @FindViewById(id = R.id.gridLayout)
    private GridLayout gridLayout;
    //税务申报汇总表
    @FindViewById(id = R.id.taxes)
    private View taxesTv;

    private TimePickerView timePickerView;

    /**
     * Written only by the company listener, which shows it in companyTv; the loads take their ztid
     * from UserCache, not from this field.
     */
    private String company;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because it creates waitDialog, which both load paths
        // show.
        View view = setContentView(inflater, R.layout.fragment_home, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/futura.ttf");
        timeTv.setTypeface(typeface);
        // Starts on the previous calendar month; unlike FundInfoActivity, no month is passed in.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        timeTv.setText(sdf.format(calendar.getTime()));

        percentTv.setTypeface(typeface);
        documentTv.setTypeface(typeface);
        proofTv.setTypeface(typeface);
        profitsTv.setTypeface(typeface);
        circulatingTv.setTypeface(typeface);

        // All tiles share one listener, which dispatches on which view was clicked.
        timeTv.setOnClickListener(clickListener);
        companyTv.setOnClickListener(clickListener);
        exchangeTv.setOnClickListener(clickListener);
        profitListTv.setOnClickListener(clickListener);
        assetTv.setOnClickListener(clickListener);
        documentTv.setOnClickListener(clickListener);
        proofTv.setOnClickListener(clickListener);
        profitInfoTv.setOnClickListener(clickListener);
        fundTv.setOnClickListener(clickListener);
        taxesTv.setOnClickListener(clickListener);

        // Both dialogs are created once and reused for the life of the view.
        companyDialog = new CompanyDialog(mActivity);
        waitDialog = new WaitDialog(mActivity);
    }

    /**
     * The ztid list is fetched only while the cached user has no ztid; once one is cached, later
     * reloads skip queryZts and go straight to getHomeData.
     */
    private void initData() {
        if (UserCache.getUser().getZtid() == null) {
            waitDialog.show();
            UserBo.queryZts(new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        companyList = result.getListObj(Company.class);
                        // An empty list still caches a user with a fixed ztid and name, so
                        // getHomeData has a ztid to send.
                        if (companyList.size() == 0) {
                            User user = new User();
                            user.setZtid("3f008fee-ecf0-43e9-98a1-0444d8f9aa35");
                            user.setZtmc("正在注册");
                            UserCache.putUser(user);
                        } else {
                            // The first entry sets both the label and the cached user.
                            companyTv.setText(companyList.get(0).getZtmc());

                            User user = new User();
                            user.setZtid(companyList.get(0).getZtid());
                            user.setZtmc(companyList.get(0).getZtmc());
                            UserCache.putUser(user);
                        }
                        // getHomeData runs only when the list call succeeds; on failure nothing
                        // else is loaded.
                        getHomeData();
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        } else {
            companyTv.setText(UserCache.getUser().getZtmc());
            getHomeData();
        }
    }

    /**
     * A null ztid is sent as an empty string.
     */
    private void getHomeData() {
        String ztid = "";
        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }
        waitDialog.show();
        UserBo.getHome(ztid, timeTv.getText().toString(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    Company company = result.getObj(Company.class);

                    // These three values come straight from the Result, not from the parsed
                    // Company.
                    percentTv.setText(result.getSfl());
                    documentTv.setText(result.getDj());
                    proofTv.setText(result.getPz());

                    // Each list is read at fixed positions 0, 1 and 2, so each must hold at least
                    // three entries.
                    resultInTv.setText(company.getJycg().get(0).getValue());
                    resultOutTv.setText(company.getJycg().get(1).getValue());
                    profitsTv.setText(company.getJycg().get(2).getValue());

                    fundFirstTv.setText(company.getZjqk().get(0).getValue());
                    fundEndTv.setText(company.getZjqk().get(1).getValue());
                    circulatingTv.setText(company.getZjqk().get(2).getValue());

                    // Kept in the field so that initGridLayout, called next, can rebuild the grid
                    // from it.
                    taxesList = company.getNsqk();

                    initGridLayout();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Clears the grid, then inflates one item_taxes cell per entry. Each cell is a third of
     * Window.getWith() wide and Window.toPx(68) tall, and right-aligned. A null or empty list
     * leaves the grid empty.
     */
    private void initGridLayout() {
        gridLayout.removeAllViews();
        if (taxesList != null && taxesList.size() > 0) {
            int size = taxesList.size();
            for (int j = 0; j < size; j++) {
                // Inflated without a parent; the size comes from the layout params passed to
                // addView instead.
                View view = mInflater.inflate(R.layout.item_taxes, null);
                TextView name = view.findViewById(R.id.name);
                TextView value = view.findViewById(R.id.price);
                name.setText(taxesList.get(j).getName());
                value.setText(taxesList.get(j).getJe());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Window.getWith() / 3, Window.toPx(68));
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(params);
                layoutParams.setGravity(Gravity.RIGHT);

                View line_hor = view.findViewById(R.id.line_hor);
                View line_ver = view.findViewById(R.id.line_ver);
                // (j + 1) % 3 == 0 picks the third column of each row, which hides its horizontal
                // divider; with five items only j = 2 matches.
                if ((j + 1) % 3 == 0) {
                    line_hor.setVisibility(View.GONE);
                }
                if ((size % 3 == 1) && (j == size)) {
                    line_ver.setVisibility(View.GONE);
                } else if ((size % 3 == 2) && (j == size) || (j == size - 1)) {
                    line_ver.setVisibility(View.GONE);
                }
                gridLayout.addView(view, layoutParams);
            }
        }
    }

    /**
     * 年月选择
     */
    private void initCustomTimePicker() {
        // The shown month is parsed so the wheels open on it.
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
        // These are the scroll bounds.
        startDate.set(2000, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        //时间选择器
        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A picked month reloads through initData, which goes straight to getHomeData once
                // a ztid is cached.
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
                                // dismisses.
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
        // Only the year and month wheels are shown, and an outside tap does not close the dialog.
        timePickerView.show();
    }

    /**
     * Declared as a field initializer, so it already exists when initView attaches it in
     * onCreateView.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == companyTv) {
                // The change listener is set again each time the dialog opens. It copies
                // returnCompany into the field and the label, then reloads through initData.
                companyDialog.setChangeCompanyListener(new CompanyDialog.ChangeCompanyListener() {
                    @Override
                    public void changeCompany() {
                        company = companyDialog.returnCompany();
                        companyTv.setText(company);
                        initData();
                    }
                });
                companyDialog.show();
            } else if (v == exchangeTv) {
                //交易成功
                Intent intent = new Intent(mActivity, ExchangeActivity.class);
                // Every detail screen gets the shown month as the "time" extra; FundInfoActivity,
                // for one, opens on it instead of its own default.
                intent.putExtra("time", timeTv.getText().toString());
                startActivity(intent);
            } else if (v == profitListTv) {
                //银行流水
                Intent intent = new Intent(mActivity, ProfitListActivity.class);
                intent.putExtra("time", timeTv.getText().toString());
                startActivity(intent);
            } else if (v == assetTv) {
                //资产负债表
                Intent intent = new Intent(mActivity, AssetActivity.class);
                intent.putExtra("time", timeTv.getText().toString());
                startActivity(intent);
            } else if (v == documentTv) {
                //单据
                Intent intent = new Intent(mActivity, DocumentListActivity.class);
                intent.putExtra("time", timeTv.getText().toString());
                startActivity(intent);
            } else if (v == proofTv) {
                //凭证
                Intent intent = new Intent(mActivity, ProofListActivity.class);
                intent.putExtra("time", timeTv.getText().toString());
                startActivity(intent);
            } else if (v == profitInfoTv) {
                //利润表
                Intent intent = new Intent(mActivity, ProfitInfoActivity.class);
                intent.putExtra("time", timeTv.getText().toString());
                startActivity(intent);
            } else if (v == fundTv) {
                //资金汇总
                Intent intent = new Intent(mActivity, FundInfoActivity.class);
                intent.putExtra("time", timeTv.getText().toString());
                startActivity(intent);
            } else if (v == taxesTv) {
                //税务申请汇总表
                Intent intent = new Intent(mActivity, TaxesActivity.class);
                intent.putExtra("time", timeTv.getText().toString());
                startActivity(intent);
            } else if (v == timeTv) {
                // The time label opens a freshly built month picker.
                initCustomTimePicker();
            }
        }
    };

    /**
     * This runs both when the fragment is hidden and when it is shown, so either change triggers a
     * reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initData();
    }

}
