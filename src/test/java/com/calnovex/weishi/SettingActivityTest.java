/*
 * Tests the settings screen and the screens it opens under Robolectric: feedback and about
 * navigation, the share popup, cache clearing, log out, feedback submission and the about page's
 * version line. Three private helpers build SettingActivity, click a view by id after an
 * idleFor(0) call, and read the class name of the next started activity. Clearing the cache,
 * logging out and sending feedback complete in the background. Those tests therefore wait on a
 * toast or on the activity finishing before checking the dialog and stored state.
 */
package com.calnovex.weishi;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnovex.weishi.activity.AboutActivity;
import com.calnovex.weishi.activity.FeedBackActivity;
import com.calnovex.weishi.activity.SettingActivity;
import com.welrera.library.help.Constant;
import com.welrera.library.utils.LoadingUtil;
import com.welrera.library.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

    private static void click(Activity activity, int id) {
        idleFor(0);
        activity.findViewById(id).performClick();
    }

    private static String opened(Activity activity) {
        // Fails with a NullPointerException when nothing was started, so a missing navigation
        // cannot pass silently.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static SettingActivity setting() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void settingsOpenFeedbackAboutAndTheSharePopup() {
        SettingActivity setting = setting();
        click(setting, R.id.tv_setting_idea);
        assertEquals(FeedBackActivity.class.getName(), opened(setting));
        click(setting, R.id.tv_setting_about);
        assertEquals(AboutActivity.class.getName(), opened(setting));
        click(setting, R.id.tv_setting_share);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(R.id.ll_share_wechat).isShown());
        // Half alpha on the activity window is how the popup dims the screen while it shows.
        assertEquals(0.5f, setting.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void clearCacheEmptiesTheCachesThenSaysDone() throws Exception {
        SettingActivity setting = setting();
        // A 4096-byte file under the cache directory's image_manager_disk_cache folder gives the
        // clear action something real to delete.
        File cached = new File(setting.getCacheDir(), "image_manager_disk_cache/page.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(setting, R.id.tv_setting_clear_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress dialog must already be up with its message before the clearing finishes.
        assertEquals("正在清除缓存", ((ShadowProgressDialog) shadowOf(dialog)).getMessage().toString());
        assertTrue(dialog.isShowing());
        // The completion toast marks the end of the work; only after it is the dialog expected
        // closed and the file gone.
        waitFor(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertFalse(cached.exists());
    }

    @Test
    public void logOutEndsTheSessionOnceLoggedIn() {
        // A logged-in session is needed, otherwise the button only toasts that no one is logged
        // in.
        logIn("oSettingOut", "老饕");
        SettingActivity setting = setting();
        click(setting, R.id.tv_setting_exit_login);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingUtil);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Log out must blank the static session (TOKEN empty, UID 0) and set the stored isExit
        // flag to true.
        assertEquals("", Constant.TOKEN);
        assertEquals(0, Constant.UID);
        assertTrue(SharedUtils.getBoolean("isExit"));
        // A second tap, now without a session, is refused with the not-logged-in toast instead of
        // starting another request.
        click(setting, R.id.tv_setting_exit_login);
        assertEquals("当前未登陆!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(feedback, R.id.tv_submit_feedback);
        assertEquals("请输入您宝贵的意见!", ShadowToast.getTextOfLatestToast());
        // Null means no dialog was created at all: empty feedback is rejected before any request
        // starts.
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望多些素菜的做法");
        click(feedback, R.id.tv_submit_feedback);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The screen finishes only after the submission returns, and only then are the success
        // toast and the closed dialog checked.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutShowsTheVersionName() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Both views are looked up through the decor view, and the version line must read exactly
        // 版本:1.0.0.
        View root = about.getWindow().getDecorView();
        assertEquals("关于我们", ((TextView) root.findViewById(R.id.tv_title_bar_content)).getText().toString());
        assertEquals("版本:1.0.0", ((TextView) root.findViewById(R.id.ab_vs)).getText().toString());
    }
}
