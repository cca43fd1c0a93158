/*
 * Lists the signed-in seed user's orders on the five tabs of my orders, and follows a row's
 * buttons to the detail, payment, phone and chat screens. Tab 0 shows all states and tab t shows
 * state t-1. The expected row counts come from the server's own data through count, so the seed
 * orders decide them. Navigation goes through OrderTestBase: openOrders, list, orders, row,
 * tapButton, start and started. Tests that add orders to server.data() remove them again in a
 * finally block.
 */
package com.torsaza.xianghuihui.aty;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.OrderCreateBean;
import com.torsaza.xianghuihui.bean.OrderListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends OrderTestBase {

    /** The after-sale seed orders (refunds.json, ids 12xx) belong to the after-sale tests; these list the others. */
    private static int count(int state) {
        // A state of -1 counts every order of user 1. The lock keeps the server's threads from
        // changing the list while it is streamed.
        synchronized (server.data()) {
            return (int) server.data().orders.stream().filter(o -> o.uid == 1 && (state == -1 || o.state == state)).count();
        }
    }

    /** The rows of a tab's first page. */
    private static int firstPage(int state) {
        // A tab's first page holds at most ten rows: for example, 12 matching orders give 10 and 3
        // give 3.
        return Math.min(10, count(state));
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // A hidden button reads as "", so the expected table can use "" for a button that is
        // absent.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void eachTabListsOnlyItsStateAndARowOpensTheOrdersDetail() throws Exception {
        MyOrderActivity orders = openOrders(0);
        assertEquals(firstPage(-1), orders(orders, 0).size());
        // Tab t holds state t-1. For example, tab 4 must list only orders in state 3. t is copied
        // so the lambda captures an effectively final value.
        for (int tab = 1; tab <= 4; tab++) {
            int state = tab - 1;
            int t = tab;
            ((ViewPager) orders.findViewById(R.id.amo_vp)).setCurrentItem(tab);
            waitFor("tab " + tab, () -> list(orders, t) != null && orders(orders, t).size() == firstPage(state));
            for (OrderListBean o : orders(orders, tab)) {
                assertEquals(state, o.getState());
            }
        }
        // The first row of tab 4 opens the detail. Its number, brand and total come from the seed
        // order on that row, and the total is shown as a decimal string.
        row(list(orders, 4), 0).performClick();
        OrderDetailActivity detail = start(OrderDetailActivity.class);
        TextView number = detail.findViewById(R.id.aod_orderno_tv);
        waitFor("the order's detail", () -> number.getText().length() > 0);
        assertEquals("XHH20261201007", number.getText().toString());
        assertEquals("雅诗兰黛", ((TextView) detail.findViewById(R.id.aod_brandtv)).getText().toString());
        assertEquals("1010.0", ((TextView) detail.findViewById(R.id.aod_total_tv)).getText().toString());
    }

    @Test
    public void theButtonsOfARowFollowItsOrdersState() throws Exception {
        synchronized (server.data()) {
            // Moving 1003 to state 10 puts a row in the table's last state, so the refund-progress
            // button is covered too.
            server.data().order(1003).state = 10;
        }
        MyOrderActivity orders = openOrders(0);
        // Indexed by order state, from 0 to 10. Each entry holds the first and second button
        // texts, with "" for a hidden one.
        String[][] buttons = {{"取消订单", "付款"}, {"", "取消订单"}, {"追踪物流", "确认收货"}, {"评价", "删除订单"},
                {"", "删除订单"}, {"", "删除订单"}, {"", "删除订单"}, {"", "查看进度"}, {"", ""}, {"", ""}, {"", "退款进度"}};
        List<OrderListBean> data = orders(orders, 0);
        for (int i = 0; i < data.size(); i++) {
            View row = row(list(orders, 0), i);
            String[] expected = buttons[data.get(i).getState()];
            assertEquals(expected[0], text(row, R.id.item_orderfirst_tv));
            assertEquals(expected[1], text(row, R.id.item_ordersecond_tv));
        }
        // The second button of order 1003, in state 10, starts a screen carrying "oid" 1003.
        tapButton(orders, 0, 1003, R.id.item_ordersecond_tv);
        assertEquals(1003, started().getIntExtra("oid", 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTenOrders() throws Exception {
        synchronized (server.data()) {
            // Each copy takes 1002's brand, price and items and is inserted at the front. Its
            // state is never set here, but tab 1 is expected to list all of them.
            ShopData.Order model = server.data().order(1002);
            for (int i = 0; i < 12; i++) {
                ShopData.Order more = new ShopData.Order();
                more.id = 3000 + i;
                more.uid = 1;
                more.order_num = "XHH-MORE-" + i;
                more.bid = model.bid;
                more.tot_price = model.tot_price;
                more.items = model.items;
                server.data().orders.add(0, more);
            }
        }
        try {
            MyOrderActivity orders = openOrders(1);
            waitFor("the first page", () -> orders(orders, 1).size() == 10);
            // Binding the tenth row reaches the list's end, which requests the next page.
            row(list(orders, 1), 9);
            waitFor("the second page", () -> orders(orders, 1).size() == count(0));
            // After both pages the tab holds every matching order, and the last one listed is the
            // copy numbered 11.
            assertEquals("XHH-MORE-11", orders(orders, 1).get(count(0) - 1).getOrder_num());
        } finally {
            synchronized (server.data()) {
                // Runs even if an assertion fails, so the added ids (3000 and up) do not leak into
                // other tests.
                server.data().orders.removeIf(o -> o.id >= 3000);
            }
        }
    }

    /** An order of four items shows the pictures of its first three. */
    @Test
    public void anOrderOfFourItemsShowsThreePictures() throws Exception {
        synchronized (server.data()) {
            ShopData.Order model = server.data().order(1001);
            ShopData.Order four = new ShopData.Order();
            four.id = 3100;
            four.uid = 1;
            four.order_num = "XHH-FOUR";
            four.bid = model.bid;
            // A later add_time than 1001's, and the check below expects this order first on tab 1.
            four.add_time = model.add_time + 1000;
            four.tot_price = model.tot_price;
            // A new list, so addAll doubles this copy's items without growing 1001's own list.
            four.items = new ArrayList<>(model.items);
            four.items.addAll(model.items);
            server.data().orders.add(0, four);
        }
        try {
            MyOrderActivity orders = openOrders(1);
            assertEquals(3100, orders(orders, 1).get(0).getId());
            View row = row(list(orders, 1), 0);
            for (int id : new int[]{R.id.item_order_oneimgiv, R.id.item_order_twoimgiv, R.id.item_order_threeimgiv}) {
                ImageView picture = row.findViewById(id);
                assertEquals(View.VISIBLE, picture.getVisibility());
                // A non-null drawable shows that an image load was started for each of the three
                // views.
                assertNotNull("a picture is loading", picture.getDrawable());
            }
        } finally {
            synchronized (server.data()) {
                server.data().orders.removeIf(o -> o.id == 3100);
            }
        }
    }

    @Test
    public void deletingAFinishedOrderRemovesIt() throws Exception {
        MyOrderActivity orders = openOrders(0);
        // The second button of finished order 1008 deletes it after the confirming question.
        tapButton(orders, 0, 1008, R.id.item_ordersecond_tv);
        confirm();
        waitFor("the list without the order", () -> orders(orders, 0).stream().noneMatch(o -> o.getId() == 1008));
        // state() gives -1 when the server no longer holds the order.
        assertEquals(-1, state(1008));
    }

    @Test
    public void theDetailPageCallsTheShopOrOpensTheChat() throws Exception {
        // Granting CALL_PHONE lets the call start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MyOrderActivity orders = openOrders(0);
        row(list(orders, 0), 0).performClick();
        OrderDetailActivity detail = start(OrderDetailActivity.class);
        waitFor("the order's detail", () -> ((TextView) detail.findViewById(R.id.aod_orderno_tv)).getText().length() > 0);
        detail.findViewById(R.id.aod_phoneservice_tv).performClick();
        confirm();
        Intent call = started();
        // After confirming, the screen dials directly with ACTION_CALL and the shop's tel: number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4001234567"), call.getData());
        detail.findViewById(R.id.aod_onlineservice_tv).performClick();
        Intent chat = started();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void payingAnUnpaidOrderAgainOpensThePaymentOfThatOrder() throws Exception {
        // Tab 1 holds unpaid orders. The second button of 1002 opens payment with that order as
        // the first entry of the "data" list, and the order's amount is shown.
        MyOrderActivity orders = openOrders(1);
        tapButton(orders, 1, 1002, R.id.item_ordersecond_tv);
        PayonlineActivity pay = start(PayonlineActivity.class);
        assertEquals(1002, ((OrderCreateBean) pay.getIntent().getParcelableArrayListExtra("data").get(0)).getId());
        assertEquals("39.9", ((TextView) pay.findViewById(R.id.ap_money_tv)).getText().toString());
    }
}
