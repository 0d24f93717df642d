/*
 * Follows a category from the home screen's sort icon through the category grid to the "口味" tag
 * list, and from one tag to its search results. It checks that the grid lays out in rows of four,
 * and that tags flow and wrap inside a fixed width. The chosen tag must open SearchDetailsActivity
 * with the tag as the "search" extra, and the test then waits for three results to load.
 */
package com.calnovex.weishi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.activity.SearchDetailsActivity;
import com.calnovex.weishi.activity.SortActivity;
import com.calnovex.weishi.activity.SortDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SortTest extends RecipeTestBase {

    @Test
    public void aCategoryFromTheGridShowsItsTagsWrappedAndATagOpensItsResults() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.iv_home_fragment_sort));
        Intent intent = shadowOf(home).getNextStartedActivity();
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, intent).setup().get();
        RecyclerView grid = sort.findViewById(R.id.recycler_sort);
        // Eleven categories. Items 0 and 3 share a top edge, while item 4 starts a lower row at
        // item 0's left, so each row holds four.
        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals(row(grid, 0).getTop(), row(grid, 3).getTop());
        assertEquals(row(grid, 0).getLeft(), row(grid, 4).getLeft());
        assertTrue(row(grid, 4).getTop() > row(grid, 0).getTop());
        // Index 7, the eighth category, is expected to be 口味.
        View taste = row(grid, 7);
        assertEquals("口味", text(taste, R.id.tv_sort_item));
        taste.performClick();

        SortDetailsActivity tags = Robolectric.buildActivity(SortDetailsActivity.class,
                shadowOf(sort).getNextStartedActivity()).setup().get();
        assertEquals("口味", text(tags.getWindow().getDecorView(), R.id.tv_title_bar_content));
        RecyclerView flow = tags.findViewById(R.id.recycler_sort_details);
        // The tags load after setup, so the test waits for all six before measuring.
        waitFor(() -> flow.getAdapter().getItemCount() == 6);
        // Text has next to no width under Robolectric's legacy graphics, so the tags get a narrow strip.
        flow.measure(View.MeasureSpec.makeMeasureSpec(130, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand fixes the strip at 130 by 470 pixels, whatever window
        // size the activity got.
        flow.layout(0, 0, 130, 470);
        View first = flow.getChildAt(0);
        assertEquals("麻辣", text(first, R.id.tv_sort_details_item));
        // Children 0 to 2 share the first line, with 1 to the right of 0. Children 3 to 5 wrap
        // onto a lower line that starts at the left edge. The last tag's right edge stays inside
        // the right padding.
        assertEquals(first.getTop(), flow.getChildAt(2).getTop());
        assertTrue(flow.getChildAt(1).getLeft() > first.getRight());
        assertEquals(first.getLeft(), flow.getChildAt(3).getLeft());
        assertTrue(flow.getChildAt(3).getTop() > first.getBottom());
        assertEquals(flow.getChildAt(3).getTop(), flow.getChildAt(5).getTop());
        assertTrue(flow.getChildAt(5).getRight() <= 130 - flow.getPaddingRight());
        // The second tag, index 1, is 酸甜.
        flow.getChildAt(1).performClick();
        intent = shadowOf(tags).getNextStartedActivity();
        assertEquals(SearchDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("酸甜", intent.getStringExtra("search"));
        RecyclerView results = Robolectric.buildActivity(SearchDetailsActivity.class, intent).setup().get()
                .findViewById(R.id.recycler_search_details);
        // That tag's search is expected to return exactly three results.
        waitFor(() -> results.getAdapter().getItemCount() == 3);
    }
}
