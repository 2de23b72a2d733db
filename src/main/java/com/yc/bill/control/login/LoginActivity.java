/*
 * Runs the login screen. On start it asks for READ_PHONE_STATE with request code 1; if the user
 * has denied it permanently, a dialog sends them to system settings. On login the typed mobile and
 * password go to UserBo.login unchecked. On success a new User holding the device ID (with "-Bill"
 * appended) and the returned user ID is stored in UserCache before MainActivity opens. The forgot
 * link opens ForgotPwdActivity.
 */
package com.yc.bill.control.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yc.bill.BaseActivity;
import com.yc.bill.BaseApplication;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.UserBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.control.main.MainActivity;
import com.yc.bill.entity.User;

import java.util.List;

//登录页
public class LoginActivity extends BaseActivity {
    @FindViewById(id = R.id.mobile)
    private EditText mobileEt;
    /**
     * Despite the id R.id.code, this field supplies the password.
     */
    @FindViewById(id = R.id.code)
    private EditText passwordEt;
    @FindViewById(id = R.id.login)
    private TextView loginTv;
    @FindViewById(id = R.id.forgot)
    private TextView forgotTv;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // Runs right after setContentView; the reply is handled by listener below, whose request
        // code matches this 1.
        AndPermission.with(mActivity)
                .requestCode(1)
                .permission("android.permission.READ_PHONE_STATE")
                .callback(listener)
                .start();
    }
    private void initView() {
        loginTv.setOnClickListener(clickListener);
        forgotTv.setOnClickListener(clickListener);
    }

    /**
     * One listener serves both buttons, telling them apart by view identity.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view==loginTv){
                // No empty or length check is made locally; validation is left to the server
                // reply.
                String mobile=mobileEt.getText().toString();
                String password=passwordEt.getText().toString(); //password
                UserBo.login(mobile, password, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result result) {
                        if (result.isSuccess()){
                            // Reads the device ID as the requests send it: none without the
                            // permission requested in onCreate.
                            // A fresh User replaces any cached one, so only the device ID and user
                            // ID are set; fields such as ztid stay at their defaults.
                            User user=new User();
                            user.setDeviceID(BaseApplication.getPhoneDeviceId()+"-Bill");
                            user.setUserId(result.getUserId());
                            UserCache.putUser(user);
                            PrintUtil.toastMakeText("登陆成功");
                            // LoginActivity is not finished, so it stays under MainActivity on the
                            // stack.
                            startActivity(new Intent(mActivity, MainActivity.class));
                        }else {
                            result.printErrorMsg();
                        }
                    }
                });

            }else if (view==forgotTv){
                startActivity(new Intent(mActivity, ForgotPwdActivity.class));
            }
        }
    };

    //申请设备识别码
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                // 用自定义的提示语。
                AndPermission.defaultSettingDialog(mActivity, 1)
                        .setTitle("手机信息权限申请失败")
                        .setMessage("您拒绝了必要的信息权限，不能登陆，请在设置中授权！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
}
