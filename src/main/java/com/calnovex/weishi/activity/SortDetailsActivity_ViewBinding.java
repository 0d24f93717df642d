/*
 * Connects SortDetailsActivity to its layout. It looks up the back button, title text and list by
 * id, casts each to its field type and stores it in the activity, and routes back-button clicks to
 * onViewClicked through a debouncing listener. unbind reverses all of this and may run only once.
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

public class SortDetailsActivity_ViewBinding implements Unbinder {
  private SortDetailsActivity target;

  /**
   * Keeps the back button so unbind can still detach its click listener after the activity's
   * fields are cleared.
   */
  private View view7f0800a1;

  @UiThread
  public SortDetailsActivity_ViewBinding(SortDetailsActivity target) {
    // With no view given, the search runs over the activity window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortDetailsActivity_ViewBinding(final SortDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
    view7f0800a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
    target.recyclerSortDetails = Utils.findRequiredViewAsType(source, R.id.recycler_sort_details, "field 'recyclerSortDetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortDetailsActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.recyclerSortDetails = null;

    view7f0800a1.setOnClickListener(null);
    view7f0800a1 = null;
  }
}
