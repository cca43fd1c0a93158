/*
 * Robolectric tests that drive the real account screens against the stub shop server. They tap
 * views, type into fields and follow each started intent through SMS and password login,
 * registration, password reset and setting, phone change, WeChat login and binding, QQ unbinding,
 * the agreement pages, and the checks made on screen and by the server. Every screen is built with
 * open or securityFromSettings, which record their controllers so destroyScreens tears them all
 * down after each test. Answers can arrive after a tap returns, so steps poll with waitFor for a
 * started activity, a toast or a server code. Shared server data is read and changed while holding
 * the lock on server.data().
 */
package com.torsaza.xianghuihui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torsaza.xianghuihui.aty.AccountSecurityActivity;
import com.torsaza.xianghuihui.aty.BindThirdActivity;
import com.torsaza.xianghuihui.aty.MainActivity;
import com.torsaza.xianghuihui.aty.ModifyMobileActivity;
import com.torsaza.xianghuihui.aty.RegisterActivity;
import com.torsaza.xianghuihui.aty.SetPwdActivity;
import com.torsaza.xianghuihui.aty.SettingActivity;
import com.torsaza.xianghuihui.aty.ShoppingCartActivity;
import com.torsaza.xianghuihui.aty.UserCenterActivity;
import com.torsaza.xianghuihui.aty.WebActivity;
import com.torsaza.xianghuihui.ui.main.MainWebActivity;
import com.torsaza.xianghuihui.util.Sp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, passwords, phone number and WeChat binding, from the home screen and from settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    /**
     * Gives each user made by securityFromSettings its own number: 13900001000, then 13900001001,
     * and so on. Being static, it keeps counting across tests run in the same JVM, so numbers
     * never repeat.
     */
    private static int users;
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screens opened; destroyed after each test, so no login screen stays on the EventBus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> screen : opened) {
            // Pause and stop come before destroy, the order a device uses, so each screen's
            // teardown code for those steps runs.
            screen.pause().stop().destroy();
        }
    }

    // ---- the jobs

    @Test
    public void smsLoginStoresTheUserAndOpensTheGatedScreens() throws Exception {
        LoginActivity login = loginFromHome();
        type(login, R.id.login_mobile_et, "13800138000");
        // The code is the one the server produced for this number, as a user would read it from
        // the SMS.
        type(login, R.id.login_sms_et, sendCode(login, R.id.login_get_sms_tv, "13800138000"));
        submit(login);
        // Opening home from the login result lets the cart tap below check that, once logged in,
        // the shortcut opens the cart and no longer leads to login.
        MainActivity home = open(MainActivity.class, next(MainActivity.class));
        Sp sp = Sp.getSp(app, "user");
        // The stored fields must match what the server holds for the seed user 13800138000: its
        // token, nick 香香, uid 1 and a password already set.
        assertEquals(tokenOf("13800138000"), sp.get("token"));
        assertEquals("香香", sp.get("nick"));
        assertEquals(1, sp.getInt("uid"));
        assertEquals(1, sp.getInt("is_pwd"));
        tap(home, R.id.main_cart_layout);
        next(ShoppingCartActivity.class);
    }

    @Test
    public void passwordLoginStoresTheUser() throws Exception {
        passwordLogin(loginFromHome(), "13800138000", "123456");
    }

    @Test
    public void registerANewNumberThenLogInWithItsPassword() throws Exception {
        LoginActivity login = loginFromHome();
        tap(login, R.id.login_register_tv);
        // The register screen is reached from login's register link and, on success, leads
        // straight to home, already logged in.
        RegisterActivity register = open(RegisterActivity.class, next(RegisterActivity.class));
        fillRegister(register, "13700000001", "abc123");
        next(MainActivity.class);
        assertEquals(tokenOf("13700000001"), Sp.getSp(app, "user").get("token"));
        assertEquals("13700000001", Sp.getSp(app, "user").get("mobile"));

        // A fresh login screen proves the new password works against the server, not just the
        // stored session.
        passwordLogin(open(LoginActivity.class, new Intent(app, LoginActivity.class)), "13700000001", "abc123");
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() throws Exception {
        // An old password is set on the server first, so the login at the end proves the reset
        // replaced it.
        newUser("13700000006").password = "oldpass1";
        LoginActivity login = loginFromHome();
        // login_via_sms_tv switches the screen to its password form, which is where the
        // forgot-password link is.
        tap(login, R.id.login_via_sms_tv);
        tap(login, R.id.login_forget_pwd_tv);
        RegisterActivity reset = open(RegisterActivity.class, next(RegisterActivity.class));
        fillRegister(reset, "13700000006", "newpass1");
        // The reset screen finishes itself on success instead of starting another screen, so the
        // test waits for finishing.
        waitFor("the reset", reset::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        passwordLogin(open(LoginActivity.class, new Intent(app, LoginActivity.class)), "13700000006", "newpass1");
    }

    @Test
    public void setThePasswordInAccountSecurity() throws Exception {
        AccountSecurityActivity security = securityFromSettings().get();
        // A new user has is_pwd 0, so the row offers 立即设置 before any password exists.
        assertEquals("立即设置", text(security, R.id.aas_pwd_tv));
        tap(security, R.id.aas_pwd_layout);
        SetPwdActivity set = open(SetPwdActivity.class, next(SetPwdActivity.class));
        setPwd(set, "secret88", "secret88");
        next(AccountSecurityActivity.class);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Sp.getSp(app, "user").getInt("is_pwd"));
        // Checks the server's copy as well as the local flag, so a screen that only updated Sp
        // would fail.
        assertEquals("secret88", serverUser(Sp.getSp(app, "user").get("mobile")).password);
    }

    @Test
    public void changeThePhoneNumberWithACode() throws Exception {
        AccountSecurityActivity security = securityFromSettings().get();
        // Keeps the server's own user object, so the last assertion sees the number the server
        // stored.
        ShopData.User user = serverUser(Sp.getSp(app, "user").get("mobile"));
        tap(security, R.id.aas_mobile_layout);
        ModifyMobileActivity modify = open(ModifyMobileActivity.class, next(ModifyMobileActivity.class));
        type(modify, R.id.amm_one_et, "13600000002");
        type(modify, R.id.amm_sms_et, sendCode(modify, R.id.amm_get_sms_tv, "13600000002"));
        tap(modify, R.id.amm_sure_tv);
        next(AccountSecurityActivity.class);
        assertEquals("13600000002", Sp.getSp(app, "user").get("mobile"));
        assertEquals("13600000002", user.mobile);
    }

    @Test
    public void knownWechatAccountLogsIn() throws Exception {
        // An account already linked to this WeChat id, so login passes through without the
        // phone-binding step.
        ShopData.User user = newUser("13500000003");
        user.union_id = "wx-known";
        user.is_wechat = 1;
        LoginActivity login = loginFromHome();
        tap(login, R.id.login_via_wechat_tv);
        weChatAnswers("wx-known");
        // The login screen took the code from the EventBus and finished logging in on the web page
        // screen.
        next(MainWebActivity.class);
        assertEquals(user.token, Sp.getSp(app, "user").get("token"));
    }

    @Test
    public void firstWechatAccountBindsAPhoneNumberThenIsLoggedIn() throws Exception {
        shadowOf(app).checkActivities(true); // a start checks the manifest, as on a device
        LoginActivity login = loginFromHome();
        tap(login, R.id.login_via_wechat_tv);
        weChatAnswers("wx-first");
        Intent bindIntent = next(BindThirdActivity.class);
        // The WeChat code is handed to the bind screen; after binding, the server stores it as the
        // account's union_id.
        assertEquals("wx-first", bindIntent.getStringExtra("wechat_id"));
        BindThirdActivity bind = open(BindThirdActivity.class, bindIntent);
        type(bind, R.id.bind_mobile_et, "13500000004");
        type(bind, R.id.register_sms_et, sendCode(bind, R.id.register_get_sms_tv, "13500000004"));
        tap(bind, R.id.commit_tv);
        next(MainActivity.class);
        ShopData.User user = serverUser("13500000004");
        assertEquals("wx-first", user.union_id);
        assertEquals(user.token, Sp.getSp(app, "user").get("token"));
        // Binding also marks WeChat as linked in the stored session.
        assertEquals(1, Sp.getSp(app, "user").getInt("is_wechat"));
    }

    @Test
    public void bindAndUnbindWechatInAccountSecurity() throws Exception {
        // The controller is kept so the returned intent can be delivered to this same screen.
        ActivityController<AccountSecurityActivity> controller = securityFromSettings();
        AccountSecurityActivity security = controller.get();
        ShopData.User user = serverUser(Sp.getSp(app, "user").get("mobile"));
        tap(security, R.id.aas_wechat_layout);
        weChatAnswers("wx-bind");
        Intent back = next(AccountSecurityActivity.class);
        assertTrue(back.getBooleanExtra("bindwx", false));
        // The bindwx intent goes to the open screen through newIntent before its label is checked.
        controller.newIntent(back);
        assertEquals("已绑定", text(security, R.id.aas_wechat_tv));
        assertEquals("wx-bind", user.union_id);

        tap(security, R.id.aas_wechat_layout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the unbinding", () -> "点击绑定".equals(text(security, R.id.aas_wechat_tv)));
        assertEquals(0, Sp.getSp(app, "user").getInt("is_wechat"));
        // The server clears union_id to "", and the session flag returns to 0.
        assertEquals("", user.union_id);
    }

    @Test
    public void agreementLinksOpenTheServedPage() throws Exception {
        LoginActivity login = loginFromHome();
        tap(login, R.id.product_tv);
        assertServedPage(next(WebActivity.class), "/product.html");
        signInSeedUser();
        // Row 1 of settings' second list is the user agreement.
        tapRow(settingsFromHome().findViewById(R.id.set_second_rv), 1);
        assertServedPage(next(WebActivity.class), "/agreement.html");
    }

    private void assertServedPage(Intent intent, String path) throws Exception {
        WebActivity web = open(WebActivity.class, intent);
        // The shadow WebView records the URL the screen asked it to load.
        String url = shadowOf((WebView) web.findViewById(R.id.aw_webview)).getLastLoadedUrl();
        assertEquals(server.url() + path, url);
        // Fetches the page over real HTTP and checks its body, so the URL is served as well as
        // built correctly.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
    }

    // ---- rules, branches and refusals

    @Test
    public void qqSignInFailsAtOnceAndABoundQqIsUnbound() throws Exception {
        LoginActivity login = loginFromHome();
        tap(login, R.id.login_via_qq_iv);
        // QQ sign-in starts no screen and leaves the login button in place.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_tv).isShown());

        // With 1, the new user starts with QQ bound on both server and session.
        AccountSecurityActivity security = securityFromSettings(1).get();
        ShopData.User user = serverUser(Sp.getSp(app, "user").get("mobile"));
        assertEquals("已绑定", text(security, R.id.aas_qq_tv));
        tap(security, R.id.aas_qq_layout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the QQ unbinding", () -> "点击绑定".equals(text(security, R.id.aas_qq_tv)));
        assertEquals(0, user.is_qq);
        // Once unbound, tapping again leaves the label at 点击绑定.
        tap(security, R.id.aas_qq_layout);
        assertEquals("点击绑定", text(security, R.id.aas_qq_tv));
    }

    @Test
    public void webFlowTypeLogsInBySmsThroughTheWebLogin() throws Exception {
        // With type 0 the login screen shows its xhh_ll layout, and a successful login leads to
        // MainWebActivity instead of MainActivity.
        LoginActivity login = loginFromHome(0);
        assertTrue(login.findViewById(R.id.xhh_ll).isShown());
        type(login, R.id.login_mobile_et, "13800138000");
        type(login, R.id.login_sms_et, sendCode(login, R.id.login_get_sms_tv, "13800138000"));
        submit(login);
        next(MainWebActivity.class);
        assertEquals(tokenOf("13800138000"), Sp.getSp(app, "user").get("token"));
    }

    @Test
    public void phoneNumberCodeAndEmptyFieldsAreCheckedOnTheScreen() throws Exception {
        LoginActivity login = loginFromHome();
        // Seven digits are refused on the screen before any request, so the server has no code for
        // this number.
        type(login, R.id.login_mobile_et, "1380013");
        tap(login, R.id.login_get_sms_tv);
        assertEquals(app.getString(R.string.pls_input_valid_mobile), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("1380013"));
        type(login, R.id.login_mobile_et, "");
        submit(login);
        assertEquals(app.getString(R.string.mobile_canot_null), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_mobile_et, "13800138000");
        submit(login);
        assertEquals(app.getString(R.string.sms_canot_null), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_sms_et, "123456");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(false);
        tap(login, R.id.login_tv);
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());

        // In the password form, an empty password is refused before the server is asked.
        tap(login, R.id.login_via_sms_tv);
        submit(login);
        assertEquals(app.getString(R.string.pls_input_pwd), ShadowToast.getTextOfLatestToast());

        ModifyMobileActivity modify = open(ModifyMobileActivity.class, new Intent(app, ModifyMobileActivity.class));
        type(modify, R.id.amm_one_et, "13600000009");
        tap(modify, R.id.amm_sure_tv);
        // The new number alone is not enough; without a code the screen refuses and starts
        // nothing.
        assertEquals(app.getString(R.string.pls_input_sms), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passwordsMustMatchAndHaveSixToSixteenLettersOrDigits() throws Exception {
        SetPwdActivity set = open(SetPwdActivity.class, new Intent(app, SetPwdActivity.class));
        setPwd(set, "secret88", "secret89");
        assertEquals("请输入两次相同的密码", ShadowToast.getTextOfLatestToast());
        // Matching but too short: "abc" has 3 characters where at least 6 are needed.
        setPwd(set, "abc", "abc");
        assertEquals(app.getString(R.string.pwd_invalid_tip), ShadowToast.getTextOfLatestToast());

        RegisterActivity register = open(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("type", "register"));
        type(register, R.id.register_mobile_et, "13700000005");
        type(register, R.id.register_sms_et, "123456");
        // The hyphen is not a letter or digit, so registration is refused before any request.
        type(register, R.id.register_password_et, "pass-word");
        tap(register, R.id.register_tv);
        assertEquals(app.getString(R.string.pwd_invalid_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverRefusalsShowTheirMessage() throws Exception {
        LoginActivity login = loginFromHome();
        type(login, R.id.login_mobile_et, "13800138000");
        sendCode(login, R.id.login_get_sms_tv, "13800138000");
        // Picks a code that cannot be the one sent: 000000, or 111111 if the server happened to
        // send 000000.
        type(login, R.id.login_sms_et, "000000".equals(server.lastCode("13800138000")) ? "111111" : "000000");
        submit(login);
        toast("验证码错误");

        tap(login, R.id.login_via_sms_tv);
        type(login, R.id.login_password_et, "wrong1");
        submit(login);
        toast("手机号或密码错误");

        RegisterActivity register = open(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("type", "register"));
        fillRegister(register, "13800138000", "abc123");
        toast("该手机号已注册");

        // A token the server does not know, so setting the password is answered with its
        // token-lost message and no screen opens.
        Sp.getSp(app, "user").put("token", "lost-token");
        SetPwdActivity set = open(SetPwdActivity.class, new Intent(app, SetPwdActivity.class));
        setPwd(set, "secret88", "secret88");
        toast(stubserver.ShopServer.TOKEN_LOST_MSG);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers

    private LoginActivity loginFromHome() throws InterruptedException {
        return loginFromHome(1);
    }

    /** Home as a guest (type as the splash stored it, or 0 once logout cleared it), then the cart shortcut. */
    private LoginActivity loginFromHome(int flow) throws InterruptedException {
        // type selects the login flow: 1 gives the native screens, and 0 gives the web login that
        // ends on MainWebActivity.
        Sp.getSp(app, "user").putInt("type", flow);
        MainActivity home = open(MainActivity.class, new Intent(app, MainActivity.class));
        tap(home, R.id.main_cart_layout);
        return open(LoginActivity.class, next(LoginActivity.class));
    }

    /** A new user signed in (is_qq as given), then home, user centre, settings and its account security row. */
    private ActivityController<AccountSecurityActivity> securityFromSettings(int isQq) throws InterruptedException {
        // The number is 11 digits starting with 1, e.g. "1390000" + 1000 gives 13900001000, so it
        // passes the phone check.
        ShopData.User user = newUser("1390000" + (1000 + users++));
        user.is_qq = isQq;
        user.qq_id = isQq == 1 ? "qq-" + user.mobile : "";
        // Writes the session fields a login would store, so the screens start logged in without
        // going through login.
        Sp.getSp(app, "user").putInt("type", 1).put("token", user.token).put("mobile", user.mobile).putInt("uid", user.id)
                .putInt("is_pwd", 0).putInt("is_qq", isQq).putInt("is_wechat", 0);
        // Row 1 of settings' first list opens account security.
        tapRow(settingsFromHome().findViewById(R.id.set_first_rv), 1);
        ActivityController<AccountSecurityActivity> controller =
                Robolectric.buildActivity(AccountSecurityActivity.class, next(AccountSecurityActivity.class)).setup();
        opened.add(controller);
        return controller;
    }

    private ActivityController<AccountSecurityActivity> securityFromSettings() throws InterruptedException {
        return securityFromSettings(0);
    }

    private SettingActivity settingsFromHome() throws InterruptedException {
        MainActivity home = open(MainActivity.class, new Intent(app, MainActivity.class));
        tap(home, R.id.main_person_layout);
        UserCenterActivity center = open(UserCenterActivity.class, next(UserCenterActivity.class));
        // Row 3 of the user centre's manage list opens settings.
        tapRow(center.findViewById(R.id.auc_manage_rv), 3);
        return open(SettingActivity.class, next(SettingActivity.class));
    }

    private void passwordLogin(LoginActivity login, String mobile, String password) throws InterruptedException {
        tap(login, R.id.login_via_sms_tv);
        type(login, R.id.login_mobile_et, mobile);
        type(login, R.id.login_password_et, password);
        submit(login);
        next(MainActivity.class);
        assertEquals(tokenOf(mobile), Sp.getSp(app, "user").get("token"));
    }

    private static void setPwd(SetPwdActivity set, String one, String two) {
        type(set, R.id.asp_one_et, one);
        type(set, R.id.asp_two_et, two);
        tap(set, R.id.asp_ok_tv);
    }

    private void fillRegister(RegisterActivity screen, String mobile, String password) throws InterruptedException {
        type(screen, R.id.register_mobile_et, mobile);
        type(screen, R.id.register_sms_et, sendCode(screen, R.id.register_get_sms_tv, mobile));
        type(screen, R.id.register_password_et, password);
        tap(screen, R.id.register_tv);
    }

    /** Taps the screen's send-code button, waits for the screen's toast of the answer and returns the code the server printed. */
    private static String sendCode(Activity screen, int button, String mobile) throws InterruptedException {
        synchronized (server.data()) {
            // Forgets any earlier code for this number, so the wait below can only be met by the
            // code from this tap.
            server.data().codes.remove(mobile);
        }
        // Clears earlier toasts so toast() below cannot match one left from a previous send.
        ShadowToast.reset();
        tap(screen, button);
        waitFor("the SMS code", () -> server.lastCode(mobile) != null);
        toast("验证码已发送");
        return server.lastCode(mobile);
    }

    private ShopData.User newUser(String mobile) {
        synchronized (server.data()) {
            ShopData.User user = server.data().addUser(mobile);
            server.data().newToken(user);
            return user;
        }
    }

    private static ShopData.User serverUser(String mobile) {
        synchronized (server.data()) {
            return server.data().userByMobile(mobile);
        }
    }

    private static String tokenOf(String mobile) {
        return serverUser(mobile).token;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Waits for the next screen started and checks it is the expected one. */
    private static Intent next(Class<? extends Activity> expected) throws InterruptedException {
        // A one-slot array lets the lambda store the intent it polled, since lambdas can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to next consumes
        // exactly one start.
        waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Compares full class names, so a different screen with the same simple name would not
        // pass.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static void submit(LoginActivity login) {
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        tap(login, R.id.login_tv);
    }

    private static void toast(String text) throws InterruptedException {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the tasks queued on the main looper, so the work the click posted is done before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tapRow(RecyclerView list, int position) {
        // An unlaid-out RecyclerView has no view holders; measuring 1080px wide with unbounded
        // height and laying out creates holders for every row, so the position lookup does not
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
