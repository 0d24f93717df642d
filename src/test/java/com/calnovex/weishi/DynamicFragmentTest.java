/*
 * Robolectric tests of the home screen's works feed against the stub server. They check how a row
 * shows a work and opens it, how the submit button treats a logged-out user, paging, refresh,
 * search and reloads on EditSuccuss. They also check that a destroyed screen ignores those events.
 * Works are put on the server with addWork, and the feed is opened with openFeed or startFeed.
 * Each check then runs the main looper until the adapter reaches the expected state.
 */
package com.calnovex.weishi;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.activity.SubmitWorksActivity;
import com.calnovex.weishi.activity.WechatLoginActivity;
import com.calnovex.weishi.activity.WorksDetailsActivity;
import com.calnovex.weishi.event.EditSuccuss;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicFragmentTest extends WorksTestBase {

    @Test
    public void feedShowsWorksOpensOneAndTheSubmitScreen() throws Exception {
        // The row's second text is expected to show this login's name.
        logIn("o-feed-cook", "小厨 Chef");
        // One work with two picture paths joined by '|'.
        addWork("糖醋排骨", "酸甜", "img-cdn.example/wsapp_works_1|img-cdn.example/wsapp_works_2");
        HomeActivity home = openFeed();
        RecyclerView list = home.findViewById(R.id.recycler_dynamic_fragment);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View item = child(list, 0);
        assertEquals("糖醋排骨", ((TextView) item.findViewById(R.id.tv_item_dynamic_name)).getText().toString());
        assertEquals("小厨 Chef", ((TextView) item.findViewById(R.id.tv_item_dynamic_about_name)).getText().toString());
        ImageView picture = item.findViewById(R.id.iv_item_dynamic);
        ImageView avatar = item.findViewById(R.id.riv_item_dynamic);
        // the server's 40x30 pictures: the work's as it is, the avatar fitted into 20dp (its placeholder is square)
        waitFor(() -> picture.getDrawable() != null && avatar.getDrawable() != null
                && avatar.getDrawable().getIntrinsicHeight() == 15);

        // Clicking the row must start the details screen, passing the single work's id, 1, as
        // workId.
        item.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WorksDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("workId", 0));
        // The submit button is on the feed screen itself; a logged-in user goes straight to the
        // submit screen.
        home.findViewById(R.id.iv_dynamic_fragment_submit).performClick();
        assertEquals(SubmitWorksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitButtonSendsALoggedOutUserToLogIn() {
        // No logIn here, so TOKEN is still empty from AppTestBase. The click must show the toast
        // and open the login screen instead of the submit screen.
        HomeActivity home = openFeed();
        home.findViewById(R.id.iv_dynamic_fragment_submit).performClick();
        assertEquals("当前未登陆,请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(WechatLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedLoadsMoreUntilAnEmptyPageRefreshesSearchesAndReloadsOnEditSuccuss() throws Exception {
        logIn("o-feed-cook", "小厨");
        for (int i = 1; i <= 11; i++) {
            addWork("作品" + i, "", "img-cdn.example/wsapp_works_" + i);
        }
        HomeActivity home = openFeed();
        RecyclerView list = home.findViewById(R.id.recycler_dynamic_fragment);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_dynamic_fragment);
        // Eleven works with a page size of 10: the first page shows ten.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // A load-more while the backend answers 503 must still end the loading state, so the next
        // pull can fetch page two again.
        whileBackendIsDown(() -> {
            pull(refresh, -300);
            waitFor(() -> !refresh.isLoading());
        });
        // The retry brings the eleventh work: 10 + 1 = 11 rows.
        pull(refresh, -300);
        waitFor(() -> list.getAdapter().getItemCount() == 11 && !refresh.isLoading());
        // Page three is empty, so the count stays at 11.
        pull(refresh, -300);
        waitFor(() -> !refresh.isLoading());
        assertEquals(11, list.getAdapter().getItemCount());
        // After an empty page, load-more is switched off: pulling up starts no loading at all.
        pull(refresh, -300);
        assertFalse(refresh.isLoading());

        // A twelfth work plus EditSuccuss(true) must reload from page one: ten rows with the new
        // work at the top.
        addWork("番茄炒蛋", "", "img-cdn.example/wsapp_works_12");
        EventBus.getDefault().post(new EditSuccuss(true));
        waitFor(() -> list.getAdapter().getItemCount() == 10 && "番茄炒蛋".equals(title(list, 0)));
        // Load-more works again after the reload and now reaches all 12 works, so the empty-page
        // stop was reset.
        pull(refresh, -300);
        waitFor(() -> list.getAdapter().getItemCount() == 12 && !refresh.isLoading());
        // A pull down refreshes back to the first page of ten.
        pull(refresh, 300);
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 10);

        EditText search = home.findViewById(R.id.et_dynamic_search_content);
        search.setText("番茄");
        // The search runs from the keyboard's search action; only titles matching the query
        // remain.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // EditSuccuss during a search reloads that search, so the new matching work joins it at
        // the top, making two rows.
        addWork("番茄牛腩", "", "img-cdn.example/wsapp_works_13");
        EventBus.getDefault().post(new EditSuccuss(true));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("番茄牛腩", title(list, 0));
        // A query with no match empties the list, and a refresh afterwards must still finish.
        search.setText("佛跳墙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        pull(refresh, 300);
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void feedOfAClosedHomeScreenNoLongerReloads() {
        // startFeed keeps the controller so the screen can be destroyed later in the test.
        ActivityController<HomeActivity> closed = startFeed();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits until the first load has closed its loading dialog before destroying the screen.
        waitFor(() -> !loading.isShowing());
        closed.pause().stop().destroy();
        // After destroy, the event must make no subscriber throw and must not bring the loading
        // dialog back.
        assertTrue(subscriberFailures(() -> EventBus.getDefault().post(new EditSuccuss(true))).isEmpty());
        assertFalse(loading.isShowing());
    }

    /**
     * Reads the title text of the row at that position.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) child(list, position).findViewById(R.id.tv_item_dynamic_name)).getText().toString();
    }
}
