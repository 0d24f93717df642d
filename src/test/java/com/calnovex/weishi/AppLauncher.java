/*
 * Robolectric run that starts the app from its launcher intent against a local stub server and
 * captures the home screen. It lets the start screen's delayed hand-off run and opens the activity
 * that screen asked for. It then runs the main looper until the home list has rows and the first
 * row's image view has a drawable. Finally it prints the visible texts and draws the decor view
 * into a PNG. The stub server is stopped whether the run ends normally or with an exception.
 */
package com.calnovex.weishi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher would (StartActivity from its MAIN intent) against the stub server, follows
 * it to HomeActivity, prints what the home screen shows and saves a picture of it as target/home.png.
 * Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before StartActivity is built, so the app's first requests already reach the stub
        // server.
        StubServer.useAsProxy(server.port());
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.calnovex.weishi", StartActivity.class.getName());
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, main).setup();
            // Moves the looper clock 2100 ms forward. StartActivity must start its next screen
            // within that time, or next is null below.
            AppTestBase.idleFor(2100);
            Intent next = shadowOf(start.get()).getNextStartedActivity();
            System.out.println("StartActivity opened " + next.getComponent().getClassName()
                    + (start.get().isFinishing() ? " and closed" : ""));
            // Robolectric does not launch started activities by itself, so HomeActivity is built
            // from the exact intent StartActivity sent, extras included.
            final Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            final RecyclerView list = home.findViewById(R.id.home_fragment_recycler);
            // waitFor runs the main looper until the adapter reports rows; it fails after ten
            // seconds.
            AppTestBase.waitFor(() -> list.getAdapter().getItemCount() > 0);
            final android.widget.ImageView picture = list.getChildAt(0).findViewById(R.id.iv_item_home);
            // The picture is waited for so the printout and the PNG show the row with its image
            // set.
            AppTestBase.waitFor(() -> picture.getDrawable() != null);
            System.out.println("Home screen:");
            print(home.getWindow().getDecorView(), "  ");
            View root = home.getWindow().getDecorView();
            // Uses the decor view's size from the layout done by setup(). NATIVE graphics mode
            // makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory. If the target folder does not exist,
            // FileOutputStream throws.
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the home screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A view with no visible area is skipped together with all of its children.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts are printed flat in tree order; the indent is passed down unchanged, so every
            // line shares it.
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
