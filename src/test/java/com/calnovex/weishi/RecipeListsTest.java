/*
 * Checks paging on the home recommendation list and on the search results list against the test
 * server. Each list loads a first page, survives a load-more that fails while the backend is down,
 * gets the rest of its items from the next page, and then starts no load once every item is shown.
 * Tapping a row opens FoodDetailsActivity with the recipe's id and title, and on the home list
 * also its row position. That position routes the collection change made in details back to the
 * icon of the same row.
 */
package com.calnovex.weishi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calnovex.weishi.activity.FoodDetailsActivity;
import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.activity.SearchDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welrera.library.help.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecipeListsTest extends RecipeTestBase {

    @Test
    public void homeListRefreshesLoadsMoreUntilCountAndFollowsTheCollectionOfATappedRow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.home_fragment_recycler);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_home_fragment);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View first = row(list, 0);
        assertEquals("肥而不腻、入口即化的家常红烧肉，配米饭一绝。", text(first, R.id.tv_item_home_details));
        waitFor(() -> ((ImageView) first.findViewById(R.id.iv_item_home)).getDrawable() != null);

        whileBackendIsDown(() -> {
            // A load-more that fails while the backend is down must still end loading.
            pull(refresh, list, -300);
            waitFor(() -> !refresh.isLoading());
        });
        pull(refresh, list, -300);
        waitFor(() -> !refresh.isLoading());
        // The second page adds the last 2 recipes: 10 + 2 = 12.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("糖醋里脊", text(row(list, 10), R.id.tv_item_home_name));
        pull(refresh, list, -300);
        // All 12 are shown, so a further pull must not start loading.
        assertEquals(false, refresh.isLoading());

        row(list, 2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FoodDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("id", 0));
        assertEquals("麻婆豆腐", intent.getStringExtra("title"));
        // The row position is passed so the collection event can update this same row later.
        assertEquals(2, intent.getIntExtra("position", -1));
        assertEquals(R.mipmap.icon_collection, icon(list, 2));

        logIn("o-home", "小林");
        FoodDetailsActivity details = Robolectric.buildActivity(FoodDetailsActivity.class, intent).setup().get();
        waitFor(() -> !text(details.getWindow().getDecorView(), R.id.tv_food_details_name).isEmpty());
        tap(details.findViewById(R.id.ll_food_details_collection));
        waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        details.onBackPressed();
        // Leaving details after collecting turns row 2's icon to the collected one.
        assertEquals(R.mipmap.icon_collection_succuss, icon(list, 2));

        // A pull-down refresh reloads page one; row 2 stays collected and row 1 does not.
        pull(refresh, list, 300);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(R.mipmap.icon_collection_succuss, icon(list, 2));
        assertEquals(R.mipmap.icon_collection, icon(list, 1));
        pull(refresh, list, -300);
        // Paging starts over after the refresh and reaches 12 again.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void searchResultsPageThroughTheMatchesOfATermAndOpenTheTappedRecipe() {
        // A page size of 3 lets four matches span two pages; the finally block restores 10 so
        // other tests keep the usual page size.
        Constant.pageSize = 3;
        try {
            SearchDetailsActivity results = Robolectric.buildActivity(SearchDetailsActivity.class,
                    new Intent().putExtra("search", "家常菜")).setup().get();
            RecyclerView list = results.findViewById(R.id.recycler_search_details);
            SmartRefreshLayout refresh = results.findViewById(R.id.refresh_search_details);
            assertEquals("家常菜", text(results.getWindow().getDecorView(), R.id.tv_title_bar_content));
            waitFor(() -> list.getAdapter().getItemCount() == 3);
            View first = row(list, 0);
            assertEquals("红烧肉", text(first, R.id.tv_item_search_details_name));
            assertEquals("家常菜,荤菜,下饭菜,烧,咸鲜,炒锅,贫血,阳虚", text(first, R.id.tv_item_search_details_tag));
            assertEquals("60分钟", text(first, R.id.tv_item_search_details_time));
            waitFor(() -> ((ImageView) first.findViewById(R.id.iv_item_search_details)).getDrawable() != null);

            whileBackendIsDown(() -> {
                pull(refresh, list, -300);
                waitFor(() -> !refresh.isLoading());
            });
            pull(refresh, list, -300);
            waitFor(() -> !refresh.isLoading());
            // The second page holds the one remaining match: 3 + 1 = 4.
            assertEquals(4, list.getAdapter().getItemCount());
            assertEquals("酸辣土豆丝", text(row(list, 3), R.id.tv_item_search_details_name));
            pull(refresh, list, -300);
            // Every match is shown, so a further pull must not start loading.
            assertEquals(false, refresh.isLoading());
            pull(refresh, list, 300);
            waitFor(() -> !refresh.isRefreshing());
            // Refreshing reloads page one only, back to 3 rows.
            assertEquals(3, list.getAdapter().getItemCount());

            row(list, 1).performClick();
            Intent intent = shadowOf(results).getNextStartedActivity();
            assertEquals(FoodDetailsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(2, intent.getIntExtra("id", 0));
            assertEquals("番茄炒蛋", intent.getStringExtra("title"));
        } finally {
            Constant.pageSize = 10;
        }
        SearchDetailsActivity none = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("search", "佛跳墙")).setup().get();
        // A term with no matches still dismisses the loading dialog and leaves the list empty.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycler_search_details)).getAdapter().getItemCount());
    }

    private static int icon(RecyclerView list, int position) {
        // Returns the resource id the row's collection drawable was created from.
        ImageView icon = row(list, position).findViewById(R.id.iv_item_home_collection);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
