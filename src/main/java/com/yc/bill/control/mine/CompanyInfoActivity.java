/*
 * Shows the current account's company profile. The company name comes straight from the cached
 * user. The company nature, credit code, legal person, region and service period come from
 * CompanyBo.getCompanyInfo. The business-licence image loads from a URL built from the server
 * setting, the device id and ztid. Tapping the image opens ImagePageSingleActivity with that same
 * URL, and the recharge text opens RechargeActivity.
 */
package com.yc.bill.control.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.manggeek.android.geek.bitmap.GeekBitmap;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.BaseApplication;
import com.yc.bill.R;
import com.yc.bill.bo.CompanyBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Company;
import com.yc.bill.view.ImagePageSingleActivity;

/**
 * 企业信息界面
 */
public class CompanyInfoActivity extends BaseActivity {
    @FindViewById(id = R.id.company)
    private TextView company;
    @FindViewById(id = R.id.recharge)
    private TextView rechargeTv;
    @FindViewById(id = R.id.photo)
    private ImageView photoIv;
    @FindViewById(id = R.id.gsxz)
    private TextView gsxzTv;
    @FindViewById(id = R.id.tyshxydm)
    private TextView tyshxydmTv;
    @FindViewById(id = R.id.fr)
    private TextView frTv;
    @FindViewById(id = R.id.szdq)
    private TextView szdqTv;
    @FindViewById(id = R.id.fwsj)
    private TextView fwsjTv;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        // initView must run first because it creates the waitDialog that initData shows.
        initView();
        initData();
    }

    private void initData() {
        // A missing ztmc or ztid falls back to an empty string instead of null.
        String ztmc = "";
        if (UserCache.getUser().getZtmc() != null)
            ztmc = UserCache.getUser().getZtmc();
        company.setText(ztmc);

        String ztid = "";
        if (UserCache.getUser().getZtid() != null)
            ztid = UserCache.getUser().getZtid();
        waitDialog.show();
        CompanyBo.getCompanyInfo(ztid, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // This local company is the entity, and it hides the TextView field of the
                    // same name for the rest of the block.
                    Company company = result.getObj(Company.class);

                    String ztid = "";
                    if (UserCache.getUser().getZtid() != null)
                        ztid = UserCache.getUser().getZtid();

                    // The licence image is fetched from the address built here, not from the
                    // Company response. It is requested only after a successful info call, with
                    // wide=0 and high=0 sent as given.
                    String picUrl = BaseApplication.getServer() + "/YqjApi/getBusinessLicense?deviceID=" + BaseApplication.getPhoneDeviceId() + "&ztid=" + ztid + "&wide=0&high=0";
                    GeekBitmap.display(mActivity, photoIv, picUrl);

                    gsxzTv.setText(company.getGsxz());
                    tyshxydmTv.setText(company.getTyshxydm());
                    frTv.setText(company.getFr());
                    szdqTv.setText(company.getSzdq());
                    fwsjTv.setText(company.getFwsj());
                } else {
                    result.printErrorMsg();
                }
                // Closed after either branch, so the wait dialog ends once a response arrives.
                waitDialog.dismiss();
            }
        });
    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        rechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, RechargeActivity.class));
            }
        });
        photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ztid = "";
                if (UserCache.getUser().getZtid() != null)
                    ztid = UserCache.getUser().getZtid();

                Intent intent = new Intent(mActivity, ImagePageSingleActivity.class);
                intent.putExtra("INDEX", 1);
                // The viewer receives the licence URL as the PICLIST extra with INDEX 1. The URL
                // is rebuilt here from the same parts as in initData, so the two must be changed
                // together.
                intent.putExtra("PICLIST", BaseApplication.getServer() + "/YqjApi/getBusinessLicense?deviceID=" + BaseApplication.getPhoneDeviceId() + "&ztid=" + ztid + "&wide=0&high=0");
                startActivity(intent);
            }
        });
    }
}
