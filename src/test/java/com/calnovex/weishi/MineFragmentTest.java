/*
 * Drives the mine tab of the home screen: logging in from the login row, paging the user's works
 * in a two-column grid, and listing collected recipes. Setup goes through the server with post,
 * which sends a request carrying the current Constant.TOKEN header and waits for its success
 * callback, so works and collections exist before the tab loads. startMine returns the
 * ActivityController so a test can replay pause, stop, restart, start and resume, which makes the
 * tab reload its list. click runs pending main-looper work before each click, and opened reads the
 * next started intent and checks one int extra.
 */
package com.calnovex.weishi;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.weishi.activity.FoodDetailsActivity;
import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.activity.SettingActivity;
import com.calnovex.weishi.activity.WechatLoginActivity;
import com.calnovex.weishi.activity.WorksDetailsActivity;
import com.calnovex.weishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welrera.library.help.Constant;
import com.welrera.library.utils.LoadingUtil;
import com.welrera.library.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {

    private static ActivityController<HomeActivity> startMine() {
        // Returns the controller rather than the activity so lifecycle changes can be replayed on
        // it.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        click(controller.get().findViewById(R.id.bottom_mine_rb));
        idleFor(0);
        return controller;
    }

    private static HomeActivity openMine() {
        return startMine().get();
    }

    /**
     * Waits until the name view matches, taken as the sign that the recipe's details have loaded.
     */
    private static FoodDetailsActivity details(Intent open, String name) {
        FoodDetailsActivity details = Robolectric.buildActivity(FoodDetailsActivity.class, open).setup().get();
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.tv_food_details_name).equals(name));
        return details;
    }

    private static void click(View view) {
        // Pending main-looper work runs first so the view is in its current state when clicked.
        idleFor(0);
        view.performClick();
    }

    private static String opened(HomeActivity home, String extra, int value) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // getIntExtra returns 0 for a missing key, so callers passing an empty key and 0 check
        // only the started class.
        assertEquals(value, intent.getIntExtra(extra, 0));
        return intent.getComponent().getClassName();
    }

    /** Sends one request as the logged-in user, the way the app does, and waits for the answer. */
    private static void post(String url, String... params) {
        boolean[] done = {false};
        // The token is read at call time, so the request acts as whoever is logged in when post
        // runs.
        PostRequest<String> request = OkGo.<String>post(url).headers("token", Constant.TOKEN);
        // params are name-value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < params.length; i += 2) {
            request.params(params[i], params[i + 1]);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The flag is set only here, so waitFor returns once the request has succeeded.
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    @Test
    public void loggedOutLoginRowOpensWechatLoginOrLogsInWithTheSavedProfile() {
        HomeActivity home = openMine();
        View root = home.getWindow().getDecorView();
        ImageView head = home.findViewById(R.id.riv_mine_head);
        // Logged out, the head shows the default icon and the name reads as the login prompt.
        assertEquals(R.mipmap.icon_head, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals("登录", text(root, R.id.tv_mine_name));
        click(home.findViewById(R.id.iv_mine_setting));
        assertEquals(SettingActivity.class.getName(), opened(home, "", 0));
        click(home.findViewById(R.id.ll_mine_login));
        assertEquals(WechatLoginActivity.class.getName(), opened(home, "", 0));
        // With a saved profile in SharedUtils, the same login row logs in directly instead of
        // opening WeChat login.
        SharedUtils.put("wx_openId", "oMineRow");
        SharedUtils.put("wx_name", "灶王");
        SharedUtils.put("wx_headimg", "http://thirdwx.qlogo.cn/mmopen/oMineRow/132");
        click(home.findViewById(R.id.ll_mine_login));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog stays up until the login answer sets the token.
        assertTrue(loading instanceof LoadingUtil && loading.isShowing());
        waitFor(() -> !Constant.TOKEN.isEmpty());
        assertFalse(loading.isShowing());
        // The new token is stored in SharedUtils under the token key as well as held in Constant.
        assertEquals(Constant.TOKEN, SharedUtils.getString("token"));
        assertEquals("灶王", text(root, R.id.tv_mine_name));
        waitFor(() -> head.getDrawable() != null
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.icon_head);
    }

    @Test
    public void worksArePagedInTwoColumns() {
        logIn("oMineWorks", "掌勺");
        for (int i = 1; i <= 12; i++) {
            // Work 1 gets an empty description so the last row can be checked for a hidden
            // description view.
            post(ApiConfigs.SUBMIT_WORKS, "title", "作品" + i, "desc", i == 1 ? "" : "第" + i + "次做",
                    "pic", "img-cdn.example/w" + i + ".png");
        }
        ActivityController<HomeActivity> mine = startMine();
        HomeActivity home = mine.get();
        View root = home.getWindow().getDecorView();
        RecyclerView works = home.findViewById(R.id.works_recycler_mine);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_mine);
        // The first page holds 10 works, the page size Constant.pageSize has outside
        // RecipeListsTest.
        waitFor(() -> works.getAdapter().getItemCount() == 10);
        assertEquals("掌勺", text(root, R.id.tv_mine_name));
        assertEquals(2, ((StaggeredGridLayoutManager) works.getLayoutManager()).getSpanCount());
        View first = works.getChildAt(0);
        // The newest work comes first, so the first child is work 12.
        assertEquals("作品12", text(first, R.id.tv_item_mine_works_name));
        assertEquals("第12次做", text(first, R.id.tv_item_mine_works_des));
        waitFor(() -> ((ImageView) first.findViewById(R.id.iv_item_mine_works)).getDrawable() != null);
        click(first);
        assertEquals(WorksDetailsActivity.class.getName(), opened(home, "workId", 12));

        works.scrollBy(0, 10000);
        // A load-more that fails while the backend is down must still end loading.
        whileBackendIsDown(() -> {
            drag(refresh, -300);
            waitFor(() -> !refresh.isLoading());
        });
        works.scrollBy(0, 10000);
        drag(refresh, -300);
        // The second page adds the remaining 2 of the 12 works: 10 + 2 = 12.
        waitFor(() -> works.getAdapter().getItemCount() == 12);
        // Replaying the lifecycle reloads the list from page one, dropping back to 10.
        mine.pause().stop().restart().start().resume();
        waitFor(() -> works.getAdapter().getItemCount() == 10);
        works.scrollBy(0, 10000);
        drag(refresh, -300);
        waitFor(() -> works.getAdapter().getItemCount() == 12);
        works.scrollBy(0, 10000);
        View last = works.getLayoutManager().findViewByPosition(11);
        assertEquals("作品1", text(last, R.id.tv_item_mine_works_name));
        // Work 1 was posted with an empty description, so its description view is GONE.
        assertEquals(View.GONE, last.findViewById(R.id.tv_item_mine_works_des).getVisibility());
        drag(refresh, -300);
        // Page three would be empty, so the footer shows the no-more text and the count stays at
        // 12.
        waitFor(() -> text(root, R.id.refresh_footer_mine).equals("没有更多了"));
        assertEquals(12, works.getAdapter().getItemCount());
        // logged out in Settings, then in again from the login row with the saved profile
        click(Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.tv_setting_exit_login));
        waitFor(() -> Constant.TOKEN.isEmpty());
        mine.pause().stop().restart().start().resume();
        // After logout, resuming the tab empties the works list.
        assertEquals(0, works.getAdapter().getItemCount());
        click(home.findViewById(R.id.ll_mine_login));
        waitFor(() -> works.getAdapter().getItemCount() == 10);
        works.scrollBy(0, -10000);
        idleFor(0);
        // Logging in again reloads from the newest work.
        assertEquals("作品12", text(works.getLayoutManager().findViewByPosition(0), R.id.tv_item_mine_works_name));
        works.scrollBy(0, 10000);
        drag(refresh, -300);
        waitFor(() -> works.getAdapter().getItemCount() == 12);
        works.scrollBy(0, 10000);
        drag(refresh, -300);
        waitFor(() -> text(root, R.id.refresh_footer_mine).equals("没有更多了"));
        // a new work, then a pull to refresh: the list can load more again
        post(ApiConfigs.SUBMIT_WORKS, "title", "作品13", "pic", "img-cdn.example/w13.png");
        works.scrollBy(0, -10000);
        // A pull-down refresh after the end was reached reloads page one, and load-more works
        // again: 10 + 3 = 13 works.
        drag(refresh, 300);
        waitFor(() -> works.getAdapter().getItemCount() == 10);
        works.scrollBy(0, 10000);
        drag(refresh, -300);
        waitFor(() -> works.getAdapter().getItemCount() == 13);
        // the session ended elsewhere: the refused refresh still ends
        post(ApiConfigs.EXIT_LOGIN);
        works.scrollBy(0, -10000);
        drag(refresh, 300);
        waitFor(() -> "已退出登录".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());
    }

    @Test
    public void collectionsTabListsCollectedRecipesAndDropsAnUncollectedOneOpenedFromIt() {
        logIn("oMineCollect", "馋猫");
        // Collects recipes 2 and 3 for this user before the tab loads.
        post(ApiConfigs.COLLECION, "autoId", "2");
        post(ApiConfigs.COLLECION, "autoId", "3");
        HomeActivity home = openMine();
        View noData = home.findViewById(R.id.tv_Show_no_data);
        RecyclerView collections = home.findViewById(R.id.collection_recycler_mine);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_mine);
        TextView worksTab = home.findViewById(R.id.tv_show_mine_work);
        TextView collectionTab = home.findViewById(R.id.tv_show_mine_collection);
        waitFor(() -> collections.getAdapter().getItemCount() == 2);
        // On the works tab, with no works for this user, the no-data view shows.
        assertEquals(View.VISIBLE, noData.getVisibility());

        click(collectionTab);
        idleFor(0);
        // Switching to collections hides the works grid and the no-data view and swaps the tab
        // colours.
        assertEquals(View.GONE, home.findViewById(R.id.works_recycler_mine).getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(home.getResources().getColor(R.color.white), collectionTab.getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.home_bottom_text_color), worksTab.getCurrentTextColor());
        assertNull(worksTab.getBackground());
        drag(refresh, 300);
        drag(refresh, -300);
        // Neither drag leaves a refresh or load running on the collections tab.
        assertFalse(refresh.isRefreshing() || refresh.isLoading());

        assertEquals("番茄炒蛋", text(collections.getChildAt(0), R.id.tv_item_mine_des));
        click(collections.getChildAt(0));
        Intent open = shadowOf(home).getNextStartedActivity();
        // The first collected row is recipe 2, and its click opens details with that id.
        assertEquals(2, open.getIntExtra("id", 0));
        // left still collected: Home's row 0, another recipe, stays uncollected
        click(details(open, "番茄炒蛋").findViewById(R.id.iv_title_bar_left));
        RecyclerView homeList = home.findViewById(R.id.home_fragment_recycler);
        waitFor(() -> homeList.getAdapter().getItemCount() == 10);
        ImageView homeIcon = RecipeTestBase.row(homeList, 0).findViewById(R.id.iv_item_home_collection);
        // Leaving a still-collected recipe must not mark Home's row 0, a different recipe, as
        // collected.
        assertEquals(R.mipmap.icon_collection, shadowOf(homeIcon.getDrawable()).getCreatedFromResId());
        FoodDetailsActivity details = details(open, "番茄炒蛋");
        click(details.findViewById(R.id.ll_food_details_collection));
        waitFor(() -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        click(details.findViewById(R.id.iv_title_bar_left));
        // After the recipe is uncollected and left, the collections list drops it, leaving recipe
        // 3.
        assertEquals(1, collections.getAdapter().getItemCount());
        idleFor(0);
        assertEquals("麻婆豆腐", text(collections.getChildAt(0), R.id.tv_item_mine_des));
        // opened from a results list, with no row: no list acts on it
        FoodDetailsActivity fromResults = details(new Intent().putExtra("id", 1).putExtra("title", "红烧肉"), "红烧肉");
        // With no position extra, leaving must cause no subscriber failure and leave the
        // collections list unchanged.
        assertTrue(subscriberFailures(fromResults::onBackPressed).isEmpty());
        assertEquals(1, collections.getAdapter().getItemCount());

        click(worksTab);
        assertEquals(View.GONE, collections.getVisibility());
        assertEquals(View.VISIBLE, noData.getVisibility());
        // Back on the works tab, the refresh layout accepts a pull-down again.
        drag(refresh, 300);
        assertTrue(refresh.isRefreshing());
    }
}
