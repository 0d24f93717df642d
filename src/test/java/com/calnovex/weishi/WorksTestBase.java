package com.calnovex.weishi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovex.weishi.activity.HomeActivity;
import com.calnovex.weishi.http.ApiConfigs;
import com.welrera.library.help.Constant;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Works jobs: the server's state read and seeded through its own API, the feed tab, pulls and picture files. */
public abstract class WorksTestBase extends AppTestBase {

    /** Posts a form to the backend's wsapp/NAME with the logged-in token and returns its JSON answer. */
    static String post(String name, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfigs.BASE_URL + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", Constant.TOKEN);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static void addWork(String title, String desc, String pic) throws Exception {
        post("addCaipu", "title=" + URLEncoder.encode(title, "UTF-8") + "&desc=" + URLEncoder.encode(desc, "UTF-8")
                + "&pic=" + URLEncoder.encode(pic, "UTF-8"));
    }

    /** HomeActivity switched to the works tab by its bottom radio button. */
    static ActivityController<HomeActivity> startFeed() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.bottom_find_rb).performClick();
        waitFor(() -> home.findViewById(R.id.recycler_dynamic_fragment) != null);
        return controller;
    }

    static HomeActivity openFeed() {
        return startFeed().get();
    }

    /** A tap, then the main looper run so the next tap on a ButterKnife-bound view counts. */
    static void click(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View child(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Drags a finger dy pixels over the layout, laid out tall enough to show all its content. The clock runs first,
     * so the list's fling from the last lift has settled, as it does at once on a device.
     */
    static void pull(View layout, int dy) {
        idleFor(500);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 20000);
        drag(layout, dy);
    }

    /** A PNG file of the user's own in the app's cache folder, as the picker answers it. */
    static Uri picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
