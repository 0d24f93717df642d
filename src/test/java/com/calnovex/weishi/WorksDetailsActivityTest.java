/*
 * Robolectric tests of the works details screen against the live backend: each test logs in and
 * seeds a work through the server's API, then opens the screen from the feed's first row or
 * straight from a workId extra. The owner's test checks the fields, pictures and more icon, then
 * deletes the work through the more menu; the other user's test checks that the icon is hidden.
 */
package com.calnovex.weishi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.activity.WorksDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorksDetailsActivityTest extends WorksTestBase {

    static WorksDetailsActivity open(Intent intent) {
        WorksDetailsActivity details = Robolectric.buildActivity(WorksDetailsActivity.class, intent).setup().get();
        // The details arrive from an asynchronous request, so texts read right after setup could
        // still be empty; a filled name marks the load as done.
        waitFor(() -> !text(details, R.id.tv_works_details_name).isEmpty());
        return details;
    }

    /** Taps the more icon and one entry of its menu. */
    static void menu(WorksDetailsActivity details, int entry) {
        click(details.findViewById(R.id.iv_title_bar_right));
        // The more icon opens a PopupWindow, so the entry is looked up in the latest popup's
        // content view rather than in the activity.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry));
    }

    @Test
    public void ownWorkShowsEverythingAndIsDeletedThroughTheMoreMenu() throws Exception {
        logIn("o-owner-cook", "小厨 Chef");
        addWork("糖醋排骨", "酸甜可口", "img-cdn.example/wsapp_works_1|img-cdn.example/wsapp_works_2");
        HomeActivity home = openFeed();
        RecyclerView feed = home.findViewById(R.id.recycler_dynamic_fragment);
        waitFor(() -> feed.getAdapter().getItemCount() == 1);
        child(feed, 0).performClick();
        // Opening with the intent the feed row actually started checks the extras the app passes,
        // not ones the test makes up.
        WorksDetailsActivity details = open(shadowOf(home).getNextStartedActivity());
        assertEquals("作品", text(details, R.id.tv_title_bar_content));
        assertEquals("小厨 Chef", text(details, R.id.tv_works_details_about_name));
        // Only the shape is checked, as the time comes from the server's clock.
        assertTrue(text(details, R.id.tv_works_details_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("糖醋排骨", text(details, R.id.tv_works_details_name));
        assertEquals("酸甜可口", text(details, R.id.tv_works_details_content));
        RecyclerView pictures = details.findViewById(R.id.recycler_works_details);
        // The seeded pic held two addresses joined by "|", so two rows are expected.
        assertEquals(2, pictures.getAdapter().getItemCount());
        ImageView second = child(pictures, 1).findViewById(R.id.iv_item_works_details);
        waitFor(() -> second.getDrawable() != null);
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_title_bar_right).getVisibility());

        menu(details, R.id.tv_works_details_del);
        waitFor(details::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        // The first seeded work on the backend is taken to have id 1, and the server is asked
        // directly to prove it is gone.
        assertTrue(post("info", "id=1").contains("作品不存在"));
        // The feed stays open underneath and must drop the deleted row on its own.
        waitFor(() -> feed.getAdapter().getItemCount() == 0);
    }

    @Test
    public void moreIconIsHiddenOnAnotherUsersWork() throws Exception {
        logIn("o-first-cook", "甲");
        addWork("糖醋排骨", "", "img-cdn.example/wsapp_works_1");
        logIn("o-second-cook", "乙");
        WorksDetailsActivity details = open(new Intent().putExtra("workId", 1));
        assertEquals("甲", text(details, R.id.tv_works_details_about_name));
        // GONE, not INVISIBLE, is required for a work that belongs to someone else.
        assertEquals(View.GONE, details.findViewById(R.id.iv_title_bar_right).getVisibility());
    }
}
