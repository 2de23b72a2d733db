/*
 * Stand-in for the manggeek "geek" framework's StringCache, written from this project's calls:
 * strings kept in the app's SharedPreferences, so they survive a restart.
 */
package com.manggeek.android.geek.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.manggeek.android.geek.GeekApplication;

public class StringCache {

    private static SharedPreferences preferences() {
        return GeekApplication.getContext().getSharedPreferences("geek_string_cache", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    public static String get(String key) {
        return preferences().getString(key, null);
    }

    public static boolean remove(String key) {
        return preferences().edit().remove(key).commit();
    }
}
