/*
 * Checks the share popup that both the food details screen and the settings screen open. It shows
 * anchored to the bottom, dims the window to half alpha, and brings the alpha back to 1 when
 * closed by back or by any target. The test swaps WechatShareUtil's private api field for a
 * dynamic proxy that records every sendReq request in sent and forwards each call to the real SDK
 * object. share() runs per screen and checks the chat and timeline requests: page URL, title,
 * description, SDK validation and a thumbnail whose colour matches the source picture. Both QQ
 * targets only toast.
 */
package com.calnovex.weishi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calnovex.weishi.activity.FoodDetailsActivity;
import com.calnovex.weishi.activity.SettingActivity;
import com.calnovex.weishi.util.WechatShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends RecipeTestBase {
    /** What WechatShareUtil hands to the WeChat SDK, recorded by a spy around the SDK's own IWXAPI. */
    private final List<SendMessageToWX.Req> sent = new ArrayList<>();

    @Test
    public void sharePopupDimsTheScreenAndHandsThePageToWechatOrQq() throws Exception {
        // Reflection is needed because the field is private. getInstance runs before get, so the
        // singleton exists when the original SDK object is read.
        Field field = WechatShareUtil.class.getDeclaredField("api");
        field.setAccessible(true);
        WechatShareUtil util = WechatShareUtil.getInstance();
        IWXAPI sdk = (IWXAPI) field.get(util);
        field.set(util, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    // Every call, sendReq included, still reaches the real SDK and returns its
                    // result, so the share code sees unchanged behaviour.
                    return method.invoke(sdk, args);
                }));
        try {
            // Food id 1 must share that food's own page and picture, while settings shares the app
            // page with its icon.
            share(Robolectric.buildActivity(FoodDetailsActivity.class, new Intent().putExtra("id", 1)).setup().get(),
                    R.id.tv_food_Details_share, "http://cdn.example/5d073a64aa672_admin_sm_html.html",
                    "http://cdn.example/weishi180.png");
            share(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tv_setting_share,
                    "http://share.example/page.html", "http://share.example/icon.png");
        } finally {
            // Restored in finally so a failed assertion cannot leave the proxy inside the
            // singleton for later tests.
            field.set(util, sdk);
        }
    }

    private void share(Activity activity, int button, String page, String picture) throws Exception {
        PopupWindow popup = open(activity, button);
        // Once the popup is shown, its root view carries WindowManager.LayoutParams, which hold
        // the gravity it was shown with.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        // Closing through back first checks that this path also restores full alpha.
        close(activity, popup, R.id.pop_back);

        int[] targets = {R.id.ll_share_wechat, R.id.ll_share_wechat_circle};
        // Scene 0 taps ll_share_wechat and expects WXSceneSession; scene 1 taps
        // ll_share_wechat_circle and expects WXSceneTimeline.
        for (int scene = 0; scene < 2; scene++) {
            sent.clear();
            close(activity, open(activity, button), targets[scene]);
            // The request is not expected by the time the tap returns, so the test waits until one
            // is recorded.
            waitFor(() -> !sent.isEmpty());
            SendMessageToWX.Req req = sent.get(0);
            assertEquals(scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("味食", req.message.title);
            assertEquals("分享美食记录", req.message.description);
            // The SDK's own validation of the request must pass.
            assertTrue(req.checkArgs());
            Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
            Bitmap original;
            // The picture is fetched again from its URL so the thumbnail can be compared against
            // the source.
            try (InputStream in = new URL(picture).openStream()) {
                original = BitmapFactory.decodeStream(in);
            }
            // The source's corner is compared with the thumbnail's centre, channel by channel,
            // within 7 levels. This tolerates scaling and compression, but holds only for a
            // picture of one colour.
            int expected = original.getPixel(0, 0);
            int actual = thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2);
            assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                    && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                    && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
        }
        for (int target : new int[]{R.id.ll_share_qq, R.id.ll_share_qzone}) {
            // Reset so the toast read next comes from this tap and not the previous one.
            ShadowToast.reset();
            close(activity, open(activity, button), target);
            assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Taps the share button and returns the newest popup, which must already be showing.
     */
    private static PopupWindow open(Activity activity, int button) {
        tap(activity.findViewById(button));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Clicking any target, back included, must close the popup and put the window alpha back to 1.
     */
    private static void close(Activity activity, PopupWindow popup, int target) {
        popup.getContentView().findViewById(target).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
    }
}
