/*
 * Binds EditWorksActivity's annotated fields to views in a layout. Taps on the cancel and submit
 * labels go to onViewClicked with the tapped view, so the activity can tell them apart by id.
 * unbind clears the fields and both listeners, and throws if it is called again.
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

public class EditWorksActivity_ViewBinding implements Unbinder {
  private EditWorksActivity target;

  /**
   * Both clickable views are kept so that unbind can take their listeners off.
   */
  private View tvCancelSubmitView;

  private View tvSubmitView;

  @UiThread
  public EditWorksActivity_ViewBinding(EditWorksActivity target) {
    // The activity's decor view, which holds the inflated content layout, is the root of every
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditWorksActivity_ViewBinding(final EditWorksActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel_submit, "field 'tvCancelSubmit' and method 'onViewClicked'");
    target.tvCancelSubmit = Utils.castView(view, R.id.tv_cancel_submit, "field 'tvCancelSubmit'", TextView.class);
    tvCancelSubmitView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // on a label is delivered once.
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
    // Views without a click handler are found and cast in one step; a missing id or a wrong view
    // type fails here.
    target.etSubmitWorksTitle = Utils.findRequiredViewAsType(source, R.id.et_submit_works_title, "field 'etSubmitWorksTitle'", EditText.class);
    target.etSubmitWorksContent = Utils.findRequiredViewAsType(source, R.id.et_submit_works_content, "field 'etSubmitWorksContent'", EditText.class);
    target.recyclerSubmitWorks = Utils.findRequiredViewAsType(source, R.id.recycler_submit_works, "field 'recyclerSubmitWorks'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditWorksActivity target = this.target;
    // Clearing target below makes any second unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancelSubmit = null;
    target.tvSubmit = null;
    target.etSubmitWorksTitle = null;
    target.etSubmitWorksContent = null;
    target.recyclerSubmitWorks = null;

    tvCancelSubmitView.setOnClickListener(null);
    tvCancelSubmitView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
