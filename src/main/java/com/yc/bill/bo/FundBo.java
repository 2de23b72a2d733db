/*
 * Static wrappers for fund and voucher server calls. Each posts a fresh BaseParams through
 * GeekHttp to getServer() plus a fixed /YqjApi path with request code 0, and hands the reply to
 * the given listener. Three of the four calls send ztid and kjqj.
 */
package com.yc.bill.bo;

import com.manggeek.android.geek.http.GeekHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yc.bill.BaseApplication;
import com.yc.bill.entity.BaseParams;

public class FundBo {

    /**
     * lx is sent as given, alongside ztid and kjqj.
     */
    public static void balanceSheet(String ztid, String kjqj, String lx, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        httpParams.put("lx", lx);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/balanceSheet", httpParams, listener);
    }

    public static void fundSituation(String ztid, String kjqj, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/fundSituation", httpParams, listener);
    }

    /**
     * Paged form of the list: page is added as an int after ztid and kjqj.
     */
    public static void getPzs(String ztid, String kjqj, int page, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        httpParams.put("page", page);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getPzs", httpParams, listener);
    }

    /**
     * The only call here without ztid; it posts pzid and pzhid.
     */
    public static void getPzById(String pzid, String pzhid, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("pzid", pzid);
        httpParams.put("pzhid", pzhid);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getPzById", httpParams, listener);
    }
}
