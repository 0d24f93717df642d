/*
 * Checks that the home tab fills its list with ten recommended recipes from the server and that
 * the first row shows the braised pork dish.
 */
package com.calnovex.weishi;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calnovex.weishi.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class HomeListTest extends AppTestBase {

    @Test
    public void homeTabListsTheServersRecommendedRecipes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.home_fragment_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        // A zero measure spec is UNSPECIFIED; laying out at 480 by 2000 makes the RecyclerView
        // create its child rows so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_item_home_name);
        assertEquals("红烧肉", name.getText().toString());
    }
}
