/*
 * Stand-in for the manggeek "geek" framework's Window, written from this project's calls:
 * the screen's size in px and dp to px, from the app context's DisplayMetrics.
 */
package com.manggeek.android.geek.utils;

import android.util.DisplayMetrics;

import com.manggeek.android.geek.GeekApplication;

public class Window {

    private static DisplayMetrics metrics() {
        return GeekApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int getWith() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int toPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }
}
