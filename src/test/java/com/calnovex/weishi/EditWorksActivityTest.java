/*
 * Robolectric tests of the works edit screen against the stub server. They check that the screen
 * is declared and opens on the submit layout with only the add tile in its grid. They also check
 * that picked pictures are shown and uploaded again on every submit.
 */
package com.calnovex.weishi;

import android.content.ComponentName;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.weishi.activity.EditWorksActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class EditWorksActivityTest extends WorksTestBase {

    @Test
    public void declaredActivityOpensOnTheSubmitLayout() throws Exception {
        // getActivityInfo throws NameNotFoundException for an undeclared activity, which fails the
        // test.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), EditWorksActivity.class), 0));
        EditWorksActivity edit = Robolectric.buildActivity(EditWorksActivity.class).setup().get();
        assertNotNull(edit.findViewById(R.id.et_submit_works_title));
        // One item: the add-picture tile, before any picture is picked.
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.recycler_submit_works)).getAdapter().getItemCount());
    }

    @Test
    public void picturesArePickedShownAndUploadedAnewOnEachSubmit() throws Exception {
        logIn("o-edit-old", "老厨");
        EditWorksActivity edit = Robolectric.buildActivity(EditWorksActivity.class).setup().get();
        RecyclerView grid = edit.findViewById(R.id.recycler_submit_works);
        ImageView add = child(grid, 0).findViewById(R.id.iv_item_image);
        // The tile's image must come from the icon_add_image resource.
        assertEquals(R.mipmap.icon_add_image, shadowOf(add.getDrawable()).getCreatedFromResId());
        Uri first = picture("旧1");
        SubmitWorksActivityTest.pick(edit, first, picture("旧2"));
        // Two picked pictures plus the add tile give three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        waitFor(() -> ((ImageView) child(grid, 0).findViewById(R.id.iv_item_image)).getDrawable() != null);
        ((TextView) edit.findViewById(R.id.et_submit_works_title)).setText("旧作");
        click(edit.findViewById(R.id.tv_submit));
        // this screen sends editCaipu with no id, which the server refuses once both pictures are up
        waitFor(() -> "作品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With the first picked file deleted, the second submit's upload fails. This shows the
        // pictures are uploaded again rather than reused from the first submit.
        new File(first.getPath()).delete();
        click(edit.findViewById(R.id.tv_submit));
        waitFor(() -> "图片上传失败!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
