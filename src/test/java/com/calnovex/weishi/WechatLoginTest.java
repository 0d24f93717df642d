/*
 * Tests the WeChat login by building the answer the WeChat app would return. answerFromWechat
 * writes a SendAuth.Resp into a bundle and sends it through the SDK's MMessageActV2 from a context
 * that reports WeChat's package name. It then returns the intent this produced, so WXEntryActivity
 * can be built from it. A successful answer must finish both screens and store the openId, name,
 * head image, token and uid. A cancelled answer must finish only the entry screen and store
 * nothing.
 */
package com.calnovex.weishi;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.calnovex.weishi.activity.WechatLoginActivity;
import com.calnovex.weishi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welrera.library.help.Constant;
import com.welrera.library.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WechatLoginTest extends AppTestBase {

    /** The intent that WeChat's app sends back to this app's WXEntryActivity with its answer. */
    private static Intent answerFromWechat(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // A cancelled answer passes a null code, since no authorization code comes with it.
        resp.code = code;
        resp.state = "wechat_sdk_xb_live_state";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.calnovex.weishi";
        args.targetClassName = "com.calnovex.weishi.wxapi.WXEntryActivity";
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // Overriding only the package name makes the message look as if it comes from the WeChat
        // app, while everything else goes to the real application.
        Context wechat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send must report success; the intent it starts is recorded on the application and read
        // back next.
        assertTrue(MMessageActV2.send(wechat, args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void wechatsAnswerLogsTheUserIn() {
        WechatLoginActivity login = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        // Tapping the login image first puts the login screen into its waiting state before the
        // answer arrives.
        login.findViewById(R.id.wcl_img).performClick();

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answerFromWechat(BaseResp.ErrCode.ERR_OK, "code-1")).setup().get();
        // The login screen finishes only after the code has been exchanged with the server.
        waitFor(login::isFinishing);

        assertTrue(entry.isFinishing());
        String openId = SharedUtils.getString("wx_openId");
        // The stored openId is expected to start with "o".
        assertTrue(openId.startsWith("o"));
        assertFalse(SharedUtils.getString("wx_name").isEmpty());
        assertFalse(SharedUtils.getString("wx_headimg").isEmpty());
        assertFalse(Constant.TOKEN.isEmpty());
        assertEquals(Constant.TOKEN, SharedUtils.getString("token"));
        assertEquals(Constant.UID, (int) SharedUtils.getInteger("uid"));
        // The first user on a fresh server gets uid 1, and the stored uid must match it.
        assertEquals(1, Constant.UID);
    }

    @Test
    public void cancelledAnswerStoresNothing() {
        WechatLoginActivity login = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answerFromWechat(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        // There is nothing to wait on for a cancel, so a fixed idle gives any wrongly started work
        // time to show up.
        idleFor(500);

        assertTrue(entry.isFinishing());
        // The login screen stays open after a cancel, so the user can try again.
        assertFalse(login.isFinishing());
        assertEquals("", SharedUtils.getString("wx_openId"));
        assertEquals("", Constant.TOKEN);
    }
}
