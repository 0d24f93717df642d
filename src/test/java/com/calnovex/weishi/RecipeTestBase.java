package com.calnovex.weishi;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;


import static org.robolectric.Shadows.shadowOf;

/** Helpers for driving the recipe screens. */
public abstract class RecipeTestBase extends AppTestBase {

    /** Taps a view and lets the frame pass, so the next tap is taken. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
    }

    /** The row at that position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its end (upward pull) or top, then drags the refresh layout by dy. */
    static void pull(SmartRefreshLayout refresh, RecyclerView list, int dy) {
        list.scrollToPosition(dy < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        layOut(refresh);
        drag(refresh, dy);
    }
}
