/*
 * HTTP parameter set that starts with deviceID whenever BaseApplication reports a non-null device
 * ID.
 */
package com.yc.bill.entity;

import com.manggeek.android.geek.http.HttpParams;
import com.yc.bill.BaseApplication;

public class BaseParams extends HttpParams {
    public BaseParams() {
        if (BaseApplication.getPhoneDeviceId() != null){
            put("deviceID", BaseApplication.getPhoneDeviceId());
        }
    }
}
