/*
 * Keeps the application context in the static field appContext when the process starts, and passes
 * the same context to LibraryApplication.
 */
package com.calnovex.weishi;

import android.app.Application;
import android.content.Context;

import com.welrera.library.LibraryApplication;

/**
 * <p>
 * 描述：全局context
 * </p>
 */
public class APP extends Application{
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        LibraryApplication.setContext(appContext);
    }
}
