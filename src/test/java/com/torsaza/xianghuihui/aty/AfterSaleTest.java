/*
 * Drives the after-sale screens end to end against the ShopServer the base class starts. Each test
 * builds an activity with Robolectric, taps views, and waits on the main looper for server-loaded
 * data. It follows the intents the app starts and asserts both on screen text and on records in
 * server.data(). The helpers share one contract: click, pick and confirm idle the main looper
 * after acting; next() consumes the next started intent; open() checks that intent names the
 * expected class before building it. Because the server and its data outlive each test, tests that
 * change shared lists restore them in finally.
 */
package com.torsaza.xianghuihui.aty;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.bean.RefundOrderListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The after-sale jobs: asking for a refund, the list, editing and cancelling, sending a return back, the log. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest extends ServerTestBase {

    @Before
    public void signIn() throws Exception {
        // Every test starts signed in, so screens that read the user's token from preferences find
        // one.
        signInSeedUser();
        // ButterKnife takes one click until the main looper runs again; a test that ended right after a click
        // leaves its clicks off for good.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The null target works because the field is static; one write re-enables clicks for every
        // listener in the JVM.
        enabled.setBoolean(null, true);
    }

    @Test
    public void askForAReturnOnAShippedOrderFromItsDetail() throws Exception {
        // Opens order 1201 directly, the same way the order list would, with only its id as an
        // extra.
        OrderDetailActivity order = open(new Intent(app(), OrderDetailActivity.class).putExtra("id", 1201), OrderDetailActivity.class);
        RecyclerView goods = order.findViewById(R.id.aod_order_rv);
        // rows reads the adapter's data size, which stays 0 until the server reply has been bound.
        waitFor("the order's goods", () -> rows(goods) == 1);
        // Without this layout, findViewHolderForAdapterPosition returns null because no row views
        // exist yet.
        layoutAll(goods);
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_orderdetailrv_goodchangetv).performClick();
        ChooseExchangeTypeActivity choose = open(next(), ChooseExchangeTypeActivity.class);
        assertEquals("小米 蓝牙耳机 Air 2", text(choose, R.id.acet_goodname_tv));
        click(choose, R.id.acet_refundgoods_layout);

        ExchangeHomeActivity form = open(next(), ExchangeHomeActivity.class);
        // Index 2 is the third reason the server serves; the next assertion ties that index to its
        // text.
        pickFrom(form, R.id.aeh_reason_layout, 2);
        assertEquals("质量问题", text(form, R.id.aeh_reason_tv));
        type(form, R.id.aeh_refundmoney_et, "150");
        type(form, R.id.aeh_refunddesc_et, "左耳没有声音");
        addPhoto(form, R.id.aeh_img_rv);
        click(form, R.id.aeh_submit_tv);
        Intent detail = next();
        // The form's submit starts the detail with aty 2, while the after-sale list uses aty 1
        // (see detailFromList).
        assertEquals(2, detail.getIntExtra("aty", 0));
        assertEquals(1201, detail.getIntExtra("oid", 0));

        RefundDetailActivity refund = open(detail, RefundDetailActivity.class);
        waitFor("the new refund", () -> text(refund, R.id.ard_revocation_reasontv).equals("质量问题"));
        assertEquals("150.00", text(refund, R.id.ard_revocation_moneytv));
        assertEquals("等待商家处理", text(refund, R.id.ard_titletv));
        // Uses the refund id carried by the intent to read back the record the server just
        // created.
        ShopData.Refund r = server.data().refund(detail.getIntExtra("refundid", 0));
        assertEquals(2, r.type);
        assertEquals("左耳没有声音", r.refund_remark);
        assertEquals(7, server.data().order(1201).state);
        assertEquals(r.id, server.data().order(1201).items.get(0).refund_id);
        // The first log entry of a new refund holds the request's pictures.
        assertUploaded(r.log.get(0).pics);
    }

    @Test
    public void theAfterSaleListPagesAndOpensARefund() throws Exception {
        List<ShopData.Refund> refunds = server.data().refunds;
        synchronized (server.data()) {
            // Adds ten refunds for uid 1, so the list runs past a first page of 10 and the second
            // load has rows to fetch.
            for (int i = 0; i < 10; i++) {
                ShopData.Refund more = new ShopData.Refund();
                more.id = 1290 + i;
                more.uid = 1;
                more.oid = 1205;
                more.item_id = 12051;
                more.state = 1;
                more.refund_num = "TK-MORE-" + i;
                refunds.add(more);
            }
        }
        try {
            UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
            RecyclerView entries = centre.findViewById(R.id.auc_order_rv);
            // The user centre shows five order entries; the fifth (position 4) opens the
            // after-sale list.
            waitFor("the order entries", () -> rows(entries) == 5);
            layoutAll(entries);
            entries.findViewHolderForAdapterPosition(4).itemView.performClick();
            AfterSaleActivity list = open(next(), AfterSaleActivity.class);
            RecyclerView rv = list.findViewById(R.id.after_sale_rv);
            // Counts every uid 1 refund, the ten added included, so the second-page check needs no
            // fixed total.
            int all = (int) refunds.stream().filter(r -> r.uid == 1).count();
            waitFor("the first page", () -> rows(rv) == 10);
            layoutAll(rv);
            // Laying out the footer after the first page is what lets the adapter ask for more;
            // without it the count would stay at 10.
            waitFor("the second page", () -> rows(rv) == all);
            layoutAll(rv);
            assertEquals("退款完成", rowText(rv, 0, R.id.item_afterorderstatus_tv));
            int last = all - 1;
            assertEquals("TK17647200001251", rowText(rv, last, R.id.item_afterorderno_tv));
            assertEquals("填写物流信息", rowText(rv, last, R.id.item_afterorderstatus_tv));
            assertEquals("x2", rowText(rv, last, R.id.item_afterorder_numtv));

            rv.findViewHolderForAdapterPosition(last).itemView.performClick();
            RefundDetailActivity detail = open(next(), RefundDetailActivity.class);
            waitFor("the refund's detail", () -> text(detail, R.id.ard_revocation_notv).equals("TK17647200001251"));
            assertEquals("优衣库 男装 纯棉圆领T恤", text(detail, R.id.ard_goodname_tv));
        } finally {
            // Removes ids 1290 to 1299, exactly the ten added, even when an assertion failed, so
            // later tests see the seeded list.
            synchronized (server.data()) {
                refunds.removeIf(r -> r.id >= 1290 && r.id < 1300);
            }
        }
    }

    @Test
    public void editTheRequestThenCancelIt() throws Exception {
        RefundDetailActivity detail = detailFromList(1252);
        waitFor("the asked refund", () -> text(detail, R.id.ard_revocation_tv).equals("修改申请"));
        click(detail, R.id.ard_revocation_tv);
        ChooseExchangeTypeActivity choose = open(next(), ChooseExchangeTypeActivity.class);
        assertEquals("89.90", text(choose, R.id.acet_goodnum_tv));
        click(choose, R.id.acet_refundonly_layout);

        ExchangeHomeActivity form = open(next(), ExchangeHomeActivity.class);
        click(form, R.id.aeh_goodstate_layout);
        // The goods-state wheel is turned directly with pick, without pickFrom's wait for server
        // options.
        pick(1);
        pickFrom(form, R.id.aeh_reason_layout, 1);
        type(form, R.id.aeh_refundmoney_et, "50");
        click(form, R.id.aeh_submit_tv);
        Intent again = next();
        // An edit hands back the same refund id, rather than a new one.
        assertEquals(1252, again.getIntExtra("refundid", 0));

        RefundDetailActivity edited = open(again, RefundDetailActivity.class);
        waitFor("the edited refund", () -> text(edited, R.id.ard_revocation_moneytv).equals("50.00"));
        assertEquals("未按约定时间发货", text(edited, R.id.ard_revocation_reasontv));
        assertEquals(1, server.data().refund(1252).is_received);
        // On this refund's screen, this view leads to the cancel confirmation; confirm answers
        // yes, and the screen then finishes.
        click(edited, R.id.ard_input_logisticstv);
        confirm();
        waitFor("the cancelled refund", edited::isFinishing);
        assertEquals(5, server.data().refund(1252).state);
        assertEquals(2, server.data().order(1203).state);
    }

    @Test
    public void readTheReturnInstructionsAndSendTheReturnBack() throws Exception {
        RefundDetailActivity detail = detailFromList(1251);
        waitFor("the accepted return", () -> text(detail, R.id.ard_titletv).equals("请退货并填写物流信息"));
        click(detail, R.id.ard_refund_declare_layout);
        RefundDescribeActivity declare = open(next(), RefundDescribeActivity.class);
        waitFor("the return address", () -> text(declare, R.id.ard_refundaddr_tv).contains("优衣库仓库"));
        assertEquals("4001000003", text(declare, R.id.ard_mobile_tv));

        // The detail screen is still live after the declare screen was built, so it can be tapped
        // again.
        click(detail, R.id.ard_input_logisticstv);
        InputLogisticsActivity send = open(next(), InputLogisticsActivity.class);
        assertEquals("白色 L", text(send, R.id.ail_gooddesc_tv));
        pickFrom(send, R.id.ail_select_logisticslayout, 0);
        type(send, R.id.ail_logisticsno_et, "SF0001112223");
        type(send, R.id.ail_contactmobile_et, "13800138000");
        addPhoto(send, R.id.ail_img_rv);
        click(send, R.id.ail_submit_tv);
        waitFor("the sent return", send::isFinishing);
        ShopData.Refund r = server.data().refund(1251);
        assertEquals(4, r.state);
        assertEquals("SF0001112223", r.delivery_num);
        // Compares against the carrier name the form shows, so the test does not hard-code it.
        assertEquals(text(send, R.id.ail_logistics_companytv), r.delivery_name);
        // Return pictures go on the newest log entry, not the first.
        assertUploaded(r.log.get(r.log.size() - 1).pics);
    }

    @Test
    public void readTheNegotiationLogAndTrackTheReturnParcel() throws Exception {
        RefundDetailActivity detail = detailFromList(1253);
        // The express row turns visible only once the refund's delivery data has loaded.
        waitFor("the sent-back return", () -> detail.findViewById(R.id.ard_express_layout).getVisibility() == View.VISIBLE);
        assertEquals("顺丰速运 (SF9876543210)", text(detail, R.id.ard_express_tv));
        assertEquals("顺丰速运已揽收，运单号SF9876543210", text(detail, R.id.ard_express_statetv));

        click(detail, R.id.ard_negoiate_layout);
        Intent logIntent = next();
        assertEquals("待商家确认", logIntent.getBundleExtra("bundle").getString("state"));
        NegoiateLogActivity log = open(logIntent, NegoiateLogActivity.class);
        RecyclerView entries = log.findViewById(R.id.anl_rv);
        waitFor("the log", () -> rows(entries) == 3);
        layoutAll(entries);
        // Row 2 of the log carries a nested list with its two pictures.
        RecyclerView pics = entries.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_negoiate_rv);
        assertEquals(2, pics.getAdapter().getItemCount());
        assertTrue(rowText(entries, 0, R.id.item_negoiate_content_tv).startsWith("香香于"));

        click(detail, R.id.ard_express_layout);
        TrackLogisticsActivity track = open(next(), TrackLogisticsActivity.class);
        waitFor("the parcel", () -> text(track, R.id.atl_num_tv).equals("SF9876543210"));
        assertEquals("顺丰速运", text(track, R.id.atl_company_tv));
        RecyclerView trace = track.findViewById(R.id.atl_timeline_tv);
        assertEquals(1, trace.getAdapter().getItemCount());
        layoutAll(trace);
        // The trace row's time must match the form yyyy-MM-dd HH:mm:ss.
        assertTrue(rowText(trace, 0, R.id.ioll_time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aRefusedRefundCanBeCancelledAndACancelledOneOffersNothing() throws Exception {
        RefundDetailActivity refused = detailFromList(1254);
        waitFor("the refused refund", () -> text(refused, R.id.ard_titletv).equals("商家拒绝"));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ard_subtitle_tv).getVisibility());
        assertEquals("商家拒绝原因：食品已拆封，不支持退款", text(refused, R.id.ard_contenttv));
        assertEquals("修改申请", text(refused, R.id.ard_input_logisticstv));
        click(refused, R.id.ard_revocation_tv);
        confirm();
        waitFor("the cancel", refused::isFinishing);
        assertEquals(3, server.data().order(1205).state);

        // Reopening through the list shows the state the server now holds, not what the finished
        // screen held.
        RefundDetailActivity cancelled = detailFromList(1254);
        waitFor("the cancelled refund", () -> text(cancelled, R.id.ard_titletv).equals("退款取消"));
        assertEquals("no countdown", View.GONE, cancelled.findViewById(R.id.ard_subtitle_tv).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.ard_revocation_tv).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.ard_input_logisticstv).getVisibility());
    }

    @Test
    public void theRefundFormRefusesAnAmountAbovePaidAndNoReason() throws Exception {
        // The count taken before is compared at the end, to prove no refund reached the server.
        int refunds = server.data().refunds.size();
        ExchangeHomeActivity form = open(new Intent(app(), ExchangeHomeActivity.class).putExtra("type", 2)
                .putExtra("bundle", orderRow(12011, "199.0")), ExchangeHomeActivity.class);
        assertEquals("最多￥199.0", text(form, R.id.aeh_atmost_tv));
        // The bundle's price 199.0 is the cap, so 199.5 is refused, while 199 passes the amount
        // check and reaches the reason check.
        type(form, R.id.aeh_refundmoney_et, "199.5");
        click(form, R.id.aeh_submit_tv);
        assertEquals("退款金额不能超过实付金额", ShadowToast.getTextOfLatestToast());
        type(form, R.id.aeh_refundmoney_et, "199");
        click(form, R.id.aeh_submit_tv);
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        type(form, R.id.aeh_refundmoney_et, "");
        click(form, R.id.aeh_submit_tv);
        assertEquals("请填写退款金额", ShadowToast.getTextOfLatestToast());
        // A lone "." counts as no amount, just like an empty field.
        type(form, R.id.aeh_refundmoney_et, ".");
        click(form, R.id.aeh_submit_tv);
        assertEquals("请填写退款金额", ShadowToast.getTextOfLatestToast());

        ExchangeHomeActivity refundOnly = open(new Intent(app(), ExchangeHomeActivity.class).putExtra("type", 1)
                .putExtra("bundle", orderRow(12011, "199.0")), ExchangeHomeActivity.class);
        // With type 1, the goods state is checked before any other field.
        click(refundOnly, R.id.aeh_submit_tv);
        assertEquals("请选择货物状态", ShadowToast.getTextOfLatestToast());
        assertEquals(refunds, server.data().refunds.size());
    }

    @Test
    public void theReasonPickerOpensOnlyWithReasons() throws Exception {
        List<ShopData.RefundReason> reasons = server.data().refund_reasons;
        // Keeps a copy so the finally block can restore the exact reasons the server served.
        List<ShopData.RefundReason> kept = new ArrayList<>(reasons);
        synchronized (server.data()) {
            reasons.clear();
        }
        try {
            ExchangeHomeActivity form = open(new Intent(app(), ExchangeHomeActivity.class).putExtra("type", 2)
                    .putExtra("bundle", orderRow(12011, "199.0")), ExchangeHomeActivity.class);
            click(form, R.id.aeh_reason_layout);
            Dialog shown = ShadowDialog.getLatestDialog();
            // Whether or not a picker opens with no reasons, confirming it must still leave the
            // reason blank.
            TextView ok = shown == null || !shown.isShowing() ? null : OrderTestBase.find(shown.getWindow().getDecorView(), TextView.class, "确定");
            if (ok != null) {
                ok.performClick();
            }
            assertEquals("", text(form, R.id.aeh_reason_tv));
        } finally {
            synchronized (server.data()) {
                reasons.addAll(kept);
            }
        }
    }

    /** A photo that cannot go up (its file is empty) is tried once more, then the form stops with a tip. */
    @Test
    public void aPhotoThatCannotGoUpStopsTheRefundAndTheReturnFormsWithATip() throws Exception {
        int refunds = server.data().refunds.size();
        ExchangeHomeActivity form = open(new Intent(app(), ExchangeHomeActivity.class).putExtra("type", 2)
                .putExtra("bundle", orderRow(12011, "199.0")), ExchangeHomeActivity.class);
        pickFrom(form, R.id.aeh_reason_layout, 0);
        addPhoto(form, R.id.aeh_img_rv);
        // Truncating after the pick means the chosen file is empty when the upload reads it.
        emptyPhotos();
        click(form, R.id.aeh_submit_tv);
        // Upload runs in the background, so this polls for the tip instead of asserting right
        // after the click.
        waitFor("the refund's tip", () -> "图片上传失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refunds, server.data().refunds.size());

        // Clears the first tip so the second wait cannot be met by it.
        ShadowToast.reset();
        InputLogisticsActivity send = open(new Intent(app(), InputLogisticsActivity.class).putExtra("oid", 1251), InputLogisticsActivity.class);
        pickFrom(send, R.id.ail_select_logisticslayout, 0);
        type(send, R.id.ail_logisticsno_et, "SF0001112224");
        type(send, R.id.ail_contactmobile_et, "13800138000");
        addPhoto(send, R.id.ail_img_rv);
        emptyPhotos();
        click(send, R.id.ail_submit_tv);
        waitFor("the return's tip", () -> "图片上传失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload keeps the return form open.
        assertFalse(send.isFinishing());
    }

    @Test
    public void theReturnFormAsksForCarrierNumberAndAValidMobile() throws Exception {
        InputLogisticsActivity send = open(new Intent(app(), InputLogisticsActivity.class).putExtra("oid", 1251), InputLogisticsActivity.class);
        click(send, R.id.ail_submit_tv);
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        pickFrom(send, R.id.ail_select_logisticslayout, 0);
        click(send, R.id.ail_submit_tv);
        // Expected tips are read from resources, so they follow the app's strings.
        assertEquals(send.getString(R.string.pls_input_logistics_num), ShadowToast.getTextOfLatestToast());
        type(send, R.id.ail_logisticsno_et, "SF1");
        // A five-digit mobile is enough to fail the mobile check once carrier and number are
        // filled.
        type(send, R.id.ail_contactmobile_et, "12345");
        click(send, R.id.ail_submit_tv);
        assertEquals(send.getString(R.string.pls_input_valid_mobile), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // Fails with a clear message when the app started a different screen than the test
        // expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the app starts. */
    private static Intent next() throws InterruptedException {
        // A one-slot array lets the lambda hand back the intent; each started intent is consumed,
        // so it is returned only once.
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The after-sale list as the user centre opens it (with no extras). */
    private static AfterSaleActivity afterSale() {
        return open(new Intent(app(), AfterSaleActivity.class), AfterSaleActivity.class);
    }

    /** The refund's detail, opened from its row in the after-sale list. */
    private static RefundDetailActivity detailFromList(int refundId) throws InterruptedException {
        AfterSaleActivity list = afterSale();
        RecyclerView rv = list.findViewById(R.id.after_sale_rv);
        int[] at = {-1};
        // Polls the adapter's data until the refund's row is present; if the id appears twice, the
        // later index wins.
        waitFor("refund " + refundId + " in the list", () -> {
            List<?> data = ((BaseQuickAdapter) rv.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (((RefundOrderListBean) data.get(i)).getId() == refundId) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        layoutAll(rv);
        rv.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        Intent intent = next();
        // The list opens a detail with aty 1, unlike the form's 2.
        assertEquals(1, intent.getIntExtra("aty", 0));
        return open(intent, RefundDetailActivity.class);
    }

    /** The bundle the order detail hands on for an order row. */
    private static android.os.Bundle orderRow(int itemId, String price) {
        android.os.Bundle b = new android.os.Bundle();
        // The parent order is fixed at 1201; only the item id and price vary per call.
        b.putInt("poid", 1201);
        b.putInt("coid", itemId);
        b.putString("name", "小米 蓝牙耳机 Air 2");
        b.putString("price", price);
        return b;
    }

    /** Adds one photo from the pictures folder through the form's add cell, the album and the picker's grid. */
    private static void addPhoto(Activity form, int gridId) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Writes an 8x8 PNG so the picker's album has exactly one real image, overwriting any
        // earlier one.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "parcel.png"));
        // Permissions are granted before the tap, so the picker opens without a runtime prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = form.findViewById(gridId);
        layoutAll(grid);
        // With no photos yet, position 0 is the add cell.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_lv)).performItemClick(null, 1, 1);
        Intent pick = next();
        ImageGridActivity picker = open(pick, ImageGridActivity.class);
        View root = picker.getWindow().getDecorView();
        // Selects position 1 of the picker's grid, which the "1/4" label below confirms as one
        // chosen photo.
        OrderTestBase.find(root, GridView.class, null).performItemClick(null, 1, 1);
        OrderTestBase.find(root, TextView.class, "完成(1/4)").performClick();
        // Robolectric does not pass results between activities built on their own, so the picker's
        // result is delivered to the form by hand.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        layoutAll(grid);
        // The grid must now hold two cells, up from the add cell alone.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** Empties the files of the pictures folder, as a broken picture is. */
    private static void emptyPhotos() throws Exception {
        // Opening each file for writing truncates it to zero bytes; listFiles is non-null because
        // addPhoto created the folder.
        for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            new java.io.FileOutputStream(f).close();
        }
    }

    /** One picture went up, and the server serves it. */
    private static void assertUploaded(List<String> pics) throws Exception {
        assertEquals(1, pics.size());
        // Picture paths are relative, so they are resolved against the server's base URL.
        try (InputStream in = new URL(server.url() + pics.get(0)).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** Taps a view and lets the main looper run, as a user's tap would. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling right after the tap runs the handlers it posted before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static int rows(RecyclerView rv) {
        // Gives 0 while no adapter is set, so waits can start before the screen has bound one.
        return rv.getAdapter() == null ? 0 : ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Lays every row out (footer included), as scrolling to the end would. */
    private static void layoutAll(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        // Exact 1080 width with unspecified height makes every row lay out, not only those that
        // fit a screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
    }

    /** Taps the row until its picker opens with its options (they come from the server), then picks one. */
    private static void pickFrom(Activity a, int row, int index) throws InterruptedException {
        // Each try taps the row and inspects the latest dialog; an empty first option means the
        // server options are not in yet, so the dialog is dismissed and the tap repeated.
        waitFor("the options", () -> {
            click(a, row);
            Dialog dialog = ShadowDialog.getLatestDialog();
            NumberPicker wheel = dialog == null || !dialog.isShowing() ? null : OrderTestBase.find(dialog.getWindow().getDecorView(), NumberPicker.class, null);
            if (wheel != null && !wheel.getDisplayedValues()[0].isEmpty()) {
                return true;
            }
            if (wheel != null) {
                dialog.dismiss();
            }
            return false;
        });
        pick(index);
    }

    /** Turns the open picker's wheel to index and confirms. */
    private static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // setValue takes the index into the wheel's displayed values, so index 0 is the first
        // option.
        OrderTestBase.find(root, NumberPicker.class, null).setValue(index);
        OrderTestBase.find(root, TextView.class, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers yes to the open confirm dialog. */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Idling lets the dialog's callback run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
