/*
 * Static wrappers for company-level server calls. Each packs its arguments into a new BaseParams
 * and posts it through GeekHttp to getServer() plus a fixed /YqjApi path with request code 0, so
 * results reach only the listener passed in. Four of the five take only ztid.
 */
package com.yc.bill.bo;

import com.manggeek.android.geek.http.GeekHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yc.bill.BaseApplication;
import com.yc.bill.entity.BaseParams;

public class CompanyBo {

    public static void getCompanyInfo(String ztid, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getCompanyInfo", httpParams, listener);
    }

    public static void billingInfomation(String ztid, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/billingInfomation", httpParams, listener);
    }

    public static void getAccounting(String ztid, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getAccounting", httpParams, listener);
    }

    /**
     * Sends an empty BaseParams, so the path is the only thing this call adds.
     */
    public static void contactUs(OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/contactUs", httpParams, listener);
    }

    /**
     * Posts ztid alone to /YqjApi/getYearInterval.
     */
    public static void getYearInterval(String ztid, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getYearInterval", httpParams, listener);
    }
}
