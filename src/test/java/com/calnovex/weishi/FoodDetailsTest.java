/*
 * Drives the recipe details screen for one recipe, opened with id 3 and list position 4, against
 * the test server. While the main test runs, the class is registered on the default EventBus, so
 * every CollectionEvent the screen posts when it is left lands in events, in posting order. The
 * open helper builds a fresh activity and returns once the name view shows the title. The collect
 * helper taps the collection button, waits for the expected toast and checks the icon that
 * results. Icons are compared by the resource id their drawable was created from.
 */
package com.calnovex.weishi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calnovex.weishi.activity.FoodDetailsActivity;
import com.calnovex.weishi.activity.WechatLoginActivity;
import com.calnovex.weishi.event.CollectionEvent;
import com.welrera.library.utils.LoadingUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FoodDetailsTest extends RecipeTestBase {
    /**
     * Filled only while this test is registered on the bus; index 0 is the first event posted,
     * index 1 the second.
     */
    private final List<CollectionEvent> events = new ArrayList<>();

    @Subscribe
    public void onCollection(CollectionEvent event) {
        events.add(event);
    }

    @Test
    public void detailsShowTheRecipeToggleItsCollectionAndReportItWhenLeft() {
        // The collect taps below need a logged-in user; the logged-out path is covered separately.
        logIn("o-details", "阿梅");
        // Unregistered in the finally block, so a failed assertion does not leave this instance
        // subscribed on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            FoodDetailsActivity details = open();
            View screen = details.getWindow().getDecorView();
            assertEquals("麻婆豆腐", text(screen, R.id.tv_title_bar_content));
            assertEquals("用餐人数:2人", text(screen, R.id.tv_food_details_count));
            assertEquals("备材时间:10分钟", text(screen, R.id.tv_food_details_time));
            assertEquals("烹饪时间:15分钟", text(screen, R.id.tv_food_details_cook_time));
            assertEquals("标签:川菜,下饭菜,烧,麻辣,炒锅", text(screen, R.id.tv_food_details_tag));
            assertEquals("麻辣鲜香的川味豆腐，烫口下饭。", text(screen, R.id.tv_food_details_content));
            RecyclerView materials = details.findViewById(R.id.recycler_food_details_material);
            assertEquals(4, materials.getAdapter().getItemCount());
            assertEquals("嫩豆腐1块主料", material(row(materials, 0)));
            assertEquals("郫县豆瓣1勺辅料", material(row(materials, 2)));
            RecyclerView steps = details.findViewById(R.id.recycler_food_details_step);
            assertEquals(3, steps.getAdapter().getItemCount());
            View third = row(steps, 2);
            ImageView picture = details.findViewById(R.id.iv_food_details);
            assertEquals("步骤3", text(third, R.id.tv_food_details_step_number));
            assertEquals("勾芡两次，出锅撒花椒粉。", text(third, R.id.tv_food_details_step_content));
            // The step picture and the header picture must both be set before the test goes on.
            waitFor(() -> ((ImageView) third.findViewById(R.id.iv_food_details_step)).getDrawable() != null
                    && picture.getDrawable() != null);

            collect(details, "收藏成功!", R.mipmap.icon_collection_succuss);
            // Leaving through the title-bar back button must both finish the screen and post an
            // event carrying the collected flag and the position extra from open(), which is 4.
            tap(details.findViewById(R.id.iv_title_bar_left));
            assertEquals(true, details.isFinishing());
            assertEquals(true, events.get(0).isSuccuss());
            assertEquals(4, events.get(0).getPostion());

            // A fresh activity still shows the collected icon, so the state outlives the screen
            // that set it.
            details = open();
            assertEquals(R.mipmap.icon_collection_succuss, icon(details));
            collect(details, "取消收藏成功!", R.mipmap.icon_gary_collecion);
            // The system back path posts its own event too, which lands at index 1.
            details.onBackPressed();
            assertEquals(false, events.get(1).isSuccuss());
            assertEquals(4, events.get(1).getPostion());
            assertEquals(R.mipmap.icon_gary_collecion, icon(open()));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void collectingWhileLoggedOutAsksForTheLogin() {
        // No logIn call here, so the collection tap must toast and start the login screen instead
        // of sending a request.
        FoodDetailsActivity details = open();
        tap(details.findViewById(R.id.ll_food_details_collection));
        assertEquals("当前未登陆,请先登录!", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(WechatLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void failedLoadClosesTheLoadingDialog() {
        // With the server stopped the details request fails, and the loading dialog must still be
        // dismissed.
        server.stop();
        Robolectric.buildActivity(FoodDetailsActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingUtil);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static FoodDetailsActivity open() {
        Intent intent = new Intent().putExtra("id", 3).putExtra("title", "麻婆豆腐").putExtra("position", 4);
        FoodDetailsActivity details = Robolectric.buildActivity(FoodDetailsActivity.class, intent).setup().get();
        // The name view holding the title is taken as the sign that the details have loaded.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.tv_food_details_name).equals("麻婆豆腐"));
        return details;
    }

    private static void collect(FoodDetailsActivity details, String toast, int icon) {
        tap(details.findViewById(R.id.ll_food_details_collection));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(icon, icon(details));
    }

    private static int icon(FoodDetailsActivity details) {
        ImageView icon = details.findViewById(R.id.iv_food_details_collection);
        // Checked first so a missing drawable fails here with a clear assertion rather than inside
        // shadowOf.
        assertNotNull(icon.getDrawable());
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String material(View row) {
        // Joins name, amount and type with no separator, so row 0 reads as the tofu, then its
        // amount of one piece, then the main-ingredient label.
        return text(row, R.id.tv_item_meaterial_name) + text(row, R.id.tv_item_meaterial_amount)
                + text(row, R.id.tv_item_meaterial_type);
    }
}
