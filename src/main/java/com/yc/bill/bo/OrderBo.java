/*
 * Order server calls. getOrders and getOrderById post a BaseParams to /YqjApi paths with request
 * code 0, like the other Bo classes. receiveAppPaymentInformation posts nothing itself and
 * forwards to UserBo.
 */
package com.yc.bill.bo;

import com.manggeek.android.geek.http.GeekHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yc.bill.BaseApplication;
import com.yc.bill.entity.BaseParams;

public class OrderBo {

    /**
     * Sends userId and an int page.
     */
    public static void getOrders(String userId, int page, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("userId", userId);
        httpParams.put("page", page);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getOrders", httpParams, listener);
    }

    public static void getOrderById(String orderId, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("orderId", orderId);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getOrderById", httpParams, listener);
    }

    public static void receiveAppPaymentInformation(String orderId, int zfjg, String ztid, String outTradeNo, OnResponseListener listener) {
        // Reorders the arguments to ztid, zfjg, outTradeNo, orderId for UserBo.receivePayInfo and
        // turns zfjg into a String, e.g. 1 becomes "1".
        UserBo.receivePayInfo(ztid, String.valueOf(zfjg), outTradeNo, orderId, listener);
    }
}
