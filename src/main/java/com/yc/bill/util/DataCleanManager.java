/*
 * Measures and empties the app's internal cache directory and, when the platform provides one, its
 * external cache directory. getTotalCacheSize sums file lengths recursively and formats the byte
 * count with getFormatSize; clearAllCache removes both trees with deleteDir. For a plain file or
 * unreadable directory, listFiles returns null, which counts as 0 bytes. Everything is static and
 * no state is kept.
 */
package com.yc.bill.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    /** The app's cache size as text, e.g. "0K" when empty or "1.25MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Works depth-first, because a directory only deletes once it is empty. The first child that
     * fails stops the walk and returns false, leaving the rest in place. A null dir counts as
     * success.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String child : dir.list()) {
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
        }
        return dir == null || dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    /**
     * Example: 1536 bytes is 1.5 KB, which is below 1024, so the unit stays KB and the result
     * prints "1.50KB". The loop stops at TB, so anything larger stays in TB.
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        while (kiloByte >= 1024 && unit < units.length - 1) {
            kiloByte /= 1024;
            unit++;
        }
        return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
