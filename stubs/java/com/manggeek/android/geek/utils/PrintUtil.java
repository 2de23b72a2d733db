/*
 * Stand-in for the manggeek "geek" framework's PrintUtil, written from this project's calls:
 * short toasts and log lines.
 */
package com.manggeek.android.geek.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.manggeek.android.geek.GeekApplication;

public class PrintUtil {

    public static void toastMakeText(String text) {
        toastMakeText(GeekApplication.getContext(), text);
    }

    public static void toastMakeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void log(String message) {
        Log.i("Geek", message);
    }
}
