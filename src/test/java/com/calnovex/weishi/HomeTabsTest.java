/*
 * Checks that the bottom tabs of the home screen switch between fragments in the content
 * container, reusing each one rather than adding new ones. The tap helper clicks a tab, lets the
 * main looper run the fragment transaction, and asserts that exactly one fragment in the container
 * is visible and of the expected type. The tabs helper counts fragments held in that container,
 * which is how both tests detect duplicates, including after the activity is recreated.
 */
package com.calnovex.weishi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.fragment.DynamicFragment;
import com.calnovex.weishi.fragment.HomeFragment;
import com.calnovex.weishi.fragment.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HomeTabsTest extends AppTestBase {

    private static Fragment tap(HomeActivity home, int tab, Class<?> type) {
        home.findViewById(tab).performClick();
        // Runs the posted fragment transaction so the fragment manager reflects the click before
        // it is inspected.
        idleFor(0);
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fr_home_content && !f.isHidden()) {
                // A second unhidden fragment in the container makes this fail, so the loop proves
                // exactly one is shown.
                assertNull(shown);
                shown = f;
            }
        }
        assertTrue(type.isInstance(shown));
        assertTrue(shown.getView().isShown());
        return shown;
    }

    @Test
    public void tabsSwitchFragmentsAndKeepEach() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment first = fm.getFragments().get(0);
        assertTrue(first instanceof HomeFragment);
        Fragment works = tap(home, R.id.bottom_find_rb, DynamicFragment.class);
        Fragment mine = tap(home, R.id.bottom_mine_rb, MineFragment.class);
        // assertSame proves a revisited tab shows the very fragment created the first time.
        assertSame(first, tap(home, R.id.bottom_home_rb, HomeFragment.class));
        assertSame(works, tap(home, R.id.bottom_find_rb, DynamicFragment.class));
        assertSame(mine, tap(home, R.id.bottom_mine_rb, MineFragment.class));
        // Home, find and mine, one each, after six tab taps.
        assertEquals(3, tabs(home));
    }

    private static int tabs(HomeActivity home) {
        int tabs = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Counts only fragments placed in the content container.
            tabs += f.getId() == R.id.fr_home_content ? 1 : 0;
        }
        return tabs;
    }

    @Test
    public void recreatedHomeKeepsOneFragmentPerTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Fragment oldHome = controller.get().getSupportFragmentManager().getFragments().get(0);
        tap(controller.get(), R.id.bottom_mine_rb, MineFragment.class);
        HomeActivity home = controller.recreate().get();
        // The home fragment of the destroyed activity must no longer be an EventBus subscriber.
        assertFalse(EventBus.getDefault().isRegistered(oldHome));
        // the old home list's answer lands after its view has gone
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.home_fragment_recycler)).getAdapter().getItemCount() == 10);
        // Only the home and mine tabs had been opened before recreation, so two fragments are
        // restored.
        assertEquals(2, tabs(home));
        tap(home, R.id.bottom_mine_rb, MineFragment.class);
        tap(home, R.id.bottom_home_rb, HomeFragment.class);
        // Tapping both tabs again reuses the restored fragments instead of adding more.
        assertEquals(2, tabs(home));
    }
}
