/*
 * Stand-in for the manggeek "geek" framework's Result, written from this project's calls: the
 * server's JSON answer (read by Gson): status "1"/"0", message, data (an object or a list) and
 * the extra string fields some endpoints give.
 */
package com.manggeek.android.geek.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.manggeek.android.geek.utils.PrintUtil;

import java.util.ArrayList;
import java.util.List;

public class Result {

    private static final Gson gson = new Gson();

    private String status;
    private String message;
    private JsonElement data;
    private String userId;
    private String sfl;
    private String dj;
    private String pz;
    private String hjje;
    private String outTradeNo;
    private String orderString;

    public boolean isSuccess() {
        return "1".equals(status);
    }

    public void printErrorMsg() {
        PrintUtil.toastMakeText(message);
    }

    public <T> T getObj(Class<T> cls) {
        return gson.fromJson(data, cls);
    }

    public <T> List<T> getListObj(Class<T> cls) {
        List<T> list = new ArrayList<T>();
        if (data != null && data.isJsonArray()) {
            for (JsonElement element : data.getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
        }
        return list;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getSfl() {
        return sfl;
    }

    public String getDj() {
        return dj;
    }

    public String getPz() {
        return pz;
    }

    public String getHjje() {
        return hjje;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getOrderString() {
        return orderString;
    }
}
