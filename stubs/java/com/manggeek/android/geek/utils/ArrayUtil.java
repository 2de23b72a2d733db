/*
 * Stand-in for the manggeek "geek" framework's ArrayUtil, written from this project's calls:
 * a list of strings (picture URLs) joined with "," and split back.
 */
package com.manggeek.android.geek.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtil {

    private static final String SEPARATOR = ",";

    public static String listToString(List<String> list) {
        return TextUtils.join(SEPARATOR, list);
    }

    public static List<String> stringToList(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(text.split(SEPARATOR, -1)));
    }
}
