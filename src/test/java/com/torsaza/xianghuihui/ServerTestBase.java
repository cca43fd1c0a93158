package com.torsaza.xianghuihui;

import android.content.Intent;
import android.os.Looper;

import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.utils.ActivityManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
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
}
