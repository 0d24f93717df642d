/*
 * Shows a short toast using the application context, so callers need no activity.
 */
package com.welrera.library.utils;

import android.widget.Toast;

import com.welrera.library.LibraryApplication;

public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(LibraryApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
