/*
 * Loads the current account's invoicing details once, in onCreate, through
 * CompanyBo.billingInfomation. It copies company name, tax number, address, billing phone, bank
 * and account number from the returned Company into six text views.
 */
package com.yc.bill.control.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.CompanyBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Company;

/**
 * 我的开票信息
 */
public class InvoiceInfoActivity extends BaseActivity {
    @FindViewById(id = R.id.qymc)
    private TextView qymcTv;
    @FindViewById(id = R.id.sh)
    private TextView shTv;
    @FindViewById(id = R.id.gsdz)
    private TextView gsdzTv;
    @FindViewById(id = R.id.kpdh)
    private TextView kpdhTv;
    @FindViewById(id = R.id.khh)
    private TextView khhTv;
    @FindViewById(id = R.id.khzh)
    private TextView khzhTv;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        // The wait dialog must exist before the request starts, since it is shown right away and
        // dismissed from the callback.
        waitDialog = new WaitDialog(mActivity);

        String ztid = "";
        // A missing ztid is sent as an empty string.
        if (UserCache.getUser().getZtid() != null)
            ztid = UserCache.getUser().getZtid();
        waitDialog.show();
        CompanyBo.billingInfomation(ztid, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    Company company = result.getObj(Company.class);

                    // Company is the same entity CompanyInfoActivity reads, but only these six
                    // getters are used here.
                    qymcTv.setText(company.getQymc());
                    shTv.setText(company.getSh());
                    gsdzTv.setText(company.getGsdz());
                    kpdhTv.setText(company.getKpdh());
                    khhTv.setText(company.getKhh());
                    khzhTv.setText(company.getKhzh());

                } else {
                    result.printErrorMsg();
                }
                // Dismissed whether the call succeeded or not.
                waitDialog.dismiss();
            }
        });
    }
}
