/*
 * Tests the launch screen. It opens HomeActivity and finishes after two seconds, renews a stored
 * token before that, and logs in again with the saved profile when the server refuses the token.
 * It still opens home when the server cannot be reached, and opens nothing once the user has left.
 * The static Constant.TOKEN and UID and the SharedUtils store carry the session between logIn, the
 * screen and the assertions. Tests therefore blank the statics to make the next start look like a
 * cold launch with only the stored values.
 */
package com.calnovex.weishi;

import android.content.Intent;

import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.activity.SettingActivity;
import com.calnovex.weishi.activity.StartActivity;
import com.welrera.library.help.Constant;
import com.welrera.library.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {

    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * The getComponent call fails with a NullPointerException when nothing was started, and the
     * screen must also be finishing.
     */
    private static void assertOpensHome(StartActivity start) {
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void withoutTokenOpensHomeAfterTwoSeconds() {
        StartActivity start = start();
        // At 1900 ms nothing is started yet; 100 ms more reaches the two-second mark and home
        // opens.
        idleFor(1900);
        assertNull(shadowOf(start).getNextStartedActivity());
        idleFor(100);
        assertOpensHome(start);
        assertEquals("", Constant.TOKEN);
    }

    @Test
    public void leavingBeforeHomeOpensNoHome() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().onBackPressed();
        // Backing out and destroying the activity before the timer fires must cancel the launch of
        // home.
        start.pause().stop().destroy();
        idleFor(2000);
        assertNull(shadowOf(start.get()).getNextStartedActivity());
        // the renewed token lands after the user has left
        logIn("oStartLeft", "阿宝");
        // Blanking only the static token makes this start renew from the stored one.
        Constant.TOKEN = "";
        StartActivity left = start();
        left.onBackPressed();
        // The renewal still completes after back, but the idle that follows must not open home.
        waitFor(() -> !Constant.TOKEN.isEmpty());
        idleFor(2000);
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void storedTokenIsRenewedBeforeHome() {
        logIn("oStartToken", "阿福");
        // The old token and uid are kept, then the statics are blanked so only the renewal can
        // fill them.
        String old = SharedUtils.getString("token");
        int uid = Constant.UID;
        Constant.TOKEN = "";
        Constant.UID = 0;
        StartActivity start = start();
        waitFor(() -> !Constant.TOKEN.isEmpty());
        // Renewal issues a different token, writes it back to storage and keeps the same uid in
        // both places.
        assertNotEquals(old, Constant.TOKEN);
        assertEquals(Constant.TOKEN, SharedUtils.getString("token"));
        assertEquals(uid, Constant.UID);
        assertEquals(uid, (int) SharedUtils.getInteger("uid"));
        idleFor(2000);
        assertOpensHome(start);
    }

    @Test
    public void refusedTokenLogsInAgainWithTheSavedProfile() {
        logIn("oStartOut", "小满");
        int uid = Constant.UID;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_setting_exit_login).performClick();
        waitFor(() -> Constant.TOKEN.isEmpty());
        // 4120: the stored token was logged out
        String loggedOut = SharedUtils.getString("token");
        StartActivity start = start();
        waitFor(() -> !Constant.TOKEN.isEmpty());
        assertEquals(uid, Constant.UID);
        // A fresh login replaces the refused token while the uid stays the same.
        assertNotEquals(loggedOut, SharedUtils.getString("token"));
        idleFor(2000);
        assertOpensHome(start);
        // 4010: the server never issued the stored token
        SharedUtils.put("token", "0123456789abcdef");
        // An unknown token plus a different stored openId makes the re-login create another
        // account, which gets the next id, uid + 1.
        SharedUtils.put("wx_openId", "oStartOther");
        Constant.TOKEN = "";
        start = start();
        waitFor(() -> !Constant.TOKEN.isEmpty());
        assertEquals(uid + 1, Constant.UID);
        assertEquals(Constant.TOKEN, SharedUtils.getString("token"));
        idleFor(2000);
        assertOpensHome(start);
    }

    @Test
    public void unreachableServerStillOpensHome() {
        SharedUtils.put("token", "0123456789abcdef");
        // With the server stopped, the token request can only fail.
        server.stop();
        StartActivity start = start();
        // Each poll advances the clock by 500 ms so the timer can fire while the failure is
        // handled. peek leaves the intent queued for assertOpensHome to read.
        waitFor(() -> {
            idleFor(500);
            return shadowOf(start).peekNextStartedActivity() != null;
        });
        assertOpensHome(start);
        // A failed renewal leaves the static token empty.
        assertEquals("", Constant.TOKEN);
    }
}
