/*
 * Stand-in for the manggeek "geek" framework's JSONUtil, written from this project's calls:
 * hands on to Gson.
 */
package com.manggeek.android.geek.utils;

import com.google.gson.Gson;

public class JSONUtil {

    private static final Gson gson = new Gson();

    public static String toString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T getObj(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
