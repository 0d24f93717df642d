package com.calnovex.weishi;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calnovex.weishi.activity.WechatLoginActivity;
import com.calnovex.weishi.event.SuccussEvent;
import com.welrera.library.help.Constant;
import com.welrera.library.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh stub server with the proxy setting pointing at it, and the app's process-wide state
 * as a new start leaves it (logged out, SharedUtils on the "userInfo" store as StartActivity sets it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        StubServer.useAsProxy(server.port());
        Constant.TOKEN = "";
        Constant.UID = 0;
        SharedUtils.init(RuntimeEnvironment.getApplication(), "userInfo");
    }

    /** Runs what the test left queued, such as ButterKnife's re-enabling of clicks, before the next test. */
    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Logs in through the app's own WeChat login call, as WXEntryActivity's answer starts it. */
    protected static void logIn(String openId, String name) {
        SharedUtils.put("wx_openId", openId);
        SharedUtils.put("wx_name", name);
        SharedUtils.put("wx_headimg", "http://thirdwx.qlogo.cn/mmopen/" + openId + "/132");
        WechatLoginActivity login = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        EventBus.getDefault().post(new SuccussEvent(openId, name, SharedUtils.getString("wx_headimg")));
        waitFor(() -> !TextUtils.isEmpty(Constant.TOKEN) && login.isFinishing());
    }

    /** Runs the action while the backend is out of service (it answers 503); the picture hosts stay up. */
    protected void whileBackendIsDown(Runnable action) {
        server.setBackendDown(true);
        action.run();
        server.setBackendDown(false);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags a finger dy pixels over the view: down, ten moves, up. */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    /** Runs the action and returns what EventBus subscribers threw meanwhile, which EventBus itself only logs. */
    static List<Throwable> subscriberFailures(Runnable action) {
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            action.run();
        } finally {
            EventBus.getDefault().unregister(failures);
        }
        return failures.thrown;
    }

    public static class Failures {
        final List<Throwable> thrown = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent failure) {
            thrown.add(failure.throwable);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
