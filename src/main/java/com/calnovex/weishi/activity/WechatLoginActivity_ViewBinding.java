/*
 * Connects the WeChat login screen's back row and login image to their fields and sends taps on
 * both to the activity's onViewClicked. That handler finishes on back and starts authorization on
 * the image. unbind clears the fields and listeners once and throws on a second call.
 */
package com.calnovex.weishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.weishi.R;

public class WechatLoginActivity_ViewBinding implements Unbinder {
  private WechatLoginActivity target;

  private View wcBackView;

  private View wclImgView;

  @UiThread
  public WechatLoginActivity_ViewBinding(WechatLoginActivity target) {
    // Searching from the window decor view requires both ids to be in the content set by
    // setContentView, which the activity calls before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatLoginActivity_ViewBinding(final WechatLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wc_back, "field 'wcBack' and method 'onViewClicked'");
    target.wcBack = Utils.castView(view, R.id.wc_back, "field 'wcBack'", LinearLayout.class);
    wcBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wcl_img, "field 'wclImg' and method 'onViewClicked'");
    target.wclImg = Utils.castView(view, R.id.wcl_img, "field 'wclImg'", ImageView.class);
    wclImgView = view;
    // Debounced, so a rapid second tap is dropped and no duplicate authorization request is sent.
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
    WechatLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wcBack = null;
    target.wclImg = null;

    // Detaching the listeners drops the activity reference that each one captured.
    wcBackView.setOnClickListener(null);
    wcBackView = null;
    wclImgView.setOnClickListener(null);
    wclImgView = null;
  }
}
