/*
 * Tests the user centre and the screens it opens, including profile, settings and about, against
 * the stub server. open() builds an activity through setup(). tapRow() lays a list out at a fixed
 * width and clicks a row. started() reports the next started screen as its class name joined to
 * its "tabpos" extra, so a single string checks both the target and the tab. Changes and reads of
 * server.data() are done under its lock, since the server reads the same objects from another
 * thread. The update tests set the served version and download address, then put them back in
 * finally blocks so later tests see the defaults.
 */
package com.torsaza.xianghuihui.aty;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.bean.ImgTextBean;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.ShopData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre and what it opens: profile, settings and about. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest extends ServerTestBase {

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() drives create, start and resume, so views and first requests are in place on
        // return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Lays the list out and clicks the row at position; returns the screen it started, if any. */
    private static String tapRow(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // An exact width of 1080 and an unspecified height let the list lay out every row, so a
        // holder exists at any position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return started(screen);
    }

    private static String started(Activity screen) {
        // Runs the click handlers and posts queued on the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // For example MyOrderActivity with tabpos 2 gives the class name plus "2"; an intent
        // without the extra ends in "-1"; null means nothing was started.
        return next == null ? null : next.getComponent().getClassName() + next.getIntExtra("tabpos", -1);
    }

    private static MaterialDialog dialog() {
        // The cast requires that the screen has just shown a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Adds an order with a fresh id for the given user and state; the caller here holds the data
     * lock around it.
     */
    private static ShopData.Order order(int uid, int state) {
        ShopData.Order o = new ShopData.Order();
        o.id = server.data().newId();
        o.uid = uid;
        o.state = state;
        server.data().orders.add(o);
        return o;
    }

    @Test
    public void userCentreShowsTheUserAndTheServersOrderCountsAndOpensEachEntry() throws Exception {
        signInSeedUser();
        // Holding the lock keeps the server thread from reading the user and orders before they
        // are all added.
        synchronized (server.data()) {
            ShopData.User buyer = server.data().addUser("13900000001");
            // The new buyer's token and nickname replace the seed user's in the preferences, so
            // the centre shows the buyer.
            Sp.getSp(RuntimeEnvironment.getApplication(), "user").put("token", server.data().newToken(buyer)).put("nick", buyer.nickname);
            // By state: two at 0, one each at 1 and 2, three at 3, and one each at 4, 7 and 10;
            // the first four entries expect 2, 1, 1, 3.
            for (int state : new int[]{0, 0, 1, 2, 3, 3, 3, 4, 7, 10}) {
                order(buyer.id, state);
            }
            // An order of user 1, which the buyer's counts must not include.
            order(1, 0);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_person_layout).performClick();
        // The home's person entry opens the centre without a tab.
        assertEquals(UserCenterActivity.class.getName() + "-1", started(home));

        UserCenterActivity centre = open(UserCenterActivity.class);
        assertEquals("用户0001", ((TextView) centre.findViewById(R.id.auc_nickname_tv)).getText().toString());
        RecyclerView counts = centre.findViewById(R.id.auc_order_rv);
        // The counts come from the server asynchronously; the test waits until all five entries
        // are present.
        waitFor("the order counts", () -> ((BaseQuickAdapter) counts.getAdapter()).getData().size() == 5);
        List<ImgTextBean> entries = ((BaseQuickAdapter) counts.getAdapter()).getData();
        int[] expected = {2, 1, 1, 3, 2};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], entries.get(i).getNum());
        }

        // The first four order entries open the order list on tabs 1 to 4, and the fifth opens
        // after-sale without a tab.
        String[] tabs = {MyOrderActivity.class.getName() + "1", MyOrderActivity.class.getName() + "2",
                MyOrderActivity.class.getName() + "3", MyOrderActivity.class.getName() + "4", AfterSaleActivity.class.getName() + "-1"};
        for (int i = 0; i < 5; i++) {
            assertEquals(tabs[i], tapRow(centre, R.id.auc_order_rv, i));
        }
        Class<?>[] manage = {WantActivity.class, AddressManageActivity.class, HelpCenterActivity.class, SettingActivity.class, EnterApplyActivity.class};
        for (int i = 0; i < 5; i++) {
            assertEquals(manage[i].getName() + "-1", tapRow(centre, R.id.auc_manage_rv, i));
        }
        centre.findViewById(R.id.myorder_layout).performClick();
        // The my-orders header opens the list on tab 0, the whole list.
        assertEquals(MyOrderActivity.class.getName() + "0", started(centre));
        centre.findViewById(R.id.auc_nickname_tv).performClick();
        assertEquals(PersonInfoActivity.class.getName() + "-1", started(centre));
        centre.findViewById(R.id.toolbar_right_iv).performClick();
        assertEquals(MessageActivity.class.getName() + "-1", started(centre));
    }

    @Test
    public void aGuestInTheUserCentreIsSentToTheLoginForGatedEntries() throws Exception {
        UserCenterActivity centre = open(UserCenterActivity.class);
        // Without a user the order request may end in a toast instead of entries; either outcome
        // lets the taps below go ahead.
        waitFor("the order entries", () -> ((RecyclerView) centre.findViewById(R.id.auc_order_rv)).getAdapter().getItemCount() == 5
                || ShadowToast.getTextOfLatestToast() != null);
        String login = LoginActivity.class.getName() + "-1";
        // The first two manage entries require a login, while help at position 2 opens without
        // one.
        assertEquals(login, tapRow(centre, R.id.auc_manage_rv, 0));
        assertEquals(login, tapRow(centre, R.id.auc_manage_rv, 1));
        assertEquals(HelpCenterActivity.class.getName() + "-1", tapRow(centre, R.id.auc_manage_rv, 2));
        centre.findViewById(R.id.myorder_layout).performClick();
        assertEquals(login, started(centre));
        centre.findViewById(R.id.auc_avator_iv).performClick();
        assertEquals(login, started(centre));
        // The token is written straight to the preferences with no reload, so the messages icon
        // checks login at click time.
        Sp.getSp(centre, "user").put("token", SEED_TOKEN); // logged in on another screen
        centre.findViewById(R.id.toolbar_right_iv).performClick();
        assertEquals(MessageActivity.class.getName() + "-1", started(centre));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileChangesNicknameAndGenderOnTheServerAndTheUserCentreShowsThem() throws Exception {
        signInSeedUser();
        PersonInfoActivity profile = open(PersonInfoActivity.class);
        profile.findViewById(R.id.api_nick_layout).performClick();
        MaterialDialog nick = dialog();
        // Enters the new nickname into the dialog's input and confirms it.
        nick.getInputEditText().setText("新昵称");
        nick.getActionButton(DialogAction.POSITIVE).performClick();
        TextView nickView = profile.findViewById(R.id.api_nick_tv);
        waitFor("the new nickname", () -> nickView.getText().toString().equals("新昵称"));

        profile.findViewById(R.id.api_gender_layout).performClick();
        MaterialDialog gender = dialog();
        RecyclerView choices = gender.getRecyclerView();
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        choices.layout(0, 0, choices.getMeasuredWidth(), choices.getMeasuredHeight());
        // The first choice, which the screen then shows as "男" and the server stores as sex 1.
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        gender.getActionButton(DialogAction.POSITIVE).performClick();
        TextView genderView = profile.findViewById(R.id.api_gender_tv);
        waitFor("the new gender", () -> genderView.getText().toString().equals("男"));
        // Reads the seed user under the lock, because the server thread wrote it.
        synchronized (server.data()) {
            ShopData.User seed = server.data().userByToken(SEED_TOKEN);
            assertEquals("新昵称", seed.nickname);
            assertEquals(1, seed.sex);
        }

        profile.findViewById(R.id.api_avator_layout).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        byte[] picture = pictureFile("avatar.png");
        // Storage permissions are granted before the picker is built, since it lists the pictures
        // folder at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = OrderTestBase.find(picker.getWindow().getDecorView(), GridView.class, null);
        // When the picker puts a camera cell first, the only picture sits at position 1.
        grid.performItemClick(null, ImagePicker.getInstance().isShowCamera() ? 1 : 0, 0);
        // Passes the picker's result code and intent to the profile as the answer to its request.
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload runs asynchronously; once done, the stored head address points at the
        // server's avatar path.
        waitFor("the uploaded avatar", () -> Sp.getSp(profile, "user").get("head").contains("/qiniu/avator"));
        try (InputStream in = new URL(Sp.getSp(profile, "user").get("head")).openStream()) {
            // Fetching the stored address returns exactly the bytes written, so the whole file was
            // uploaded.
            assertArrayEquals(picture, in.readAllBytes());
        }

        // A centre opened afterwards reads the new nickname.
        UserCenterActivity centre = open(UserCenterActivity.class);
        assertEquals("新昵称", ((TextView) centre.findViewById(R.id.auc_nickname_tv)).getText().toString());
    }

    /** A picture in the device's pictures folder, as the picker lists them; returns its bytes. */
    static byte[] pictureFile(String name) throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet on the emulated storage.
        pictures.mkdirs();
        File file = new File(pictures, name);
        // Writes an 8 × 8 RGB PNG, all black; its bytes are returned for comparison with what the
        // server receives.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return Files.readAllBytes(file.toPath());
    }

    /** The picker's answer: the named pictures of the pictures folder. */
    static Intent picked(String... names) {
        // Builds the result intent the picker would return, one item per name, each path inside
        // the pictures folder.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : names) {
            ImageItem item = new ImageItem();
            item.path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name).getPath();
            items.add(item);
        }
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    @Test
    public void settingsClearTheCacheOpenAboutAndAgreementShareAndLogOut() throws Exception {
        signInSeedUser();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes of cache, which the screen shows as "4KB" and, once cleared, as "0K".
            out.write(new byte[4096]);
        }
        SettingActivity settings = open(SettingActivity.class);
        TextView size = settings.findViewById(R.id.item_cache_size);
        assertEquals("4KB", size.getText().toString());
        settings.findViewById(R.id.item_clear_cache_layout).performClick();
        // Clearing happens only after the confirmation dialog's positive button.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(cached.exists());
        assertEquals("0K", size.getText().toString());

        assertEquals(PersonInfoActivity.class.getName() + "-1", tapRow(settings, R.id.set_first_rv, 0));
        assertEquals(AccountSecurityActivity.class.getName() + "-1", tapRow(settings, R.id.set_first_rv, 1));
        assertEquals(AboutAppActivity.class.getName() + "-1", tapRow(settings, R.id.set_second_rv, 0));
        // The agreement row is clicked, but what it opens is not checked.
        tapRow(settings, R.id.set_second_rv, 1);

        settings.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("the share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_rv);
        channels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        channels.layout(0, 0, channels.getMeasuredWidth(), channels.getMeasuredHeight());
        // Taps the channel at position 2, which answers with the share-failed toast.
        channels.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("QQ sign-in can't be had here: its share fails", "分享失败", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.item_logout_layout).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Logging out sends the user to the home screen, empties the local token and clears the
        // token on the server.
        String next = nextScreen();
        assertEquals(MainActivity.class.getName(), next);
        assertEquals("", Sp.getSp(settings, "user").get("token"));
        synchronized (server.data()) {
            assertNull(server.data().userByMobile("13800138000").token);
            // Puts the seed token back on the server so the seed user can sign in again in other
            // tests.
            server.data().userByMobile("13800138000").token = SEED_TOKEN;
        }
        settings.findViewById(R.id.item_logout_layout).performClick();
        // With no token left, a second logout is refused with the guest toast.
        assertEquals("游客无需退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutChecksTheVersionAndDownloadsANewerOneOnlyOnce() throws Exception {
        signInSeedUser();
        AboutAppActivity about = open(AboutAppActivity.class);
        about.findViewById(R.id.aa_update_tv).performClick();
        // The served version code is 1 at first, which the app treats as up to date.
        waitFor("the answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        synchronized (server.data()) {
            // Version code 2 makes the next check offer an update dialog.
            server.data().version.version_code = 2;
        }
        try {
            about.findViewById(R.id.aa_update_tv).performClick();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && dialog().isShowing());
            synchronized (server.data()) {
                // The server answers the download once the lock is free, so the download is still running here.
                dialog().getActionButton(DialogAction.POSITIVE).performClick();
                // The download started by the positive button is still running, so this tap is
                // refused.
                about.findViewById(R.id.aa_update_tv).performClick();
                assertEquals("a second tap during the download is refused", "正在下载中...", ShadowToast.getTextOfLatestToast());
            }
            // App.repeatFlag stays set while a download runs and is cleared when it ends.
            waitFor("the download's end", () -> !App.repeatFlag);
            assertTrue("the whole package arrived", Sp.getSp(about, "user").getBoolean("validpkg"));
            // The full package arrived but is not this app's, so it is deleted and no install
            // screen is started.
            assertFalse("a package that is not this app's is deleted", new File(Utils.getApkPath(about)).exists());
            assertNull(shadowOf(about).getNextStartedActivity());
        } finally {
            // Clears the flag and the version even when an assertion fails, so later tests start
            // with no download running and version 1.
            App.repeatFlag = false;
            synchronized (server.data()) {
                server.data().version.version_code = 1;
            }
        }
    }

    @Test
    public void aboutLetsADownloadThatFailedBeTriedAgain() throws Exception {
        signInSeedUser();
        AboutAppActivity about = open(AboutAppActivity.class);
        synchronized (server.data()) {
            server.data().version.version_code = 2;
            // A closed local port, so the download fails.
            server.data().version.download_url = "http://127.0.0.1:1/app.apk";
        }
        try {
            about.findViewById(R.id.aa_update_tv).performClick();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && dialog().isShowing());
            MaterialDialog first = dialog();
            first.getActionButton(DialogAction.POSITIVE).performClick();
            // The flag is cleared after a failed download too, which is what allows another try.
            waitFor("the failed download's end", () -> !App.repeatFlag);
            about.findViewById(R.id.aa_update_tv).performClick();
            // A new dialog, distinct from the first, shows that the update is offered again.
            waitFor("the update dialog again", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && dialog() != first && dialog().isShowing());
        } finally {
            App.repeatFlag = false;
            synchronized (server.data()) {
                server.data().version.version_code = 1;
                // Restores the served download address along with the version.
                server.data().version.download_url = "/download/app.apk";
            }
        }
    }
}
