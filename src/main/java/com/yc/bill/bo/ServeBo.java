/*
 * Static wrappers for service-content server calls. Each posts a BaseParams through GeekHttp to
 * getServer() plus a fixed /YqjApi path with request code 0.
 */
package com.yc.bill.bo;

import com.manggeek.android.geek.http.GeekHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yc.bill.BaseApplication;
import com.yc.bill.entity.BaseParams;

public class ServeBo {

    /**
     * Only page is sent, as an int.
     */
    public static void getKnowledge(int page, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("page", page);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getKnowledge", httpParams, listener);
    }

    public static void getKnowledgeById(String answerId, OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        httpParams.put("answerId", answerId);
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getKnowledgeById", httpParams, listener);
    }

    /**
     * Sends an empty BaseParams.
     */
    public static void getRecommendedBusiness(OnResponseListener listener) {
        BaseParams httpParams = new BaseParams();
        GeekHttp.getHttp().post(0, BaseApplication.getServer() + "/YqjApi/getRecommendedBusiness", httpParams, listener);
    }
}
