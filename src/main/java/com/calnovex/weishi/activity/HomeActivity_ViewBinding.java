/*
 * Finds the RadioGroup with id home_bottom_rg under a source view and stores it in HomeActivity's
 * homeBottomRg field. unbind later clears both that field and the stored target, so the binding
 * can be released only once.
 */
package com.calnovex.weishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovex.weishi.R;

/**
 * Binds the bottom tab group of HomeActivity. It has no click bindings.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // Without an explicit source view, the lookup starts from the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.homeBottomRg = Utils.findRequiredViewAsType(source, R.id.home_bottom_rg, "field 'homeBottomRg'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // target is set to null by the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeBottomRg = null;
    }
}
