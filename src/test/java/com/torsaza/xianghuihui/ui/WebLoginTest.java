/*
 * Walks the app's login paths against the stub server, from a splash through the login screens to
 * the web shell. WeChat sign-in is simulated by weChatAnswers after a click, and SMS codes are
 * read back from the server. Each path is judged by the next started intent, the stored token, the
 * LitePal row written and the latest toast. Splash here means the web flow's own, except where the
 * aty one is named in full.
 */
package com.torsaza.xianghuihui.ui;

import android.content.Intent;
import android.widget.EditText;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.aty.XhhLoginActivity;
import com.torsaza.xianghuihui.bean.UserBean;
import com.torsaza.xianghuihui.bean.XhhUserBean;
import com.torsaza.xianghuihui.ui.login.LoginActivity;
import com.torsaza.xianghuihui.ui.login.MobileLoginActivity;
import com.torsaza.xianghuihui.ui.main.MainWebActivity;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.utils.SpHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebLoginTest extends WebFlowTestBase {

    /** The web flow's own splash, with or without a stored token; its next screen. */
    private Intent fromSplash(String token) throws InterruptedException {
        // With no token saved the splash finds none, because the base class clears SpHelper before
        // each test.
        if (token != null) {
            SpHelper.INSTANCE.saveToken(token);
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Only the intent the splash starts is taken; that screen is not opened.
        return nextIntent();
    }

    private LoginActivity loginScreen() throws InterruptedException {
        assertEquals(LoginActivity.class.getName(), fromSplash(null).getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String tokenOf(String mobile) {
        // Reads the server's current token for the number under the lock on its data.
        synchronized (server.data()) {
            return server.data().userByMobile(mobile).token;
        }
    }

    @Test
    public void weChatLoginOnTheWebFlowLoginLandsInTheWebShell() throws Exception {
        server.setIsCheck(0);
        // The aty splash, with the server setting above, leads to XhhLoginActivity, whose WeChat
        // button starts the sign-in.
        Robolectric.buildActivity(com.torsaza.xianghuihui.aty.SplashActivity.class).setup();
        open(XhhLoginActivity.class).findViewById(R.id.wechat_tv).performClick();
        // The second value marks this answer as one for another request, which the app must
        // ignore.
        weChatAnswers("wx-code-known", "weart-of-another-request");
        // Gives any request set off by that answer time to finish before checking that no screen
        // started.
        idleFor(1500);
        assertNull("an answer to another request logs nobody in", shadowOf(app).getNextStartedActivity());
        weChatAnswers("wx-code-known");
        assertEquals(MainWebActivity.class.getName(), nextIntent().getComponent().getClassName());
        // This path keeps its token in the "user" Sp file and its user as an XhhUserBean row.
        assertEquals(tokenOf("13900001501"), Sp.getSp(app, "user").get("token"));
        assertEquals("13900001501", stored(XhhUserBean.class, "mobile"));
    }

    @Test
    public void weChatLoginOfARegisteredAccountLandsInTheWebShell() throws Exception {
        loginScreen().findViewById(R.id.login_via_wechat_tv).performClick();
        weChatAnswers("wx-code-known");
        assertEquals(MainWebActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(tokenOf("13900001501"), SpHelper.INSTANCE.getToken());
        // The web-flow path stores the token through SpHelper and the user as a UserBean row.
        assertEquals("union-known", stored(UserBean.class, "union_id"));
    }

    @Test
    public void newWeChatAccountRegistersWithAPhoneNumber() throws Exception {
        loginScreen().findViewById(R.id.login_via_wechat_tv).performClick();
        weChatAnswers("wx-code-new");
        // An unknown WeChat account goes to the phone screen, carrying the WeChat open_id.
        MobileLoginActivity mobile = open(MobileLoginActivity.class);
        assertEquals("open-new", mobile.getIntent().getStringExtra("open_id"));
        logInWithACode(mobile, "13700001111");
        synchronized (server.data()) {
            // Logging in with the number registers it under the WeChat account's union id.
            assertEquals("union-new", server.data().userByMobile("13700001111").union_id);
        }
    }

    @Test
    public void splashWithAStoredTokenLogsInAndOpensTheWebShell() throws Exception {
        assertEquals(MainWebActivity.class.getName(), fromSplash(SEED_TOKEN).getComponent().getClassName());
        assertEquals("13800138000", stored(UserBean.class, "mobile"));
    }

    @Test
    public void splashWithoutATokenOrWithALostOneOpensTheLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), fromSplash(null).getComponent().getClassName());
        // A token the server does not know also leads to the login, and it is wiped from storage.
        assertEquals(LoginActivity.class.getName(), fromSplash("lost-token").getComponent().getClassName());
        assertEquals("", SpHelper.INSTANCE.getToken());
    }

    /** Types the number and the code the server sent, logs in and lands in the web shell with the number's token. */
    private void logInWithACode(MobileLoginActivity mobile, String number) throws InterruptedException {
        ((EditText) mobile.findViewById(R.id.login_mobile_et)).setText(number);
        mobile.findViewById(R.id.login_get_sms_tv).performClick();
        // The server records each code it sends, so the test waits until one exists for this
        // number.
        waitFor("the SMS code", () -> server.lastCode(number) != null);
        ((EditText) mobile.findViewById(R.id.login_sms_et)).setText(server.lastCode(number));
        mobile.findViewById(R.id.login_tv).performClick();
        assertEquals(MainWebActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(tokenOf(number), SpHelper.INSTANCE.getToken());
    }

    @Test
    public void phoneLoginOfARegisteredNumberLandsInTheWebShell() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_tv).performClick();
        MobileLoginActivity mobile = open(MobileLoginActivity.class);
        // The login screen closes itself when it opens the phone screen.
        assertTrue(login.isFinishing());
        logInWithACode(mobile, "13800138000");
    }

    @Test
    public void mobileLoginRefusesAShortNumberAndAWrongCode() throws Exception {
        loginScreen().findViewById(R.id.login_via_wechat_tv).performClick();
        weChatAnswers("wx-code-new");
        MobileLoginActivity mobile = open(MobileLoginActivity.class);
        EditText number = mobile.findViewById(R.id.login_mobile_et);
        number.setText("1370000");
        // Seven digits are refused locally before any request, so the server records no code.
        mobile.findViewById(R.id.login_get_sms_tv).performClick();
        assertEquals("请输入正确的手机号码", toast());
        assertNull(server.lastCode("1370000"));
        number.setText("13700002222");
        // With no code typed, the login is refused locally.
        mobile.findViewById(R.id.login_tv).performClick();
        assertEquals("请输入验证码", toast());
        ((EditText) mobile.findViewById(R.id.login_sms_et)).setText("000000");
        // A wrong code goes to the server, whose refusal message is shown, and no screen opens.
        mobile.findViewById(R.id.login_tv).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unknownWeChatCodeStaysOnTheLogin() throws Exception {
        // An error RxJava cannot deliver goes to this handler instead of crashing; reset in
        // finally restores the default for later tests.
        List<Throwable> crashes = new ArrayList<>(); // what would end the app on a device
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            loginScreen().findViewById(R.id.login_via_wechat_tv).performClick();
            weChatAnswers("wx-code-unknown");
            idleFor(1500);
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(List.of(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void unreachableServerReportsTheFailure() throws Exception {
        loginScreen().findViewById(R.id.login_via_wechat_tv).performClick();
        // This is set after the click, so the request that the WeChat answer sets off goes to a
        // port nothing listens on; finally points back at the stub server.
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            weChatAnswers("wx-code-known");
            waitFor("the failure", () -> "操作失败!".equals(toast()));
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            System.setProperty("server.url", server.url());
        }
    }
}
