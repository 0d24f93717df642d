/*
 * Connects a HomeFragment to its inflated layout. The constructor finds six required views in the
 * source view and stores them in the fragment's fields. Taps on the sort icon and on the search
 * text both go through a debouncing listener to the fragment's onViewClicked. Those two clickable
 * views are also kept in this object so that unbind can remove their listeners. unbind may run
 * only once after binding: it clears the fragment's fields and the listeners, and a second call
 * throws IllegalStateException.
 */
package com.calnovex.weishi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.weishi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * Holds the sort icon only so that unbind can remove its click listener.
   */
  private View view2131230869;

  private View view2131230868;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source, and the string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_home_fragment_sort, "field 'ivHomeFragmentSort' and method 'onViewClicked'");
    target.ivHomeFragmentSort = Utils.castView(view, R.id.iv_home_fragment_sort, "field 'ivHomeFragmentSort'", ImageView.class);
    view2131230869 = view;
    // The debouncing listener drops repeated taps in quick succession, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_fragment_search, "field 'ivHomeFragmentSearch' and method 'onViewClicked'");
    // Whatever the field name suggests, the view is cast to TextView, and castView fails if the
    // layout holds another type.
    target.ivHomeFragmentSearch = Utils.castView(view, R.id.iv_home_fragment_search, "field 'ivHomeFragmentSearch'", TextView.class);
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llHomeSearch = Utils.findRequiredViewAsType(source, R.id.ll_home_search, "field 'llHomeSearch'", LinearLayout.class);
    target.homeFragmentRecycler = Utils.findRequiredViewAsType(source, R.id.home_fragment_recycler, "field 'homeFragmentRecycler'", RecyclerView.class);
    target.refreshHomeFragment = Utils.findRequiredViewAsType(source, R.id.refresh_home_fragment, "field 'refreshHomeFragment'", SmartRefreshLayout.class);
    target.refreshFooterHome = Utils.findRequiredViewAsType(source, R.id.refresh_footer_home, "field 'refreshFooterHome'", ClassicsFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Checked before anything is cleared, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeFragmentSort = null;
    target.ivHomeFragmentSearch = null;
    target.llHomeSearch = null;
    target.homeFragmentRecycler = null;
    target.refreshHomeFragment = null;
    target.refreshFooterHome = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    view2131230869.setOnClickListener(null);
    view2131230869 = null;
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
  }
}
