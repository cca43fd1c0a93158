/*
 * Drives the app's web shell through its bridge handlers the way the page would, against the stub
 * server held by the base classes. Each test first runs openShell, which stores the seed user's
 * token and goes from the splash to MainWebActivity. Results are read from a handler's answer, the
 * latest toast or dialog, the next started intent, or the server's data. Tests that change shared
 * server data lock server.data() and put the old value back in a finally block.
 */
package com.torsaza.xianghuihui.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.aty.SplashActivity;
import com.torsaza.xianghuihui.push.MyJPushMessageReceiver;
import com.torsaza.xianghuihui.ui.biopsy.BiopsyActivity;
import com.torsaza.xianghuihui.ui.login.LoginActivity;
import com.torsaza.xianghuihui.ui.main.MainWebActivity;
import com.torsaza.xianghuihui.utils.SpHelper;
import com.torsaza.xianghuihui.view.VersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainWebActivityTest extends WebFlowTestBase {

    private MainWebActivity shell;

    /** The app's start on the web flow with the seed user stored, up to the web shell. */
    private MainWebActivity openShell() throws InterruptedException {
        server.setIsCheck(0);
        signInSeedUser();
        // With the seed token stored, the splash skips the login and starts the shell; open()
        // waits for that intent and checks its class.
        SpHelper.INSTANCE.saveToken(SEED_TOKEN);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shell = open(MainWebActivity.class);
        assertEquals(server.url() + "/", shadowOf(web()).getLastLoadedUrl());
        return shell;
    }

    private BridgeWebView web() {
        return shell.findViewById(R.id.main_web);
    }

    /** What the page does: calls the handler and waits for its answer. */
    private String page(String handler, String data) throws InterruptedException {
        // A one-slot array lets the answer callback hand its result to the waiting test.
        String[] answer = new String[1];
        web().callHandlerFromPage(handler, data, a -> answer[0] = a);
        // A handler that never answers makes waitFor run out, so page suits only handlers that
        // reply.
        waitFor("the answer to " + handler, () -> answer[0] != null);
        return answer[0];
    }

    /**
     * Callers lock server.data() around this record while they read or change it.
     */
    private ShopData.User seedUser() {
        return server.data().userByMobile("13800138000");
    }

    @Test
    public void versionCheckOffersANewerVersion() throws Exception {
        // Version code 2 makes the app's check find a newer version; finally puts back 1 so later
        // shells show no update dialog.
        synchronized (server.data()) {
            server.data().version.version_code = 2;
        }
        try {
            openShell();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        } finally {
            synchronized (server.data()) {
                server.data().version.version_code = 1;
            }
        }
    }

    @Test
    public void bindsWeChat() throws Exception {
        openShell();
        String[] answer = new String[1];
        // The WeChat answer comes after the handler call, as on a device, and the reply carries
        // the bound user's union_id.
        web().callHandlerFromPage("bindWx", null, a -> answer[0] = a);
        weChatAnswers("wx-code-new");
        waitFor("the bound user", () -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"union_id\":\"union-new\""));
        synchronized (server.data()) {
            assertEquals(1, seedUser().is_wechat);
        }
    }

    @Test
    public void bindTaobaoAnswersWhatTheSignInSays() throws Exception {
        openShell();
        assertEquals("\"Taobao sign-in not available\"", page("bindTb", null));
    }

    @Test
    public void listsAreasAndBindsOne() throws Exception {
        openShell();
        String cities = page("getAreaList", "440000");
        assertTrue(cities, cities.contains("广州市") && cities.contains("深圳市") && !cities.contains("北京市"));
        // This is compared as exact text, so the reply's key order (level, name, id) matters; the
        // bind is stored as the user's area_code.
        assertEquals("{\"level\":2,\"name\":\"广州市\",\"id\":\"440100\"}", page("bindArea", "440100"));
        synchronized (server.data()) {
            assertEquals("440100", seedUser().area_code);
        }
    }

    @Test
    public void faceCheckRunsTheFaceScreenAndTheServerRefusesACheckThatDidNotPass() throws Exception {
        openShell();
        assertTrue(page("getFaceInfo", null).contains("\"user_id\":\"1\""));
        // The next screen started is the face screen; its check fails here and reports the failure
        // in a toast.
        open(BiopsyActivity.class);
        waitFor("the face check's report", () -> "登录刷脸sdk失败！face check not available".equals(toast()));
        // The server refuses faceSuccess after a failed check, so the handler must not answer;
        // fail() trips if it does before the test ends.
        web().callHandlerFromPage("faceSuccess", null, answer -> fail("faceSuccess answered " + answer));
        waitFor("the refusal", () -> "人脸核验未通过".equals(toast()));
    }

    @Test
    public void savesTwoImagesToTheGalleryAndReportsASaveThatFailed() throws Exception {
        openShell();
        // saveImages gives no answer, so the test waits for the success toast instead.
        web().callHandlerFromPage("saveImages", "[\"" + server.url() + "/img/a.png\",\"" + server.url() + "/img/b.png\"]", null);
        waitFor("the save", () -> "图片保存成功".equals(toast()));
        File gallery = new File(Environment.getExternalStorageDirectory(), "xhh_img");
        assertEquals(2, gallery.list().length);

        for (File saved : gallery.listFiles()) {
            assertTrue(saved.delete());
        }
        // A plain file where the folder goes leaves nowhere to write, and the toast reset below
        // keeps the old success text from ending the wait.
        assertTrue("a file where the folder goes: nothing can be written", gallery.delete() && gallery.createNewFile());
        ShadowToast.reset();
        web().callHandlerFromPage("saveImages", "[\"" + server.url() + "/img/a.png\"]", null);
        waitFor("the answer", () -> toast() != null);
        assertNotEquals("图片保存成功", toast());
    }

    @Test
    public void opensThePhotoPickerAndAnswersThePickedPhotos() throws Exception {
        openShell();
        String[] answer = new String[1];
        web().callHandlerFromPage("openPhoto", null, a -> answer[0] = a);
        // openPhoto starts the image picker; the test then hands back a result as the picker
        // would.
        Intent picker = nextIntent();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = "/sdcard/DCIM/a.jpg";
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(shell).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The reply arrives while receiveResult runs, so no wait is needed.
        assertEquals("[\"/sdcard/DCIM/a.jpg\"]", answer[0]);
    }

    @Test
    public void backGoesBackInThePageHistoryThenLeaves() throws Exception {
        openShell();
        // Two history entries make the first back press go back a page instead of closing the
        // shell.
        shadowOf(web()).pushEntryToHistory(server.url() + "/");
        shadowOf(web()).pushEntryToHistory(server.url() + "/?page=2");
        shell.onBackPressed();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertFalse(shell.isFinishing());
        web().callHandlerFromPage("goBack", null, null);
        assertTrue(shell.isFinishing());
    }

    @Test
    public void lostTokenOpensTheLogin() throws Exception {
        openShell();
        synchronized (server.data()) {
            // A new token leaves the shell's stored one unknown to the server; finally restores it
            // so SEED_TOKEN works again.
            server.data().newToken(seedUser());
        }
        try {
            // The request fails on the token, and the app answers by opening the login and showing
            // a toast.
            web().callHandlerFromPage("getAreaList", "0", null);
            assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
            assertEquals("请重新登录!", toast());
        } finally {
            synchronized (server.data()) {
                seedUser().token = SEED_TOKEN;
            }
        }
    }

    /** Delivers the broadcast to the manifest's receivers for it, as the system does; how many got it. */
    private int broadcast(Intent intent) throws Exception {
        // Receivers are found as the manifest declares them, built by reflection with their
        // no-argument constructors and given the application context.
        int count = 0;
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
            count++;
        }
        return count;
    }

    @Test
    public void receiversDoTheirWork() throws Exception {
        File apk = new File(app.getExternalCacheDir(), "zhenpinduo.apk");
        assertTrue(apk.createNewFile());
        // The package-added receiver deletes the cached apk and shows a toast.
        assertEquals(1, broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example"))));
        assertFalse(apk.exists());
        assertEquals("监听到系统广播添加", toast());
        // Each of these broadcasts must match exactly one declared receiver, and that receiver
        // must run without throwing.
        assertEquals(1, broadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")));
        assertEquals(1, broadcast(new Intent(app, MyJPushMessageReceiver.class)));
    }
}
