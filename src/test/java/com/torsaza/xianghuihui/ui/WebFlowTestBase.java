package com.torsaza.xianghuihui.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web flow's screens, opened as the app opens them. */
public abstract class WebFlowTestBase extends ServerTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The latest toast's text, also of a toast with its own view (ToastUtils). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Screens of earlier tests stay registered on the bus (finish() destroys nothing here) and would take the codes;
     * SPUtils keeps the first test's stored token.
     */
    @Before
    public void dropOldSubscribers() throws Exception {
        SpHelper.INSTANCE.clean();
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** The next intent the app starts. */
    protected static Intent nextIntent() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start cls and opens it with the app's intent. */
    protected static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        Intent next = nextIntent();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** A column of the stored bean's first row, or null. */
    protected static String stored(Class<?> bean, String column) {
        try (Cursor c = LitePal.getDatabase().rawQuery("select " + column + " from " + LitePal.tableName(bean), null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Runs the main looper for ms while requests answer. */
    protected static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }
}
