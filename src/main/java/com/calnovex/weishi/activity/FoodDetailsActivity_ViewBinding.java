/*
 * Links FoodDetailsActivity's annotated fields to views found under a source view, and routes
 * clicks on three of those views to onViewClicked; unbind reverses all of it. The one-argument
 * constructor uses the window's decor view as the source, so it only works after setContentView.
 * Every lookup here is required and fails if the id is absent. The three clickable views are kept
 * in fields so that unbind can remove their listeners.
 */
package com.calnovex.weishi.activity;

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

public class FoodDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until the first unbind, which sets it to null to detect a
     * second call.
     */
    private FoodDetailsActivity target;

    /**
     * These hold the raw clicked views; they are used only by unbind to clear their listeners.
     */
    private View viewTitleBarLeft;
    private View viewFoodDetailsCollection;
    private View viewFoodDetailsShare;

    @UiThread
    public FoodDetailsActivity_ViewBinding(FoodDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoodDetailsActivity_ViewBinding(final FoodDetailsActivity target, View source) {
        this.target = target;

        View view;
        // The lookup result is stored in view so a listener can be attached after the typed cast
        // is assigned to the field.
        target.ivTitleBarLeft = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'"), R.id.iv_title_bar_left, "field 'ivTitleBarLeft'", ImageView.class);
        viewTitleBarLeft = view;
        // DebouncingOnClickListener drops further clicks that arrive in quick succession before
        // forwarding one to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are fetched and cast in one step; nothing else is stored for
        // them.
        target.tvTitleBarContent = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_content, "field 'tvTitleBarContent'", TextView.class);
        target.ivTitleBarRight = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_right, "field 'ivTitleBarRight'", ImageView.class);
        target.ivFoodDetails = Utils.findRequiredViewAsType(source, R.id.iv_food_details, "field 'ivFoodDetails'", ImageView.class);
        target.tvFoodDetailsName = Utils.findRequiredViewAsType(source, R.id.tv_food_details_name, "field 'tvFoodDetailsName'", TextView.class);
        target.tvFoodDetailsCount = Utils.findRequiredViewAsType(source, R.id.tv_food_details_count, "field 'tvFoodDetailsCount'", TextView.class);
        target.tvFoodDetailsTime = Utils.findRequiredViewAsType(source, R.id.tv_food_details_time, "field 'tvFoodDetailsTime'", TextView.class);
        target.tvFoodDetailsCookTime = Utils.findRequiredViewAsType(source, R.id.tv_food_details_cook_time, "field 'tvFoodDetailsCookTime'", TextView.class);
        target.tvFoodDetailsTag = Utils.findRequiredViewAsType(source, R.id.tv_food_details_tag, "field 'tvFoodDetailsTag'", TextView.class);
        target.tvFoodDetailsContent = Utils.findRequiredViewAsType(source, R.id.tv_food_details_content, "field 'tvFoodDetailsContent'", TextView.class);
        target.recyclerFoodDetailsMaterial = Utils.findRequiredViewAsType(source, R.id.recycler_food_details_material, "field 'recyclerFoodDetailsMaterial'", RecyclerView.class);
        target.recyclerFoodDetailsStep = Utils.findRequiredViewAsType(source, R.id.recycler_food_details_step, "field 'recyclerFoodDetailsStep'", RecyclerView.class);
        target.ivFoodDetailsCollection = Utils.findRequiredViewAsType(source, R.id.iv_food_details_collection, "field 'ivFoodDetailsCollection'", ImageView.class);
        // The collect area is bound in the same way as the back button: typed field, a saved raw
        // view, and a debounced click that goes to onViewClicked.
        target.llFoodDetailsCollection = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_food_details_collection, "field 'llFoodDetailsCollection' and method 'onViewClicked'"), R.id.ll_food_details_collection, "field 'llFoodDetailsCollection'", LinearLayout.class);
        viewFoodDetailsCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The share text follows the same pattern; onViewClicked uses the view id to tell the
        // three clicks apart.
        target.tvFoodDetailsShare = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_food_Details_share, "field 'tvFoodDetailsShare' and method 'onViewClicked'"), R.id.tv_food_Details_share, "field 'tvFoodDetailsShare'", TextView.class);
        viewFoodDetailsShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodDetailsActivity target = this.target;
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views after unbinding.
        target.ivTitleBarLeft = null;
        target.tvTitleBarContent = null;
        target.ivTitleBarRight = null;
        target.ivFoodDetails = null;
        target.tvFoodDetailsName = null;
        target.tvFoodDetailsCount = null;
        target.tvFoodDetailsTime = null;
        target.tvFoodDetailsCookTime = null;
        target.tvFoodDetailsTag = null;
        target.tvFoodDetailsContent = null;
        target.recyclerFoodDetailsMaterial = null;
        target.recyclerFoodDetailsStep = null;
        target.ivFoodDetailsCollection = null;
        target.llFoodDetailsCollection = null;
        target.tvFoodDetailsShare = null;

        // Removing the listeners drops the anonymous listeners, each of which captured target.
        viewTitleBarLeft.setOnClickListener(null);
        viewTitleBarLeft = null;
        viewFoodDetailsCollection.setOnClickListener(null);
        viewFoodDetailsCollection = null;
        viewFoodDetailsShare.setOnClickListener(null);
        viewFoodDetailsShare = null;
    }
}
