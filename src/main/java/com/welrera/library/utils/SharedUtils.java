/*
 * Static wrapper over one SharedPreferences file: init stores the context and file name that every
 * read and write then uses, so it must run before any other call. Each put commits one value
 * synchronously, and the getters return fixed defaults when a key is absent.
 */
package com.welrera.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedUtils {
    /**
     * File name used until init replaces it.
     */
    private static String sharedName = "app";
    /**
     * Null until init runs, so getShared would throw before then.
     */
    private static Context context;
    public static void init(Context context, String sharedName) {
        SharedUtils.sharedName = sharedName;
        SharedUtils.context = context;
    }

    public static SharedPreferences getShared() {
        // Fetched on every call; MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
    }

    /**
     * The type is chosen by instanceof; null, a Set or any other type matches no branch and
     * nothing is stored.
     */
    public static void put(String key, Object obj) {
        if (obj instanceof String) {
            getShared().edit().putString(key, (String) obj).commit();
        } else if (obj instanceof Boolean) {
            getShared().edit().putBoolean(key, (Boolean) obj).commit();
        } else if (obj instanceof Integer) {
            getShared().edit().putInt(key, (Integer) obj).commit();
        } else if (obj instanceof Long) {
            getShared().edit().putLong(key, (Long) obj).commit();
        } else if (obj instanceof Float) {
            getShared().edit().putFloat(key, (Float) obj).commit();
        }
    }

    public static String getString(String key) {
        return getShared().getString(key, "");
    }

    public static Boolean getBoolean(String key) {
        return getShared().getBoolean(key, false);
    }

    public static Integer getInteger(String key) {
        // -999 marks a missing key, so a stored -999 cannot be told apart from absence.
        return getShared().getInt(key, -999);
    }

    public static Long getLong(String key) {
        return getShared().getLong(key, -999);
    }

    public static Float getFloat(String key) {
        return getShared().getFloat(key, -999);
    }

    public static Set<String> getSet(String key) {
        // A new empty set is returned when the key is absent; put has no branch that writes sets.
        return getShared().getStringSet(key, new HashSet<String>());
    }

}
