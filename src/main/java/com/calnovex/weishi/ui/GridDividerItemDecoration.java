/*
 * Reserves half the divider width on each side of every item, so two neighbours together leave one
 * full width between them, and onDraw paints that reserved border. With an odd width the halves
 * round down: a width of 5 gives 2 per side and 4 px between cells.
 */
package com.calnovex.weishi.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: a frame of the given width (px) and color around every cell.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int half;
    /**
     * The Paint and Rect are reused on every draw pass instead of being allocated per child.
     */
    private Paint paint = new Paint();
    private Rect bounds = new Rect();

    public GridDividerItemDecoration(int dividerWidth, int color) {
        this.half = dividerWidth / 2;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Top and bottom add the child's vertical translation, so the horizontal strips follow
            // a child that is moved by translationY.
            int top = child.getTop() + Math.round(child.getTranslationY());
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(bounds.left, bounds.top, bounds.right, top, paint);
            c.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, top, child.getLeft(), bottom, paint);
            c.drawRect(child.getRight(), top, bounds.right, bottom, paint);
        }
    }
}
