/*
 * Tests the splash screen's routing at start-up against the stub server. start() sets the server's
 * isCheck flag and, when a token is given, stores it in the "user" preferences before building the
 * activity. With isCheck 1 the seed user logs in again and the home screen opens. With 0, no token
 * or an unknown token leads to the login screen, and a valid token opens the web shell. The last
 * test points the app at a closed port and restores the stub server's address afterwards.
 */
package com.torsaza.xianghuihui.aty;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.bean.XhhUserBean;
import com.torsaza.xianghuihui.ui.main.MainWebActivity;
import com.torsaza.xianghuihui.util.Sp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity start(int isCheck, String token) {
        // The flag chooses the flow: 1 leads to the native home, 0 to the web flow, as the tests
        // below show.
        server.setIsCheck(isCheck);
        if (token != null) {
            // The token must be in the preferences before the activity is built, because the
            // splash reads it while starting; null leaves the guest state.
            Sp.getSp(app, "user").put("token", token);
        }
        // setup() runs the whole create, start and resume sequence, so the routing request is
        // already sent on return.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void launcherShowsTheSplashScreen() {
        SplashActivity splash = start(0, null);
        assertTrue(splash.findViewById(R.id.iv).isShown());
        assertEquals(app.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void showsTheAdPictureTheServerNames() throws Exception {
        ImageView iv = start(0, null).findViewById(R.id.iv);
        waitFor("the ad picture", () -> iv.getDrawable() != null);
    }

    @Test
    public void nativeShopLogsInAgainAndOpensTheHome() throws Exception {
        start(1, SEED_TOKEN);
        assertEquals(MainActivity.class.getName(), nextScreen());
        // The repeated login stores the user's mobile asynchronously, so the test polls the
        // preferences.
        waitFor("the user stored", () -> "13800138000".equals(Sp.getSp(app, "user").get("mobile")));
    }

    @Test
    public void webFlowWithoutTokenOpensTheLogin() throws Exception {
        start(0, null);
        assertEquals(XhhLoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void webFlowWithTokenSavesTheUserAndOpensTheWebShell() throws Exception {
        start(0, SEED_TOKEN);
        assertEquals(MainWebActivity.class.getName(), nextScreen());
        // deleteAll returns how many rows it removed: exactly one saved user, which it also clears
        // for later tests.
        assertEquals(1, LitePal.deleteAll(XhhUserBean.class));
    }

    @Test
    public void lostTokenEndsInTheLoginHandler() throws Exception {
        // A token the stub server does not know, which leads to the expired-login toast.
        start(0, "lost-token");
        assertEquals(XhhLoginActivity.class.getName(), nextScreen());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerReportsTheErrorAndOpensTheLogin() throws Exception {
        // Port 1 on the loopback address refuses connections, so the request fails.
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            start(0, SEED_TOKEN);
            waitFor("the network error", () -> ShadowToast.shownToastCount() > 0);
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertEquals(XhhLoginActivity.class.getName(), nextScreen());
        } finally {
            // Restores the stub server's address in every case, so the tests that follow can reach
            // it.
            System.setProperty("server.url", server.url());
        }
    }
}
