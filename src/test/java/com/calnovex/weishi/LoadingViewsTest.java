/*
 * Checks that VaryViewHelperController swaps a view in its parent for a loading or a no-data view
 * and puts the original back. The container's parent, child index and LayoutParams are captured
 * first, so each swap can be checked for taking the same slot with the same params. The no-data
 * view is checked both with a message, click listener and image, and with a custom message and no
 * image.
 */
package com.calnovex.weishi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnovex.weishi.activity.HomeActivity;
import com.welrera.library.ui.load.VaryViewHelperController;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LoadingViewsTest extends AppTestBase {

    @Test
    public void controllerSwapsAScreensViewForLoadingAndNoDataAndRestoresIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View content = home.findViewById(R.id.fr_home_content);
        ViewGroup parent = (ViewGroup) content.getParent();
        // Every replacement view is then read from this same index.
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        VaryViewHelperController controller = new VaryViewHelperController(content);

        controller.showLoading("正在加载菜谱");
        View loading = parent.getChildAt(index);
        assertEquals("正在加载菜谱", text(loading, R.id.tv_loading_msg));
        // The original view is detached, not hidden, while the loading view is shown.
        assertNull(content.getParent());
        assertSame(params, loading.getLayoutParams());
        // With no message the loading view falls back to its default text.
        controller.showLoading();
        assertEquals("加载中...", text(parent.getChildAt(index), R.id.tv_loading_msg));

        boolean[] clicked = {false};
        // A null message falls back to the hint_no_data string; the listener is attached to the
        // whole no-data view.
        controller.showNoDataError(null, v -> clicked[0] = true, R.mipmap.icon_app);
        View noData = parent.getChildAt(index);
        assertEquals(home.getString(R.string.hint_no_data), text(noData, R.id.message_text));
        assertNotNull(((ImageView) noData.findViewById(R.id.message_img)).getDrawable());
        noData.performClick();
        assertTrue(clicked[0]);
        // Without an image resource the no-data image is left empty.
        controller.showNoDataError("还没有收藏", null);
        noData = parent.getChildAt(index);
        assertEquals("还没有收藏", text(noData, R.id.message_text));
        assertNull(((ImageView) noData.findViewById(R.id.message_img)).getDrawable());

        controller.restore();
        // restore puts the original view back at its index with the very same LayoutParams object.
        assertSame(content, parent.getChildAt(index));
        assertSame(params, content.getLayoutParams());
    }
}
