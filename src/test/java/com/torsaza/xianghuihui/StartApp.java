/*
 * Launches the app the way a device would, against a ShopServer run inside this JVM. It starts the
 * server on the port from -Dport (0 lets it choose), publishes its address as server.url, and
 * optionally overrides is_check, then resolves the manifest's launcher activity. From there it
 * follows at most five screens: each one is built from the intent the previous screen started, run
 * until it starts another, and its shown texts are printed. The last screen's decor view is then
 * drawn to a PNG, and the server is stopped.
 */
package com.torsaza.xianghuihui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (see README): the shop server stand-in, then the manifest's launcher activity under
 * Robolectric; follows the screens it opens, prints each screen's visible texts and writes target/last-screen.png.
 * Not a test (surefire leaves it out unless -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(Integer.getInteger("port", 0));
        System.setProperty("server.url", server.url());
        // Without -Dis_check, the server's own current value is passed back, so its setting is
        // unchanged.
        server.setIsCheck(Integer.getInteger("is_check", server.data().is_check));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first matching activity; get(0) throws if the manifest declares no launcher.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = null;
        for (int screen = 0; intent != null && screen < 5; screen++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // A null result ends the loop after this screen's texts are printed, so the last
            // screen built is the one captured below.
            intent = run(activity, 8000);
            System.out.println("== " + activity.getClass().getName());
            for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<>())) {
                System.out.println("   " + text);
            }
        }
        // activity is never null here, because the loop body always runs once with the launcher
        // intent.
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup() having laid the
        // window out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /** Lets the app run until it opens another screen (returned) or the time is up (null). */
    private static Intent run(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever the app posted back to the main thread, such as handled server
            // replies, before the check below.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            // getNextStartedActivity consumes each intent; ones without a component are dropped,
            // since the caller needs a class to build.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Walks the tree depth-first and appends non-empty texts in layout order. Because isShown is
     * false when the view or any ancestor is hidden, a hidden group's whole subtree is skipped.
     */
    private static List<String> texts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
