/*
 * Tests rating a received order on EvaluateGoodActivity under Robolectric against the stub shop
 * server, whose order 1007 is reset before every test. rateOrder1007 opens the rating screen from
 * the order list, pickBoth adds two pictures to the first item through the image picker, and the
 * tests then submit and check the server's comments, uploads and order state. Pictures are real
 * PNG files written into the emulated public pictures folder, so uploads can be read back and
 * compared byte for byte. A separate test calls the Qiniu upload manager from App.initQiniu
 * directly to check the server's token refusal.
 */
package com.torsaza.xianghuihui.aty;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.http.ResponseInfo;
import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluateGoodActivityTest extends OrderTestBase {

    /** Each test rates order 1007 afresh: received (3), its items without ratings. */
    @Before
    public void receivedOrder() {
        // Under the server lock because its thread shares these lists; each test may leave order
        // 1007 rated or its comments stored.
        synchronized (server.data()) {
            ShopData.Order o = server.data().order(1007);
            o.state = 3;
            o.items.forEach(i -> i.is_comment = 0);
            // Only the comments on the order's two items are removed, leaving other seeded
            // comments in place.
            server.data().comments.removeIf(c -> c.order_item_id == 2008 || c.order_item_id == 2009);
        }
    }

    /** Rating a received order: stars, text and two photos from the pictures folder on its first item. */
    @Test
    public void ratingUploadsTwoPhotosAndStoresTheRatingWithTheirKeys() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The two colours make the files' bytes differ, so the download check below can tell them
        // apart.
        File one = png(new File(pictures, "one.png"), 0xff3366);
        File two = png(new File(pictures, "two.png"), 0x33aa66);
        EvaluateGoodActivity rate = rateOrder1007();
        RecyclerView items = rate.findViewById(R.id.aeg_evaluate_rv);
        for (int i = 0; i < 2; i++) {
            View item = row(items, i);
            ((MaterialRatingBar) item.findViewById(R.id.item_aeg_ratingbar)).setRating(5 - i);
            ((EditText) item.findViewById(R.id.item_aeg_evaluate_et)).setText("第" + (i + 1) + "件很好");
        }
        pickBoth(rate, items);
        // Two picked photos plus the add cell make three cells.
        assertEquals(3, ((RecyclerView) row(items, 0).findViewById(R.id.item_aeg_addpic_rv)).getAdapter().getItemCount());

        rate.findViewById(R.id.aeg_submit).performClick();
        waitFor("the rating", rate::isFinishing);
        assertEquals("评价已提交成功", ShadowToast.getTextOfLatestToast());
        // State 4 follows a completed rating.
        assertEquals(4, state(1007));
        List<ShopData.Comment> stored = new ArrayList<>();
        synchronized (server.data()) {
            for (ShopData.Comment c : server.data().comments) {
                if (c.order_item_id == 2008 || c.order_item_id == 2009) {
                    stored.add(c);
                }
            }
        }
        assertEquals(2, stored.size());
        // Storage order is not fixed, so the comments are matched by their order item id.
        ShopData.Comment first = stored.get(0).order_item_id == 2008 ? stored.get(0) : stored.get(1);
        ShopData.Comment second = stored.get(0) == first ? stored.get(1) : stored.get(0);
        assertEquals(5, first.star);
        assertEquals("第1件很好", first.content);
        assertEquals(4, second.star);
        assertTrue(second.pics.isEmpty());
        assertEquals(2, first.pics.size());
        assertNotEquals(first.pics.get(0), first.pics.get(1));
        // Upload keys are made on the client; this checks their first character.
        assertTrue(first.pics.get(0).startsWith("1"));
        List<byte[]> files = new ArrayList<>();
        for (String key : first.pics) {
            // Fetches each stored key back from the stub server to prove the bytes were uploaded,
            // not only named.
            try (InputStream in = new URL(server.url() + ShopData.uploadPath(key)).openStream()) {
                files.add(in.readAllBytes());
            }
        }
        byte[] a = Files.readAllBytes(one.toPath());
        byte[] b = Files.readAllBytes(two.toPath());
        // Either order passes, since the two uploads run side by side.
        assertTrue(Arrays.equals(files.get(0), a) && Arrays.equals(files.get(1), b)
                || Arrays.equals(files.get(0), b) && Arrays.equals(files.get(1), a));
    }

    /** A photo that cannot go up (an empty file) stops the rating with a tip, while the other photo's upload still ends. */
    @Test
    public void aFailedPhotoStopsTheRatingAndTheOtherUploadEndsQuietly() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        png(new File(pictures, "one.png"), 0xff3366);
        // A zero-byte file cannot be uploaded, so one of the two picks fails.
        new File(pictures, "empty.png").createNewFile();
        EvaluateGoodActivity rate = rateOrder1007();
        RecyclerView items = rate.findViewById(R.id.aeg_evaluate_rv);
        pickBoth(rate, items);
        int uploads = server.data().uploads.size();
        rate.findViewById(R.id.aeg_submit).performClick();
        waitFor("the tip", () -> "图片上传失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The good photo's upload still reaches the server after the failure tip.
        waitFor("the other photo", () -> server.data().uploads.size() > uploads);
        // Waits half a second so that the late upload's answer is handled before the screen is
        // checked.
        long end = System.currentTimeMillis() + 500;
        waitFor("its answer", () -> System.currentTimeMillis() > end);
        assertFalse(rate.isFinishing());
        // The order is not marked as rated when a photo fails.
        assertEquals(3, state(1007));
    }

    /** A rating the server refused once goes through when sent again. */
    @Test
    public void aRatingRefusedOnceIsSentWhenSubmittedAgain() throws Exception {
        EvaluateGoodActivity rate = rateOrder1007();
        synchronized (server.data()) {
            // State 2 makes the server refuse the first submit; state 3 is restored before the
            // second.
            server.data().order(1007).state = 2;
        }
        rate.findViewById(R.id.aeg_submit).performClick();
        waitFor("the refusal", () -> "订单当前状态不能评价".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.data()) {
            server.data().order(1007).state = 3;
        }
        rate.findViewById(R.id.aeg_submit).performClick();
        waitFor("the rating", rate::isFinishing);
        assertEquals(4, state(1007));
    }

    private static EvaluateGoodActivity rateOrder1007() throws InterruptedException {
        // The image picker reads the pictures folder only with storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyOrderActivity orders = openOrders(4);
        // On tab 4 the first button of order 1007 opens the rating screen.
        tapButton(orders, 4, 1007, R.id.item_orderfirst_tv);
        EvaluateGoodActivity rate = start(EvaluateGoodActivity.class);
        RecyclerView items = rate.findViewById(R.id.aeg_evaluate_rv);
        // The order's two items load in the background.
        waitFor("the order's items", () -> items.getAdapter().getItemCount() == 2);
        return rate;
    }

    /** Picks both pictures of the pictures folder for the first item, through its add cell, the album and the grid. */
    private static void pickBoth(EvaluateGoodActivity rate, RecyclerView items) throws InterruptedException {
        // Position 0 of the first item's photo list is the add cell.
        row(row(items, 0).findViewById(R.id.item_aeg_addpic_rv), 0).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView names = choose.findViewById(R.id.dialog_select_lv);
        // Item 1 of the source dialog opens the album, starting ImageGridActivity.
        names.performItemClick(null, 1, 1);
        Intent pick = started();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        GridView cells = find(grid.getWindow().getDecorView(), GridView.class, null);
        // Three cells while the folder holds two pictures.
        assertEquals(3, cells.getAdapter().getCount());
        cells.performItemClick(null, 1, 1);
        cells.performItemClick(null, 2, 2);
        // The done button's text shows two of at most four picked.
        find(grid.getWindow().getDecorView(), TextView.class, "完成(2/4)").performClick();
        // The picker's result is handed to the rating screen by hand, as Robolectric does not
        // deliver it.
        shadowOf(rate).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    /** App.initQiniu() sends to the server at server.url, which refuses a token it did not give. */
    @Test
    public void uploadWithATokenTheServerDidNotGiveIsRefused() throws Exception {
        // Builds the policy part of an upload token as URL-safe base64 JSON.
        String policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"shop\",\"deadline\":4102444800}".getBytes());
        ResponseInfo[] reply = new ResponseInfo[1];
        // The token's other parts are never issued by the server, so the upload must be refused.
        App.initQiniu().put("picture".getBytes(), "k1", "stand-in:forged:" + policy, (key, info, res) -> reply[0] = info, null);
        waitFor("the upload's answer", () -> reply[0] != null);
        assertFalse(reply[0].isOK());
        // 401 means the server checked the token and refused it, rather than failing the request
        // otherwise.
        assertEquals(401, reply[0].statusCode);
        synchronized (server.data()) {
            // Nothing is stored under the key of a refused upload.
            assertFalse(server.data().uploads.containsKey("k1"));
        }
    }

    private static File png(File file, int rgb) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Only the corner pixel gets the colour; the rest stay black.
        image.setRGB(0, 0, rgb);
        javax.imageio.ImageIO.write(image, "png", file);
        // Moves the modified time back by (rgb & 0xff) seconds, so each file's time depends on its
        // colour.
        file.setLastModified(System.currentTimeMillis() - (rgb & 0xff) * 1000L);
        return file;
    }
}
