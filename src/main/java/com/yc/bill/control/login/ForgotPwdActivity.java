/*
 * Verifies a phone number by SMS before a password reset. The send button requests a code and,
 * only after the server confirms sending, starts a 60-second countdown on that button. The confirm
 * button checks the number and code with the server and, on success, opens LoginResetPwdActivity
 * while this screen stays on the stack.
 */
package com.yc.bill.control.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.yc.bill.util.MyCountDownTimer;

public class ForgotPwdActivity extends BaseActivity {
    /**
     * Ticks every second for 60 seconds and is given sendTv, which it drives during the countdown.
     */
    private MyCountDownTimer myCountDownTimer;
    private WaitDialog waitDialog;
    @FindViewById(id = R.id.mobile)
    private EditText mobileEt;
    @FindViewById(id = R.id.code)
    private EditText codeEt;
    @FindViewById(id = R.id.send)
    private TextView sendTv;
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        waitDialog=new WaitDialog(mActivity);
        // Created after setContentView so that sendTv is already bound when it is passed in.
        myCountDownTimer=new MyCountDownTimer(60*1000,1000,sendTv);
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verify();
            }
        });
    }

    //发送验证码
    private void send(){
        String mobile=mobileEt.getText().toString().trim();
        // Only rejects numbers shorter than 11 characters after trimming; longer input passes and
        // is sent as is.
        if (TextUtils.isEmpty(mobile) || mobile.length()<11){
            PrintUtil.toastMakeText("请输入手机号");
        }else {
            waitDialog.show();
            UserBo.sendCode(mobile, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()){
                        PrintUtil.toastMakeText("短信已发送");
                        // The countdown starts only after the server reports success, so a failed
                        // send leaves the button usable at once.
                        myCountDownTimer.start();
                    }else {
                        result.printErrorMsg();
                    }
                    // Dismissed in both branches so the wait dialog never stays open after a
                    // reply.
                    waitDialog.dismiss();
                }
            });
        }
    }

    //验证
    private void verify(){
        String mobile=mobileEt.getText().toString().trim();
        String code=codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || mobile.length()<11){
            PrintUtil.toastMakeText("请输入手机号");
        }else if (TextUtils.isEmpty(code) || code.length()<4){
            PrintUtil.toastMakeText("请输入验证码");
        }else {
            waitDialog.show();
            UserBo.verifyPhone(mobile, code, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()){
                        // This activity is not finished here; the reset screen later clears it by
                        // finishing everything except LoginActivity.
                        startActivity(new Intent(mActivity, LoginResetPwdActivity.class));
                    }else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    }
}
