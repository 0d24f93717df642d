/*
 * Binds the settings activity's seven view fields and puts a debounced click listener on six of
 * them. Each listener forwards the clicked view to the activity's single onViewClicked(View),
 * which switches on its id. The title text is bound without a listener. Each clickable view is
 * also kept in its own field so unbind can detach it. unbind nulls the activity's fields first,
 * then releases these, and works only once.
 */
package com.calnovex.weishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.weishi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * There is one field per clickable view, in the order they are bound below. A new clickable row
   * needs a field here, a listener in the constructor and a release in unbind.
   */
  private View view7f0801bc;

  private View view7f0802aa;

  private View view7f0802a7;

  private View view7f0802a0;

  private View view7f0802a5;

  private View view7f0802a6;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Without an explicit root, the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, this throws an exception naming the field rather than leaving the
    // field null.
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
    view7f0801bc = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through lets the activity's switch tell which row was tapped; all six
        // listeners share this pattern.
        target.onViewClicked(p0);
      }
    });
    target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_share, "field 'tvSettingShare' and method 'onViewClicked'");
    target.tvSettingShare = Utils.castView(view, R.id.tv_setting_share, "field 'tvSettingShare'", TextView.class);
    view7f0802aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_idea, "field 'tvSettingIdea' and method 'onViewClicked'");
    target.tvSettingIdea = Utils.castView(view, R.id.tv_setting_idea, "field 'tvSettingIdea'", TextView.class);
    view7f0802a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_about, "field 'tvSettingAbout' and method 'onViewClicked'");
    target.tvSettingAbout = Utils.castView(view, R.id.tv_setting_about, "field 'tvSettingAbout'", TextView.class);
    view7f0802a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_clear_cache, "field 'tvSettingClearCache' and method 'onViewClicked'");
    target.tvSettingClearCache = Utils.castView(view, R.id.tv_setting_clear_cache, "field 'tvSettingClearCache'", TextView.class);
    view7f0802a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_exit_login, "field 'tvSettingExitLogin' and method 'onViewClicked'");
    target.tvSettingExitLogin = Utils.castView(view, R.id.tv_setting_exit_login, "field 'tvSettingExitLogin'", TextView.class);
    view7f0802a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.tvSettingShare = null;
    target.tvSettingIdea = null;
    target.tvSettingAbout = null;
    target.tvSettingClearCache = null;
    target.tvSettingExitLogin = null;

    // Removing each listener releases the anonymous class, which holds the activity through the
    // final target parameter.
    view7f0801bc.setOnClickListener(null);
    view7f0801bc = null;
    view7f0802aa.setOnClickListener(null);
    view7f0802aa = null;
    view7f0802a7.setOnClickListener(null);
    view7f0802a7 = null;
    view7f0802a0.setOnClickListener(null);
    view7f0802a0 = null;
    view7f0802a5.setOnClickListener(null);
    view7f0802a5 = null;
    view7f0802a6.setOnClickListener(null);
    view7f0802a6 = null;
  }
}
