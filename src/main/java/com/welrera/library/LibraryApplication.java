package com.welrera.library;

import android.content.Context;

/**
 * Holds the application context for the library's helpers; the app's Application sets it.
 */
public class LibraryApplication {
    private static Context context;

    public static void setContext(Context context) {
        LibraryApplication.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
