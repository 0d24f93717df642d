/*
 * Binds the category screen's four view fields and routes taps on the left title-bar icon to the
 * activity's no-argument onViewClicked. Only that icon gets a listener, so only it is kept in a
 * field for unbind to detach. unbind nulls the four activity fields, removes the listener, and
 * throws if called again.
 */
package com.calnovex.weishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.weishi.R;

public class SortActivity_ViewBinding implements Unbinder {
  private SortActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View view7f0801bc;

  @UiThread
  public SortActivity_ViewBinding(SortActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortActivity_ViewBinding(final SortActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, this throws an exception naming the field and method.
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
    view7f0801bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
    target.ivTitleBarRight = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_right, "field 'ivTitleBarRight'", ImageView.class);
    target.recyclerSort = Utils.findRequiredViewAsType(source, R.id.recycler_sort, "field 'recyclerSort'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.ivTitleBarRight = null;
    target.recyclerSort = null;

    view7f0801bc.setOnClickListener(null);
    view7f0801bc = null;
  }
}
