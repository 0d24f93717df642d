/*
 * Contract the controller drives to swap a host view for loading or message layouts, then restore
 * it.
 */
package com.welrera.library.ui.load;

import android.view.View;

public interface IVaryViewHelper {
    void showLoading(View view);

    void disLoading();

    View getCurrentView();

    void showLayout(View view);

    View getView();

    View inflate(int layoutId);

    void restoreView();
}
