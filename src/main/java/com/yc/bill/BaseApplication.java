package com.yc.bill;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.manggeek.android.geek.GeekApplication;

public class BaseApplication extends GeekApplication {

    /** The back-end server's root address; the system property bill.server points runs and tests elsewhere. */
    public static String getServer() {
        return System.getProperty("bill.server", "http://203.0.113.10:1919");
    }

    /** This device's id (the TelephonyManager's, as LoginActivity reads it), sent as deviceID with every request. */
    public static String getPhoneDeviceId() {
        if (getContext() == null) {
            return null;
        }
        try {
            return ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException notGranted) {
            return null;
        }
    }
}
