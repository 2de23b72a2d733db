/*
 * Sends one account, ledger, payment or message request per method by filling a new BaseParams
 * with the given form fields and posting it to a path under BaseApplication.getServer(). The
 * caller's OnResponseListener gets the reply; nothing here reads or checks it. No state is shared
 * between the methods, so they can be called in any order and each call is independent.
 */
package com.yc.bill.bo;

import com.manggeek.android.geek.http.GeekHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yc.bill.BaseApplication;
import com.yc.bill.entity.BaseParams;

public class UserBo {

    public static void login(String username, String password, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("phonenum", username);
        httpParams.put("password", password);
        // Every method here passes 0 as the request code, so a listener shared by several calls
        // cannot tell them apart by that code.
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/login", httpParams, listener);
    }

    public static void sendCode(String phoneNum, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("phonenum", phoneNum);
        // Only the phone number is sent; the code that comes back by this call is checked later
        // through verifyPhone under the key yzm.
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getYzm", httpParams, listener);
    }

    public static void verifyPhone(String phoneNum, String code, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("phonenum", phoneNum);
        httpParams.put("yzm", code);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/verifyPhonenum", httpParams, listener);
    }

    /**
     * The request carries only newPwd and no phone number or user id.
     */
    public static void resetPwd(String pwd, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("newPwd", pwd);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/resetPwd", httpParams, listener);
    }

    /**
     * The phone number goes with both passwords, so the change is tied to that account in the
     * request itself.
     */
    public static void modifyPwd(String phoneNum, String oldPwd, String newPwd, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("phonenum", phoneNum);
        httpParams.put("oldPwd", oldPwd);
        httpParams.put("newPwd", newPwd);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/modifyPwd", httpParams, listener);
    }

    public static void queryZts(OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        // No fields are put into the params before posting.
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/queryZts", httpParams, listener);
    }

    /**
     * The ztid and kjqj strings are passed through unchanged; callers decide their format.
     */
    public static void getHome(String ztid, String kjqj, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getHomeInterface", httpParams, listener);
    }

    public static void createOrder(String orderid, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("orderId", orderid);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getOrderStringForAlipay", httpParams, listener);
    }

    /**
     * All four values are posted as strings under their own keys, out_trade_no keeping its
     * snake-case name.
     */
    public static void receivePayInfo(String ztid, String zfjg, String out_trade_no, String ddid, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("zfjg", zfjg);
        httpParams.put("out_trade_no", out_trade_no);
        httpParams.put("ddid", ddid);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/receiveAppPaymentInformation", httpParams, listener);
    }

    public static void getMessage(String userId, int page, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("userId", userId);
        // The page is put as an int, unlike the other fields, which are all strings.
        httpParams.put("page", page);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getMessage", httpParams, listener);
    }

    public static void getMessageById(String messageId, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("msgId", messageId);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getMessageById", httpParams, listener);
    }

    public static void getUnreadMessage(String userId, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("userId", userId);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/hasUnreadMessage", httpParams, listener);
    }

    /**
     * Only ztid is sent.
     */
    public static void createRenewOrder(String ztid, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/createRenewOrder", httpParams, listener);
    }
}
