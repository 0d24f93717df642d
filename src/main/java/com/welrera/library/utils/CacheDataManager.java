/*
 * Measures and empties the app's internal cache directory, plus the external one when external
 * storage is mounted. Both operations walk the folders recursively. Sizes are summed in bytes and
 * formatted with one decimal as KB, MB or GB. Clearing removes everything inside the folders but
 * keeps the cache directories themselves.
 */
package com.welrera.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        File externalCache = getExternalCacheDir(context);
        if (externalCache != null) {
            size += getFolderSize(externalCache);
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        File externalCache = getExternalCacheDir(context);
        if (externalCache != null) {
            deleteContents(externalCache);
        }
    }

    private static File getExternalCacheDir(Context context) {
        // Returns null when storage is not mounted. Context.getExternalCacheDir can also return
        // null, and callers skip both cases the same way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir();
        }
        return null;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        // listFiles returns null for a path that is not a readable directory, so there is nothing
        // to delete.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete fails on a directory that still
                // has entries.
                deleteContents(child);
            }
            // The result of delete is not checked, so files that cannot be removed stay in place
            // silently.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] children = file.listFiles();
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            // Only file lengths count; directory entries add nothing themselves.
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * e.g. 0 -> "0K", 1536 -> "1.5KB", 1258291 -> "1.2MB".
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // The unit is the first one whose quotient is at least 1 while the next is below 1. For
        // example, 3221225472 bytes gives gb = 3.0 and the result "3.0GB".
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return round(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return round(mb) + "MB";
        }
        return round(gb) + "GB";
    }

    private static String round(double value) {
        // new BigDecimal(double) keeps the exact binary value before rounding half up, so 1.25
        // becomes "1.3".
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
