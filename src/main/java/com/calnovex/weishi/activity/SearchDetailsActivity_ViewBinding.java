/*
 * Binds the views of a search-details screen into its activity's fields and wires the title bar's
 * left icon to the activity's no-argument click handler. Every lookup goes through one root view,
 * so binding must run after the content view is set. unbind nulls the fields, detaches the
 * listener and may be called only once.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class SearchDetailsActivity_ViewBinding implements Unbinder {
  private SearchDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other bound views have no listener and
   * need no field here.
   */
  private View view7f0801bc;

  @UiThread
  public SearchDetailsActivity_ViewBinding(SearchDetailsActivity target) {
    // With only an activity, the window's decor view becomes the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDetailsActivity_ViewBinding(final SearchDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the layout lacks this
    // id, so a layout change fails at bind time instead of leaving a null field.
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
    target.recyclerSearchDetails = Utils.findRequiredViewAsType(source, R.id.recycler_search_details, "field 'recyclerSearchDetails'", RecyclerView.class);
    target.refreshFooterSearchDetails = Utils.findRequiredViewAsType(source, R.id.refresh_footer_search_details, "field 'refreshFooterSearchDetails'", ClassicsFooter.class);
    target.refreshSearchDetails = Utils.findRequiredViewAsType(source, R.id.refresh_search_details, "field 'refreshSearchDetails'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDetailsActivity target = this.target;
    // A second call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.recyclerSearchDetails = null;
    target.refreshFooterSearchDetails = null;
    target.refreshSearchDetails = null;

    view7f0801bc.setOnClickListener(null);
    view7f0801bc = null;
  }
}
