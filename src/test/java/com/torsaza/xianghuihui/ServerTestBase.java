package com.torsaza.xianghuihui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.utils.ActivityManager;
import com.torsaza.xianghuihui.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the shop server stand-in, started in this JVM on a free loopback port
 * that server.url points the app at.
 */
public abstract class ServerTestBase {
    protected static final String SEED_TOKEN = "seed-token-13800138000";
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty("server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("server.url");
    }

    @After
    public void closeScreens() {
        // Runs what the test left posted, among it ButterKnife's re-enabling of clicks after the last click.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager.finishAll();
    }

    /** Stores the seed user (13800138000) as the native flow's auto login stores a user. */
    protected static void signInSeedUser() {
        Sp.getSp(RuntimeEnvironment.getApplication(), "user").putInt("type", 1).put("token", SEED_TOKEN).put("nick", "香香")
                .put("mobile", "13800138000").putInt("uid", 1).put("head", server.url() + "/img/head1.png")
                .putInt("sex", 2).putInt("is_qq", 0).putInt("is_wechat", 0).putInt("is_pwd", 1);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the next screen the app starts and returns its class name. */
    protected static String nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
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
}
