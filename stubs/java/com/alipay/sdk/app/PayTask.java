/*
 * Stand-in for the Alipay SDK's PayTask, written from this project's calls: no payment can be
 * made here, so pay always answers "cancelled by the user" (resultStatus 6001) in Alipay's
 * result form.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
