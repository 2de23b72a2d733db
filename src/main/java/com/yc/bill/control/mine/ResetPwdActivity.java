/*
 * Changes the user's password. If the two new entries differ, a toast is shown and nothing is
 * sent. If they match, UserBo.modifyPwd is called and the screen closes once the server reports
 * success.
 */
package com.yc.bill.control.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.UserBo;

public class ResetPwdActivity extends BaseActivity {
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;
    @FindViewById(id = R.id.old)
    private EditText oldEt;
    @FindViewById(id = R.id.new_first)
    private EditText new1Et;
    @FindViewById(id = R.id.new_again)
    private EditText new2Et;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        waitDialog = new WaitDialog(mActivity);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old = oldEt.getText().toString();
                String new1 = new1Et.getText().toString();
                String new2 = new2Et.getText().toString();

                // The comparison is exact and case-sensitive. Two empty fields count as equal, and
                // the old password is not checked locally.
                if (!new1.equals(new2)) {
                    PrintUtil.toastMakeText("两次输入的密码不一致");
                } else {
                    waitDialog.show();
                    // An empty string goes as the first argument, followed by the old password and
                    // the confirmed new one.
                    UserBo.modifyPwd("", old, new2, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int what, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("修改成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            // Dismissed on both success and failure, so the dialog never outlives
                            // the request.
                            waitDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
