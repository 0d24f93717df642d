/*
 * Connects the submit-works screen's layout to the activity's fields. The cancel and submit texts
 * are looked up, cast to TextView and given debounced click listeners that call the activity's
 * onViewClicked. The title, content and list views are plain typed lookups. The constructor needs
 * the layout already set, because each required lookup fails when its id is absent, and unbind
 * undoes everything once.
 */
package com.calnovex.weishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovex.weishi.R;

public class SubmitWorksActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; it is null after unbind, which is how a second
   * unbind is detected.
   */
  private SubmitWorksActivity target;

  /**
   * The raw views are kept only so unbind can detach their listeners.
   */
  private View tvCancelSubmitView;

  private View tvSubmitView;

  @UiThread
  public SubmitWorksActivity_ViewBinding(SubmitWorksActivity target) {
    // With no root given, the lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitWorksActivity_ViewBinding(final SubmitWorksActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel_submit, "field 'tvCancelSubmit' and method 'onViewClicked'");
    target.tvCancelSubmit = Utils.castView(view, R.id.tv_cancel_submit, "field 'tvCancelSubmit'", TextView.class);
    tvCancelSubmitView = view;
    // The debouncing listener ignores repeat taps until the main thread's next pass, so one quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSubmitWorksTitle = Utils.findRequiredViewAsType(source, R.id.et_submit_works_title, "field 'etSubmitWorksTitle'", EditText.class);
    target.etSubmitWorksContent = Utils.findRequiredViewAsType(source, R.id.et_submit_works_content, "field 'etSubmitWorksContent'", EditText.class);
    target.recyclerSubmitWorks = Utils.findRequiredViewAsType(source, R.id.recycler_submit_works, "field 'recyclerSubmitWorks'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitWorksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancelSubmit = null;
    target.tvSubmit = null;
    target.etSubmitWorksTitle = null;
    target.etSubmitWorksContent = null;
    target.recyclerSubmitWorks = null;

    // Listeners are cleared because each anonymous listener captures the activity and would keep
    // it reachable from the views.
    tvCancelSubmitView.setOnClickListener(null);
    tvCancelSubmitView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
