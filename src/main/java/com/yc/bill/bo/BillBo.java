/*
 * Static wrappers for bill-related server calls. Each one packs its arguments into a new
 * BaseParams under keys of the same names. It then posts them through GeekHttp to
 * BaseApplication.getServer() plus a fixed /YqjApi path. No method waits for the reply; results
 * reach only the listener passed in. Every call uses request code 0, so one listener shared by
 * several of these calls cannot tell them apart by what.
 */
package com.yc.bill.bo;

import com.manggeek.android.geek.http.GeekHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yc.bill.BaseApplication;
import com.yc.bill.entity.BaseParams;

public class BillBo {

    /**
     * Posts ztid, kjqj, lx and page to /YqjApi/companyContacts; page goes in as an int, the rest
     * as the strings given.
     */
    public static void companyContacts(String ztid, String kjqj, String lx, int page, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        httpParams.put("lx", lx);
        httpParams.put("page", page);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/companyContacts", httpParams, listener);
    }

    /**
     * Posts ztid, kmdm, ksqj and jsqj; unlike companyContacts it takes no page.
     */
    public static void companyContactsDetail(String ztid, String kmdm, String ksqj, String jsqj, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("kmdm", kmdm);
        httpParams.put("ksqj", ksqj);
        httpParams.put("jsqj", jsqj);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/companyContactsDetail", httpParams, listener);
    }

    /**
     * Six values, each under its own parameter name, of which page is the only int.
     */
    public static void getBillInfomation(String cxParam, String pjlb, String jtlb, int page, String ztid, String kjqj, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("cxParam", cxParam);
        httpParams.put("pjlb", pjlb);
        httpParams.put("jtlb", jtlb);
        httpParams.put("page", page);
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getBillInfomation", httpParams, listener);
    }

    /**
     * Posts page, ztid and kjqj to /YqjApi/getBillPicId.
     */
    public static void getBillPicId(int page, String ztid, String kjqj, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("page", page);
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getBillPicId", httpParams, listener);
    }

    /**
     * Needs only ztid.
     */
    public static void queryPjLb(String ztid, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/queryPjLb", httpParams, listener);
    }

    /**
     * Same as queryPjLb with pjlb added.
     */
    public static void queryJtLb(String ztid, String pjlb, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("pjlb", pjlb);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/queryJtLb", httpParams, listener);
    }
}
