/*
 * A ProgressDialog that replaces its content with my_loading_view, sized to wrap its content,
 * closable with back but not by a touch outside. The setup runs in onCreate, which the dialog
 * framework calls on first show, so the constructors only store the context.
 */
package com.welrera.library.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.welrera.library.LibraryApplication;
import com.welrera.library.R;

public class LoadingUtil extends ProgressDialog {
    /**
     * Kept so onCreate can hand the constructor's context to init.
     */
    private Context mContext;

    public LoadingUtil(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public LoadingUtil(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(mContext);
    }

    private void init(Context mContext) {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Called after super.onCreate so this layout replaces the built-in progress content.
        setContentView(R.layout.my_loading_view);
        // Attributes are read, changed and set back so the window wraps its content instead of
        // taking the theme's width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        LayoutInflater.from(LibraryApplication.getContext()).inflate(R.layout.loading, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
