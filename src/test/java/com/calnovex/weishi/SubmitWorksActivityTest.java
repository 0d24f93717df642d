/*
 * Tests posting and editing a work with pictures. pick answers the picker, which is started for a
 * result, with a ClipData of picture Uris, and deleteButton reads the visibility of a tile's
 * delete icon. The tests cover: validation order, title then pictures; the cap of nine pictures;
 * edits keeping existing remote pictures ahead of newly uploaded ones; a form that can be sent
 * again after a failed upload or an expired session; and a refused edit leaving the grid as it
 * was. Results are matched against the work JSON read back through post, with uploaded paths
 * matched by UPLOADED.
 */
package com.calnovex.weishi;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.activity.SubmitWorksActivity;
import com.calnovex.weishi.activity.WorksDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmitWorksActivityTest extends WorksTestBase {
    /**
     * Matches a quoted path on img-cdn.example that starts with wsapp_works_, then 14 digits, then
     * any non-quote characters, e.g. "img-cdn.example/wsapp_works_12345678901234_a.jpg". The
     * unescaped dot also matches any character.
     */
    private static final String UPLOADED = "\"img-cdn.example/wsapp_works_\\d{14}[^\"]*\"";

    /** Taps the add tile and answers the picker with the given picture files; returns the picker's intent. */
    static Intent pick(Activity submit, Uri... pictures) {
        RecyclerView grid = submit.findViewById(R.id.recycler_submit_works);
        // The add tile is always the last item, so it is clicked by index count - 1.
        child(grid, grid.getAdapter().getItemCount() - 1).performClick();
        Intent picker = shadowOf(submit).getNextStartedActivityForResult().intent;
        // The first Uri seeds the ClipData and the rest are added after it. With no pictures,
        // pictures[0] throws ArrayIndexOutOfBoundsException.
        ClipData clip = ClipData.newRawUri("", pictures[0]);
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(pictures[i]));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        // The clip is delivered as a RESULT_OK answer to the very intent the activity started.
        shadowOf(submit).receiveResult(picker, Activity.RESULT_OK, answer);
        return picker;
    }

    static int deleteButton(SubmitWorksActivity submit, int position) {
        return child(submit.findViewById(R.id.recycler_submit_works), position).findViewById(R.id.iv_item_image_del).getVisibility();
    }

    @Test
    public void submitsATitledWorkWithPickedPicturesAndTheFeedShowsIt() throws Exception {
        logIn("o-submit-cook", "小厨");
        HomeActivity home = openFeed();
        click(home.findViewById(R.id.iv_dynamic_fragment_submit));
        SubmitWorksActivity submit = Robolectric.buildActivity(SubmitWorksActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View send = submit.findViewById(R.id.tv_submit);
        click(send);
        // With no title, the title toast shows first; the picture check is reached only once the
        // title is filled in.
        assertEquals("请输入标题!", ShadowToast.getTextOfLatestToast());
        ((TextView) submit.findViewById(R.id.et_submit_works_title)).setText("红烧茄子");
        ((TextView) submit.findViewById(R.id.et_submit_works_content)).setText("软糯入味");
        click(send);
        assertEquals("请选择图片!", ShadowToast.getTextOfLatestToast());

        Intent picker = pick(submit, picture("茄子1"), picture("茄子2"));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Two pictures plus the add tile make 3 items. The delete icon shows on picture index 1
        // but is hidden on the add tile at index 2.
        assertEquals(3, ((RecyclerView) submit.findViewById(R.id.recycler_submit_works)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, deleteButton(submit, 1));
        assertEquals(View.GONE, deleteButton(submit, 2));
        click(send);
        waitFor(submit::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The stored work must carry the title, the description and two uploaded paths in that
        // order. Differing groups prove that each picture got its own upload name.
        Matcher sent = Pattern.compile(".*\"title\":\"红烧茄子\",\"desc\":\"软糯入味\",\"pic\":\\[("
                + UPLOADED + "),(" + UPLOADED + ")].*").matcher(post("myCaipuList", "page=1&pageSize=10"));
        assertTrue(sent.matches());
        assertNotEquals(sent.group(1), sent.group(2));
        RecyclerView feed = home.findViewById(R.id.recycler_dynamic_fragment);
        // The feed left open on home must refresh and show the new work.
        waitFor(() -> feed.getAdapter().getItemCount() == 1);
    }

    @Test
    public void pickerOffersTheRestOfNinePicturesAndTheAddTileStaysBelowNine() throws Exception {
        logIn("o-submit-cook", "小厨");
        SubmitWorksActivity submit = Robolectric.buildActivity(SubmitWorksActivity.class).setup().get();
        RecyclerView grid = submit.findViewById(R.id.recycler_submit_works);
        pick(submit, picture("p1"), picture("p2"), picture("p3"), picture("p4"), picture("p5"), picture("p6"), picture("p7"));
        // Seven pictures plus the add tile make 8 items.
        assertEquals(8, grid.getAdapter().getItemCount());
        pick(submit, picture("p8"), picture("p9"), picture("p10"));
        // Only two of the three new pictures fit. At nine pictures the add tile disappears, so the
        // 9 items are all pictures and index 8 has a delete icon.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, deleteButton(submit, 8));
        click(child(grid, 0).findViewById(R.id.iv_item_image_del));
        assertEquals(9, grid.getAdapter().getItemCount());
        // Deleting one leaves 8 pictures and brings the add tile back, so the count stays 9 and
        // index 8 has no delete icon.
        assertEquals(View.GONE, deleteButton(submit, 8));
    }

    @Test
    public void editSendsEditCaipuAtOnceAndKeepsOldPicturesBeforeNewOnes() throws Exception {
        logIn("o-edit-cook", "小厨");
        // The work starts with two remote pictures joined by '|'.
        addWork("糖醋排骨", "酸甜", "img-cdn.example/wsapp_works_1|img-cdn.example/wsapp_works_2");
        WorksDetailsActivity details = WorksDetailsActivityTest.open(new Intent().putExtra("workId", 1));
        SubmitWorksActivity edit = edit(details);
        assertEquals("糖醋排骨", text(edit, R.id.et_submit_works_title));
        assertEquals("酸甜", text(edit, R.id.et_submit_works_content));
        // Two existing pictures plus the add tile.
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.recycler_submit_works)).getAdapter().getItemCount());
        ((TextView) edit.findViewById(R.id.et_submit_works_title)).setText("糖醋小排");
        // With only remote pictures in the grid, the edit is sent with no upload.
        click(edit.findViewById(R.id.tv_submit));
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(details, R.id.tv_works_details_name).equals("糖醋小排"));
        String old = "\"pic\":\\[\"img-cdn.example/wsapp_works_1\",\"img-cdn.example/wsapp_works_2\"";
        // The pic list still starts with both old paths in their original order.
        assertTrue(post("info", "id=1").matches(".*" + old + "].*"));

        SubmitWorksActivity again = edit(details);
        // A newly picked picture is uploaded and appended after the old ones.
        pick(again, picture("小排"));
        click(again.findViewById(R.id.tv_submit));
        waitFor(again::isFinishing);
        assertTrue(post("info", "id=1").matches(".*" + old + "," + UPLOADED + "].*"));

        SubmitWorksActivity mixed = edit(details);
        // Grid order here is a local file first, then one remote path. The saved list puts the
        // remote path first and the upload after it, and drops wsapp_works_1 because it is no
        // longer in the grid.
        mixed.setImages(Arrays.asList(picture("排骨").getPath(), "img-cdn.example/wsapp_works_2"));
        click(mixed.findViewById(R.id.tv_submit));
        waitFor(mixed::isFinishing);
        assertTrue(post("info", "id=1").matches(".*\"pic\":\\[\"img-cdn.example/wsapp_works_2\"," + UPLOADED + "].*"));
    }

    @Test
    public void aSubmitThatFailsSendsNothingAndCanBeSentAgain() throws Exception {
        SubmitWorksActivity submit = Robolectric.buildActivity(SubmitWorksActivity.class).setup().get();
        ((TextView) submit.findViewById(R.id.et_submit_works_title)).setText("葱油饼");
        Uri gone = picture("葱油饼");
        pick(submit, gone, picture("葱油饼2"));
        // Deleting the first file after picking it makes its upload fail.
        new File(gone.getPath()).delete();
        View send = submit.findViewById(R.id.tv_submit);
        click(send);
        waitFor(() -> "图片上传失败!".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading dialog must be closed, so the form can be sent again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Calling picture with the same name again is relied on to put the file back, so the next
        // send gets past the upload.
        picture("葱油饼");
        click(send);
        // No one is logged in for this test, so once the uploads succeed the send stops at the
        // expired-session toast.
        waitFor(() -> "登录失效".equals(ShadowToast.getTextOfLatestToast()));
        logIn("o-submit-again", "阿饼");
        click(send);
        waitFor(submit::isFinishing);
        // After logging in, the same form goes through with both pictures uploaded.
        assertTrue(post("myCaipuList", "page=1").matches(".*\"pic\":\\[" + UPLOADED + "," + UPLOADED + "].*"));
    }

    @Test
    public void nineOldPicturesStayInTheGridWhenTheEditIsRefused() throws Exception {
        logIn("o-edit-nine", "小厨");
        addWork("九宫格", "", "img-cdn.example/wsapp_works_1|img-cdn.example/wsapp_works_2|img-cdn.example/wsapp_works_3|"
                + "img-cdn.example/wsapp_works_4|img-cdn.example/wsapp_works_5|img-cdn.example/wsapp_works_6|"
                + "img-cdn.example/wsapp_works_7|img-cdn.example/wsapp_works_8|img-cdn.example/wsapp_works_9");
        SubmitWorksActivity edit = edit(WorksDetailsActivityTest.open(new Intent().putExtra("workId", 1)));
        // Deleting the work on the server after the editor opened makes the edit refused.
        post("delCaipu", "id=1");
        click(edit.findViewById(R.id.tv_submit));
        waitFor(() -> "作品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The nine old pictures stay and no add tile returns, so the grid still holds exactly 9
        // items.
        assertEquals(9, ((RecyclerView) edit.findViewById(R.id.recycler_submit_works)).getAdapter().getItemCount());
    }

    /**
     * Opens the editor from the details menu; the started intent must carry type 999 for the edit
     * mode.
     */
    private static SubmitWorksActivity edit(WorksDetailsActivity details) {
        WorksDetailsActivityTest.menu(details, R.id.tv_works_details_edit);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(999, intent.getIntExtra("type", 0));
        return Robolectric.buildActivity(SubmitWorksActivity.class, intent).setup().get();
    }
}
