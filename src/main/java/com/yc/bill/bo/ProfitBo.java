/*
 * Static wrappers for profit server calls. Each posts ztid plus one period value through GeekHttp
 * to getServer() plus a fixed /YqjApi path with request code 0. Results arrive only at the given
 * listener.
 */
package com.yc.bill.bo;

import com.manggeek.android.geek.http.GeekHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yc.bill.BaseApplication;
import com.yc.bill.entity.BaseParams;

public class ProfitBo {

    /**
     * Sends ztid and kjqj, as profitSituation also does.
     */
    public static void incomeStatement(String ztid, String kjqj, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/incomeStatement", httpParams, listener);
    }

    public static void profitSituation(String ztid, String kjqj, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/profitSituation", httpParams, listener);
    }

    /**
     * Takes nf in place of kjqj, as revenueAndExpenditure also does.
     */
    public static void profitTrend(String ztid, String nf, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("nf", nf);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/profitTrend", httpParams, listener);
    }

    public static void revenueAndExpenditure(String ztid, String nf, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("nf", nf);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/revenueAndExpenditure", httpParams, listener);
    }
}
