/*
 * Takes a new password twice and sends it to UserBo.resetPwd. Checks run in a fixed order and show
 * one toast each: first entry empty, shorter than 6 characters, second entry empty, entries
 * differ. On success every activity except LoginActivity is finished, which returns the user to
 * the login screen.
 */
package com.yc.bill.control.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.manager.ActivityManager;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.UserBo;

public class LoginResetPwdActivity extends BaseActivity {
   private WaitDialog waitDialog;
    @FindViewById(id = R.id.new_first)
    private EditText newEt1;
    @FindViewById(id = R.id.new_again)
    private EditText newEt2;
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_reset_pwd);
        waitDialog=new WaitDialog(mActivity);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String new1=newEt1.getText().toString();
                String new2=newEt2.getText().toString();
                if (TextUtils.isEmpty(new1)){
                    PrintUtil.toastMakeText("请输入密码");
                }else if (new1.length()<6){
                    PrintUtil.toastMakeText("请输入大于六位的密码");
                }else if (TextUtils.isEmpty(new2)){
                    PrintUtil.toastMakeText("请确认新密码");
                }else if (!new1.equals(new2)){
                    PrintUtil.toastMakeText("两次输入的密码不一致");
                }else {
                    waitDialog.show();
                    // Only the second entry is sent, which at this point equals the first.
                    UserBo.resetPwd( new2, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int what, Result result) {
                            if (result.isSuccess()){
                                PrintUtil.toastMakeText("重置密码成功");
                                // Closes this screen and ForgotPwdActivity behind it together,
                                // keeping the LoginActivity instance already on the stack.
                                ActivityManager.getActivity().finishExceptOne(LoginActivity.class);
                            }else {
                                result.printErrorMsg();
                            }
                            // Dismissed for both success and failure, after the result has been
                            // handled.
                            waitDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
