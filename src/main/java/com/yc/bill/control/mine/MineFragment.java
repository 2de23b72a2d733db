/*
 * "Mine" tab: nine TextViews share one click listener that tells them apart by reference. Seven of
 * them open their own activity, one shows the clear-cache dialog, and one asks for logout
 * confirmation. On confirmation, logout empties UserCache and then calls ActivityManager's
 * finishExceptOne with LoginActivity.
 */
package com.yc.bill.control.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manggeek.android.geek.GeekFragment;
import com.manggeek.android.geek.manager.ActivityManager;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.R;
import com.yc.bill.cache.UserCache;
import com.yc.bill.control.login.LoginActivity;
import com.yc.bill.dialog.ClearDialog;
import com.yc.bill.dialog.ConfirmDialog;

/**
 *
 *   我的  界面
 *
 */
public class MineFragment extends GeekFragment {

    @FindViewById(id = R.id.company_info)
    private TextView companyInfoTv;
    @FindViewById(id = R.id.invoice_info)
    private TextView invoiceInfoTv;
    @FindViewById(id = R.id.system_message)
    private TextView systemMessageTv;
    @FindViewById(id = R.id.order_manage)
    private TextView orderManageTv;
    @FindViewById(id = R.id.reset_pwd)
    private TextView resetPwdTv;
    @FindViewById(id = R.id.staff)
    private TextView staffTv;
    @FindViewById(id = R.id.us)
    private TextView usTv;
    @FindViewById(id = R.id.clear)
    private TextView clearTv;
    @FindViewById(id = R.id.logout)
    private TextView logoutTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs only after the layout is set, because it uses the view fields.
        View view = setContentView(inflater, R.layout.fragment_mine, container, false);
        initView();
        return view;
    }

    private void initView() {
        companyInfoTv.setOnClickListener(clickListener);
        invoiceInfoTv.setOnClickListener(clickListener);
        systemMessageTv.setOnClickListener(clickListener);
        orderManageTv.setOnClickListener(clickListener);
        resetPwdTv.setOnClickListener(clickListener);
        staffTv.setOnClickListener(clickListener);
        usTv.setOnClickListener(clickListener);
        clearTv.setOnClickListener(clickListener);
        logoutTv.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run at construction, before onCreateView, so initView never passes a null
     * listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are compared by reference, so a click from a view not listed here does
            // nothing.
            if (v == companyInfoTv) {
                startActivity(new Intent(mActivity, CompanyInfoActivity.class));
            } else if (v == invoiceInfoTv) {
                startActivity(new Intent(mActivity, InvoiceInfoActivity.class));
            } else if (v == systemMessageTv) {
                startActivity(new Intent(mActivity, SystemMessageActivity.class));
            } else if (v == orderManageTv) {
                startActivity(new Intent(mActivity, OrderManageActivity.class));
            } else if (v == resetPwdTv) {
                startActivity(new Intent(mActivity, ResetPwdActivity.class));
            } else if (v == staffTv) {
                startActivity(new Intent(mActivity, StaffActivity.class));
            } else if (v == usTv) {
                startActivity(new Intent(mActivity, UsActivity.class));
            } else if (v == clearTv) {
                //清除缓存
                new ClearDialog(mActivity).show();
            } else if (v == logoutTv) {
                //退出登录
                ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
                // The logout steps are handed to the dialog instead of running here, so nothing is
                // cleared until the dialog invokes the listener.
                confirmDialog.setConfirmListener("是否确定退出登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cached user is emptied before other activities are closed.
                        UserCache.clean();
                        ActivityManager.getActivity().finishExceptOne(LoginActivity.class);
                    }
                });
                confirmDialog.show();
            }
        }
    };
}
