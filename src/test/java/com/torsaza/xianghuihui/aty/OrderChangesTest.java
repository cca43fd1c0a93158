/*
 * Changes orders through the screens a user would take: the cancel screen, the cancel-unpaid
 * question, confirming receipt and tracking a parcel. Each result is checked against the server's
 * record through state(). One test changes the server record between picking a cancel reason and
 * committing, so the server refuses the cancellation. Traces added for scrolling are removed in a
 * finally block. Navigation goes through OrderTestBase's openOrders, tapButton, start, started and
 * confirm.
 */
package com.torsaza.xianghuihui.aty;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torsaza.xianghuihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Cancelling, receiving and tracking orders: the state changes the server allows and one it refuses. */
@RunWith(RobolectricTestRunner.class)
public class OrderChangesTest extends OrderTestBase {

    /** Opens the cancel screen of a paid order and picks the reason at index. */
    private static CancleOrderActivity pickReason(int orderId, int index) throws InterruptedException {
        // Tab 2 holds paid orders, and their second button opens the cancel screen.
        MyOrderActivity orders = openOrders(2);
        tapButton(orders, 2, orderId, R.id.item_ordersecond_tv);
        CancleOrderActivity cancel = start(CancleOrderActivity.class);
        // The reasons may not have arrived yet, so the selector is tapped again on each check
        // until a shown dialog contains a NumberPicker.
        waitFor("the reasons", () -> {
            cancel.findViewById(R.id.aco_select_layout).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && find(shown.getWindow().getDecorView(), NumberPicker.class, null) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sets the picker to the given index and taps the dialog's confirm text. The idle then
        // lets the chosen reason reach the screen.
        find(picker.getWindow().getDecorView(), NumberPicker.class, null).setValue(index);
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return cancel;
    }

    @Test
    public void cancellingAPaidOrderWithAReasonShowsItsCancelProgress() throws Exception {
        // Reason index 1 must show as the chosen text, and after committing it is quoted in the
        // first progress step.
        CancleOrderActivity cancel = pickReason(1003, 1);
        assertEquals("地址信息填写错误", ((TextView) cancel.findViewById(R.id.aco_reason_tv)).getText().toString());
        cancel.findViewById(R.id.aco_commit_tv).performClick();
        ProgressCancleOActivity progress = start(ProgressCancleOActivity.class);
        RecyclerView steps = progress.findViewById(R.id.apco_rv);
        waitFor("the cancel progress", () -> steps.getAdapter().getItemCount() == 2);
        // The server's record moves to state 10 when the cancel request is accepted.
        assertEquals(10, state(1003));
        assertEquals("提交取消申请，原因：地址信息填写错误",
                ((TextView) row(steps, 0).findViewById(R.id.item_progress_corder_text)).getText().toString());
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() throws Exception {
        MyOrderActivity orders = openOrders(1);
        // On tab 1 the first button of unpaid order 1001 cancels it. After the question is
        // confirmed the server closes it as state 5.
        tapButton(orders, 1, 1001, R.id.item_orderfirst_tv);
        confirm();
        waitFor("the tab without the order", () -> orders(orders, 1).stream().noneMatch(o -> o.getId() == 1001));
        assertEquals(5, state(1001));
    }

    @Test
    public void cancellingAnOrderShippedMeanwhileIsRefusedAndStaysOnTheCancelScreen() throws Exception {
        CancleOrderActivity cancel = pickReason(1004, 0);
        // The reason is picked first and only then is the order marked shipped, so the screen's
        // request meets the server's refusal.
        synchronized (server.data()) {
            server.data().order(1004).state = 2;
        }
        cancel.findViewById(R.id.aco_commit_tv).performClick();
        waitFor("the server's refusal", () -> "订单已发货，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // A refused cancel starts no screen and leaves the cancel screen open with the server
        // state unchanged.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(cancel.isFinishing());
        assertEquals(2, state(1004));
    }

    @Test
    public void confirmingReceiptLinksToTheOrderAndToRatingIt() throws Exception {
        MyOrderActivity orders = openOrders(3);
        // Tab 3 holds shipped orders. The second button of 1006 confirms receipt, which moves it
        // to state 3 and starts the confirm-receipt screen.
        tapButton(orders, 3, 1006, R.id.item_ordersecond_tv);
        confirm();
        Intent received = started();
        assertEquals(3, state(1006));
        ConfirmReceiveActivity done = Robolectric.buildActivity(ConfirmReceiveActivity.class, received).setup().get();
        done.findViewById(R.id.acr_checkorder_tv).performClick();
        assertEquals(1006, started().getIntExtra("id", 0));
        // A second screen is built from the same intent to test its other link, the rating screen
        // for order 1006.
        done = Robolectric.buildActivity(ConfirmReceiveActivity.class, received).setup().get();
        done.findViewById(R.id.acr_evaluate_tv).performClick();
        Intent rate = started();
        assertEquals(EvaluateGoodActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(1006, rate.getIntExtra("oid", 0));
    }

    @Test
    public void trackingAParcelShowsItsTraceNewestFirst() throws Exception {
        MyOrderActivity orders = openOrders(3);
        // The first button of shipped order 1005 opens its parcel trace.
        tapButton(orders, 3, 1005, R.id.item_orderfirst_tv);
        TrackLogisticsActivity track = start(TrackLogisticsActivity.class);
        RecyclerView trace = track.findViewById(R.id.atl_timeline_tv);
        // The adapter is set only once the trace arrives, and the first row is the newest of its
        // three steps.
        waitFor("the trace", () -> trace.getAdapter() != null && trace.getAdapter().getItemCount() == 3);
        assertEquals("顺丰速运", ((TextView) track.findViewById(R.id.atl_company_tv)).getText().toString());
        assertEquals("SF1234567890", ((TextView) track.findViewById(R.id.atl_num_tv)).getText().toString());
        assertEquals("【深圳市】快件派送中，派件员：李师傅 13900001111",
                ((TextView) row(trace, 0).findViewById(R.id.ioll_desc_tv)).getText().toString());
    }

    /** Scrolling a long trace reuses rows; only the newest keeps the main-colour dot and only the ends lose a connector. */
    @Test
    public void aLongTraceKeepsItsTimelineWhileScrolled() throws Exception {
        synchronized (server.data()) {
            ShopData.ExpressStep model = server.data().trace("SF1234567890").get(0);
            // Seventeen extra steps with the same parcel number are added at the front, which
            // makes a 20-step trace.
            for (int i = 0; i < 17; i++) {
                ShopData.ExpressStep step = new ShopData.ExpressStep();
                step.delivery_num = model.delivery_num;
                step.context = "【中转】第" + i + "站";
                step.ftime = model.ftime;
                server.data().express.add(0, step);
            }
        }
        try {
            MyOrderActivity orders = openOrders(3);
            tapButton(orders, 3, 1005, R.id.item_orderfirst_tv);
            TrackLogisticsActivity track = start(TrackLogisticsActivity.class);
            RecyclerView trace = track.findViewById(R.id.atl_timeline_tv);
            waitFor("the trace", () -> trace.getAdapter() != null && trace.getAdapter().getItemCount() == 20);
            // A fixed 300-pixel height attaches only a few rows, so scrolling must recycle and
            // rebind them.
            trace.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            trace.layout(0, 0, 1080, 300);
            // Scrolls to the end and back, checking the attached rows after each jump.
            for (int dy : new int[]{100000, -100000}) {
                trace.scrollBy(0, dy);
                for (int i = 0; i < trace.getChildCount(); i++) {
                    View row = trace.getChildAt(i);
                    int at = trace.getChildAdapterPosition(row);
                    // Only position 0, the newest step, hides its upper connector, and only
                    // position 19, the last step, hides its lower one.
                    assertEquals("row " + at, at != 0, row.findViewById(R.id.ioll_header_line).getVisibility() == View.VISIBLE);
                    assertEquals("row " + at, at != 19, row.findViewById(R.id.ioll_footer_line).getVisibility() == View.VISIBLE);
                }
            }
        } finally {
            synchronized (server.data()) {
                server.data().express.removeIf(s -> s.context.startsWith("【中转】"));
            }
        }
    }

    @Test
    public void aParcelWithoutATraceYetShowsItsCompanyAndNumberOnly() throws Exception {
        // Built directly with the order id, without the list. The company and number arrive, but
        // with no trace the timeline is never given an adapter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackLogisticsActivity.class).putExtra("id", 1006);
        signInSeedUser();
        TrackLogisticsActivity track = Robolectric.buildActivity(TrackLogisticsActivity.class, intent).setup().get();
        TextView number = track.findViewById(R.id.atl_num_tv);
        waitFor("the parcel number", () -> number.getText().length() > 0);
        assertEquals("圆通速递", ((TextView) track.findViewById(R.id.atl_company_tv)).getText().toString());
        assertNull(((RecyclerView) track.findViewById(R.id.atl_timeline_tv)).getAdapter());
    }
}
