/*
 * Shows a contact card fetched with CompanyBo.getAccounting for the user's ztid. It fills the
 * name, introduction, zj, sj, wx, qq and email fields and loads a head image from a server URL.
 * initView must run before initData because initData shows the wait dialog that initView creates.
 */
package com.yc.bill.control.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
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

public class StaffActivity extends BaseActivity {
    @FindViewById(id = R.id.back)
    private ImageButton backIb;
    @FindViewById(id = R.id.head)
    private ImageView headIv;
    @FindViewById(id = R.id.name)
    private TextView nameTv;
    @FindViewById(id = R.id.info)
    private TextView infoTv;
    @FindViewById(id = R.id.zj)
    private TextView zjTv;
    @FindViewById(id = R.id.sj)
    private TextView sjTv;
    @FindViewById(id = R.id.wx)
    private TextView wxTv;
    @FindViewById(id = R.id.qq)
    private TextView qqTv;
    @FindViewById(id = R.id.email)
    private TextView emailTv;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff);
        initView();
        initData();
    }

    private void initData() {
        // Empty when the cached user has no ztid. The same value is read again in the callback to
        // build the image URL.
        String ztid = "";
        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }
        waitDialog.show();
        CompanyBo.getAccounting(ztid, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // The returned Company is read directly, field by field, with no null check.
                    Company company = result.getObj(Company.class);

                    String ztid = "";
                    if (UserCache.getUser().getZtid() != null) {
                        ztid = UserCache.getUser().getZtid();
                    }
                    // The image URL combines the server from BaseApplication with the device id
                    // and ztid. Both wide and high are sent as 0.
                    String picUrl = BaseApplication.getServer() + "/YqjApi/getAccountingImage?deviceID="
                            + BaseApplication.getPhoneDeviceId() + "&ztid=" + ztid + "&wide=0&high=0";

                    // GeekBitmap fetches the image from that URL into headIv.
                    GeekBitmap.display(mActivity, headIv, picUrl);
                    nameTv.setText(company.getName());
                    infoTv.setText(company.getIntroduction());
                    zjTv.setText(company.getZj());
                    sjTv.setText(company.getSj());
                    wxTv.setText(company.getWx());
                    qqTv.setText(company.getQq());
                    emailTv.setText(company.getEmail());
                } else {
                    // A failed request leaves every field at its layout default and only prints
                    // the error.
                    result.printErrorMsg();
                }
                // Dismissed on both branches, so a failed request never leaves the dialog showing.
                waitDialog.dismiss();
            }
        });

    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);

        // The back button just closes the screen.
        backIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
