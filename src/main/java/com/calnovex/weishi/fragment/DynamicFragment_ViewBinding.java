/*
 * Binds DynamicFragment's view fields by looking up each id in the inflated view and casting the
 * result to the field's type. Clicks on the submit image go to onViewClicked through a debouncing
 * listener. unbind reverses all of this: it nulls every bound field, detaches that click listener
 * and clears the stored target, so a second unbind throws IllegalStateException.
 */
package com.calnovex.weishi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.weishi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  /**
   * Keeps the clickable view so unbind can remove its listener after the fragment's field has been
   * nulled.
   */
  private View view2131230863;

  @UiThread
  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks this id, with the quoted text naming the field
    // and method in the message.
    view = Utils.findRequiredView(source, R.id.iv_dynamic_fragment_submit, "field 'ivDynamicFragmentSubmit' and method 'onViewClicked'");
    target.ivDynamicFragmentSubmit = Utils.castView(view, R.id.iv_dynamic_fragment_submit, "field 'ivDynamicFragmentSubmit'", ImageView.class);
    view2131230863 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llHomeSearch = Utils.findRequiredViewAsType(source, R.id.ll_home_search, "field 'llHomeSearch'", LinearLayout.class);
    target.recyclerDynamicFragment = Utils.findRequiredViewAsType(source, R.id.recycler_dynamic_fragment, "field 'recyclerDynamicFragment'", RecyclerView.class);
    target.refreshFooterDynamic = Utils.findRequiredViewAsType(source, R.id.refresh_footer_dynamic, "field 'refreshFooterDynamic'", ClassicsFooter.class);
    target.refreshDynamicFragment = Utils.findRequiredViewAsType(source, R.id.refresh_dynamic_fragment, "field 'refreshDynamicFragment'", SmartRefreshLayout.class);
    target.etDynamicSearchContent = Utils.findRequiredViewAsType(source, R.id.et_dynamic_search_content, "field 'etDynamicSearchContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind hits the null check above and
    // throws.
    this.target = null;

    target.ivDynamicFragmentSubmit = null;
    target.llHomeSearch = null;
    target.recyclerDynamicFragment = null;
    target.refreshFooterDynamic = null;
    target.refreshDynamicFragment = null;
    target.etDynamicSearchContent = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous click
    // handler.
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
  }
}
