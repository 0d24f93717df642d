/*
 * Attaches the views of a MineFragment's layout to the fragment's fields, and sends clicks from
 * four of them (settings icon, works tab, collection tab, login row) to the fragment's one
 * onViewClicked method. The constructor finds each view by id under the given root and throws if a
 * view is missing or has the wrong type. It also keeps the four clickable views in its own fields.
 * unbind undoes all of this: it clears the fragment's fields, removes the listeners and drops its
 * own references. It can succeed only once per binding.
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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.welrera.library.ui.RoundImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards means the binding has been cleared.
   */
  private MineFragment target;

  /**
   * The four view fields are kept only so unbind can remove the listeners it attached, because the
   * fragment's own fields are nulled first.
   */
  private View ivMineSettingView;
  private View tvShowMineWorkView;
  private View tvShowMineCollectionView;
  private View llMineLoginView;

  /**
   * Must run on the UI thread. source must be the inflated root that contains every id looked up
   * below.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // If the id is absent, this description goes into the exception message, naming both the field
    // and the click method that depend on the view.
    view = Utils.findRequiredView(source, R.id.iv_mine_setting, "field 'ivMineSetting' and method 'onViewClicked'");
    target.ivMineSetting = Utils.castView(view, R.id.iv_mine_setting, "field 'ivMineSetting'", ImageView.class);
    ivMineSettingView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap makes one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners pass the clicked view through unchanged, so the fragment must tell
        // them apart by the view's id.
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept in this class.
    target.rivMineHead = Utils.findRequiredViewAsType(source, R.id.riv_mine_head, "field 'rivMineHead'", RoundImageView.class);
    target.tvMineName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_mine_work, "field 'tvShowMineWork' and method 'onViewClicked'");
    target.tvShowMineWork = Utils.castView(view, R.id.tv_show_mine_work, "field 'tvShowMineWork'", TextView.class);
    tvShowMineWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_mine_collection, "field 'tvShowMineCollection' and method 'onViewClicked'");
    target.tvShowMineCollection = Utils.castView(view, R.id.tv_show_mine_collection, "field 'tvShowMineCollection'", TextView.class);
    tvShowMineCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.worksRecyclerMine = Utils.findRequiredViewAsType(source, R.id.works_recycler_mine, "field 'worksRecyclerMine'", RecyclerView.class);
    target.collectionRecyclerMine = Utils.findRequiredViewAsType(source, R.id.collection_recycler_mine, "field 'collectionRecyclerMine'", RecyclerView.class);
    target.refreshFooterMine = Utils.findRequiredViewAsType(source, R.id.refresh_footer_mine, "field 'refreshFooterMine'", ClassicsFooter.class);
    target.refreshMine = Utils.findRequiredViewAsType(source, R.id.refresh_mine, "field 'refreshMine'", SmartRefreshLayout.class);
    target.refreshHeaderMine = Utils.findRequiredViewAsType(source, R.id.refresh_header_mine, "field 'refreshHeaderMine'", ClassicsHeader.class);
    view = Utils.findRequiredView(source, R.id.ll_mine_login, "field 'llMineLogin' and method 'onViewClicked'");
    target.llMineLogin = Utils.castView(view, R.id.ll_mine_login, "field 'llMineLogin'", LinearLayout.class);
    llMineLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvShowNoData = Utils.findRequiredViewAsType(source, R.id.tv_Show_no_data, "field 'tvShowNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is set to
    // null.
    MineFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMineSetting = null;
    target.rivMineHead = null;
    target.tvMineName = null;
    target.tvShowMineWork = null;
    target.tvShowMineCollection = null;
    target.worksRecyclerMine = null;
    target.collectionRecyclerMine = null;
    target.refreshFooterMine = null;
    target.refreshMine = null;
    target.refreshHeaderMine = null;
    target.llMineLogin = null;
    target.tvShowNoData = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the fragment reachable.
    ivMineSettingView.setOnClickListener(null);
    ivMineSettingView = null;
    tvShowMineWorkView.setOnClickListener(null);
    tvShowMineWorkView = null;
    tvShowMineCollectionView.setOnClickListener(null);
    tvShowMineCollectionView = null;
    llMineLoginView.setOnClickListener(null);
    llMineLoginView = null;
  }
}
