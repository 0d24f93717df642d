/*
 * Wires SearchActivity's annotated fields to views in its layout and sends clicks on the finish
 * icon, the search button and the clear-history text to its onViewClicked. The one-argument
 * constructor uses the window's decor view as the root, so it only works after setContentView,
 * which SearchActivity calls before ButterKnife.bind. unbind reverses every field assignment and
 * listener, and it can run once per binding.
 */
package com.calnovex.weishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.weishi.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so that unbind can detach the click listener from the view that received it.
   */
  private View view2131230864;

  private View view2131231085;

  private View view2131231059;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the given description in its message, when the id is absent
    // from the layout, so a renamed layout id fails at bind time and not later.
    view = Utils.findRequiredView(source, R.id.iv_finish_search, "field 'ivFinishSearch' and method 'onViewClicked'");
    target.ivFinishSearch = Utils.castView(view, R.id.iv_finish_search, "field 'ivFinishSearch'", ImageView.class);
    view2131230864 = view;
    // The debouncing listener ignores further clicks until the main thread has finished the
    // current one, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'etSearchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view2131231085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_search_history, "field 'tvClearSearchHistory' and method 'onViewClicked'");
    target.tvClearSearchHistory = Utils.castView(view, R.id.tv_clear_search_history, "field 'tvClearSearchHistory'", TextView.class);
    view2131231059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerSearchHistory = Utils.findRequiredViewAsType(source, R.id.recycler_search_history, "field 'recyclerSearchHistory'", RecyclerView.class);
    target.rlSearchHistory = Utils.findRequiredViewAsType(source, R.id.rl_search_history, "field 'rlSearchHistory'", RelativeLayout.class);
    target.recyclerSearchRecommend = Utils.findRequiredViewAsType(source, R.id.recycler_search_recommend, "field 'recyclerSearchRecommend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFinishSearch = null;
    target.etSearchContent = null;
    target.tvSearch = null;
    target.tvClearSearchHistory = null;
    target.recyclerSearchHistory = null;
    target.rlSearchHistory = null;
    target.recyclerSearchRecommend = null;

    // Removing the listeners drops their hold on the activity, which they reach through the final
    // target variable.
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
    view2131231059.setOnClickListener(null);
    view2131231059 = null;
  }
}
