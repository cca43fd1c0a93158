package com.torsaza.xianghuihui.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.utils.SpHelper;
import com.torsaza.xianghuihui.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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

    /** Plays WeChat's part: its answer to the app's sign-in request, with the code, reaches WXEntryActivity. */
    protected static void weChatAnswers(String code) {
        weChatAnswers(code, Sp.getSp(RuntimeEnvironment.getApplication(), "user").get("wx_state"));
    }

    protected static void weChatAnswers(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = 638058496;
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))).setup();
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
