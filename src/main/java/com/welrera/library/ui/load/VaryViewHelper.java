/*
 * Puts a replacement view into the target view's slot in its parent and later puts the target
 * back. The parent, the index and the layout params are read once, on the first showLayout or
 * inflate, so the target must already be attached to a ViewGroup by then. The replacement view
 * gets the target's layout params.
 */
package com.welrera.library.ui.load;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the target view in its parent for another view at the same index and with the target's
 * layout params, and puts the target back.
 */
public class VaryViewHelper implements IVaryViewHelper {
    private View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
        // Starts as the target, so getCurrentView returns the target before any swap.
        this.currentView = view;
    }

    private void init() {
        params = view.getLayoutParams();
        parentView = (ViewGroup) view.getParent();
        viewIndex = parentView.indexOfChild(view);
    }

    @Override
    public void showLoading(View view) {
        showLayout(view);
    }

    @Override
    public void disLoading() {
        restoreView();
    }

    @Override
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public void showLayout(View view) {
        if (parentView == null) {
            init();
        }
        currentView = view;
        // If the view already fills the slot, nothing is removed or re-added, and only currentView
        // is updated.
        if (parentView.getChildAt(viewIndex) != view) {
            // The view must be detached from any current parent first, because addView throws for
            // a view that already has one.
            ViewGroup oldParent = (ViewGroup) view.getParent();
            if (oldParent != null) {
                oldParent.removeView(view);
            }
            parentView.removeViewAt(viewIndex);
            parentView.addView(view, viewIndex, params);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View inflate(int layoutId) {
        if (parentView == null) {
            init();
        }
        // Inflating against parentView with attachToRoot false gives the new view layout params of
        // the parent's type without adding it to the parent.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, parentView, false);
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }
}
