/*
 * Connects the work-details screen's title bar and content views to the activity's fields. Only
 * the two title-bar icons get click listeners, both debounced and routed to onViewClicked. The
 * title text, avatar, name, time, content texts and picture list are plain typed lookups. unbind
 * clears the nine fields and two listeners, and a second call throws.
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
import com.welrera.library.ui.RoundImageView;

public class WorksDetailsActivity_ViewBinding implements Unbinder {
  private WorksDetailsActivity target;

  /**
   * Kept only so unbind can remove the listeners of the two clickable icons.
   */
  private View ivTitleBarLeftView;

  private View ivTitleBarRightView;

  @UiThread
  public WorksDetailsActivity_ViewBinding(WorksDetailsActivity target) {
    // Binding through the decor view requires setContentView to have run, as the activity does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorksDetailsActivity_ViewBinding(final WorksDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = Utils.castView(view, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
    ivTitleBarLeftView = view;
    // Debouncing drops a second tap until the main thread's next pass, so one double tap on the
    // back icon calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_bar_right, "field 'ivTitleBarRight' and method 'onViewClicked'");
    target.ivTitleBarRight = Utils.castView(view, R.id.iv_title_bar_right, "field 'ivTitleBarRight'", ImageView.class);
    ivTitleBarRightView = view;
    // The same debouncing keeps a double tap on the more icon from building and showing two
    // popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // RoundImageView comes from the shared library, and the cast fails if the layout uses another
    // type for this id.
    target.rivWorksDetails = Utils.findRequiredViewAsType(source, R.id.riv_works_details, "field 'rivWorksDetails'", RoundImageView.class);
    target.tvWorksDetailsAboutName = Utils.findRequiredViewAsType(source, R.id.tv_works_details_about_name, "field 'tvWorksDetailsAboutName'", TextView.class);
    target.tvWorksDetailsTime = Utils.findRequiredViewAsType(source, R.id.tv_works_details_time, "field 'tvWorksDetailsTime'", TextView.class);
    target.tvWorksDetailsName = Utils.findRequiredViewAsType(source, R.id.tv_works_details_name, "field 'tvWorksDetailsName'", TextView.class);
    target.tvWorksDetailsContent = Utils.findRequiredViewAsType(source, R.id.tv_works_details_content, "field 'tvWorksDetailsContent'", TextView.class);
    target.recyclerWorksDetails = Utils.findRequiredViewAsType(source, R.id.recycler_works_details, "field 'recyclerWorksDetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksDetailsActivity target = this.target;
    // target is cleared before the fields so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarLeft = null;
    target.tvTitleBarContent = null;
    target.ivTitleBarRight = null;
    target.rivWorksDetails = null;
    target.tvWorksDetailsAboutName = null;
    target.tvWorksDetailsTime = null;
    target.tvWorksDetailsName = null;
    target.tvWorksDetailsContent = null;
    target.recyclerWorksDetails = null;

    // Removing the listeners releases the activity that each anonymous listener captured.
    ivTitleBarLeftView.setOnClickListener(null);
    ivTitleBarLeftView = null;
    ivTitleBarRightView.setOnClickListener(null);
    ivTitleBarRightView = null;
  }
}
