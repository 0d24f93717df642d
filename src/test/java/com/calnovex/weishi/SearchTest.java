/*
 * Drives the search screen under Robolectric, from the home screen's search icon through to the
 * results screen. A blank query is refused. Each accepted query starts SearchDetailsActivity with
 * the term in the "search" extra. The single test rebuilds SearchActivity from the same start
 * intent twice: once to see the history list outlive the activity instance, and once after
 * clearing to see it stay empty. assertResults is the shared check after every search and consumes
 * one started intent each time.
 */
package com.calnovex.weishi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.activity.SearchActivity;
import com.calnovex.weishi.activity.SearchDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends RecipeTestBase {

    @Test
    public void searchTermsAreKeptOnceAcrossRestartsOpenTheirResultsAndCanBeCleared() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.iv_home_fragment_search));
        Intent start = shadowOf(home).getNextStartedActivity();
        // Drops the intent just read so that no home launch is left queued when the search
        // screen's own launches are checked.
        shadowOf(home).clearNextStartedActivities();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        View history = search.findViewById(R.id.rl_search_history);
        assertEquals(View.GONE, history.getVisibility());
        EditText box = search.findViewById(R.id.et_search_content);
        // Whitespace-only input counts as empty: it raises the toast, starts nothing and leaves
        // the history section hidden.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(View.GONE, history.getVisibility());

        box.setText("鸡翅");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertResults(search, "鸡翅");
        // The padded repeat still arrives as "鸡翅", so input is trimmed before it is searched and
        // stored.
        box.setText(" 鸡翅 ");
        tap(search.findViewById(R.id.tv_search));
        assertResults(search, "鸡翅");
        box.setText("排骨");
        tap(search.findViewById(R.id.tv_search));
        assertResults(search, "排骨");
        assertEquals(View.VISIBLE, history.getVisibility());
        // Two entries, not three: the trimmed repeat of 鸡翅 is kept once.
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.recycler_search_history)).getAdapter().getItemCount());

        // A new instance built from the same intent has to read the history back, so the two terms
        // must be kept outside the activity.
        search = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        RecyclerView kept = search.findViewById(R.id.recycler_search_history);
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_history).getVisibility());
        assertEquals(2, kept.getAdapter().getItemCount());
        View first = row(kept, 0);
        // The row text is read rather than assumed, because the test fixes no order for the
        // history rows.
        String term = text(first, R.id.tv_item_search_history);
        first.performClick();
        assertResults(search, term);
        // The third recommendation (index 2) searches for its own label.
        row(search.findViewById(R.id.recycler_search_recommend), 2).performClick();
        assertResults(search, "麻辣小龙虾");
        // Still two: neither the history tap nor the recommendation search added an entry.
        assertEquals(2, kept.getAdapter().getItemCount());

        tap(search.findViewById(R.id.tv_clear_search_history));
        assertEquals(0, kept.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_history).getVisibility());
        // Rebuilding after clearing shows that the stored terms were wiped too, not just the
        // adapter.
        search = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_history).getVisibility());
    }

    /**
     * Pops the next started intent, so every search must be matched by exactly one call; with
     * nothing started the getComponent call fails with a NullPointerException.
     */
    private static void assertResults(SearchActivity search, String term) {
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(term, intent.getStringExtra("search"));
    }
}
