/*
 * Base activity that stores itself in a static context each time it is created or resumed. It also
 * shows and hides one loading indicator per activity, created on first use.
 */
package com.welrera.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welrera.library.utils.LoadingUtil;

public class BaseActivity extends FragmentActivity {
    /**
     * The activity in front: set in onCreate and again in onResume.
     */
    public static Context mContext;
    private LoadingUtil loadingUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
    }

    /**
     * The LoadingUtil is built from the context of the first call and kept; later contexts are
     * ignored. A call while it is already showing does nothing.
     */
    public void showLoading(Context context) {
        if (loadingUtil == null) {
            loadingUtil = new LoadingUtil(context);
        }
        if (!loadingUtil.isShowing()) {
            loadingUtil.show();
        }
    }

    /**
     * Does nothing before the first showLoading or when the indicator is already hidden.
     */
    public void dissLoading() {
        if (loadingUtil != null && loadingUtil.isShowing()) {
            loadingUtil.dismiss();
        }
    }
}
