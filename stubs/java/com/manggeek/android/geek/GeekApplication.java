/*
 * Stand-in for the manggeek "geek" framework's GeekApplication, written from this project's
 * calls: keeps the application context for the framework's static helpers.
 */
package com.manggeek.android.geek;

import android.app.Application;
import android.content.Context;

public class GeekApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
