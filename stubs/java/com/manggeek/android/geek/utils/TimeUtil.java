/*
 * Stand-in for the manggeek "geek" framework's TimeUtil, written from this project's calls:
 * formats a date with a SimpleDateFormat pattern.
 */
package com.manggeek.android.geek.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String parseString(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
