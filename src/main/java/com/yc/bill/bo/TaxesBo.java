/*
 * Single server call that posts ztid and kjqj to /YqjApi/taxSituation with request code 0 and
 * hands the reply to the listener.
 */
package com.yc.bill.bo;

import com.manggeek.android.geek.http.GeekHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yc.bill.BaseApplication;
import com.yc.bill.entity.BaseParams;

public class TaxesBo {

    public static void taxSituation(String ztid, String kjqj, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("ztid", ztid);
        httpParams.put("kjqj", kjqj);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/taxSituation", httpParams, listener);
    }
}
