/*
 * Drives the address book, order confirmation and payment screens end to end under Robolectric
 * against the shared stub shop server, whose data each test changes only while holding its lock.
 * Small view helpers find rows and widgets. Builder helpers seed addresses and cart rows, open
 * ConfirmOrderActivity with a "data" extra of chosen rows, and follow a submit to the
 * PayonlineActivity it starts. Each test then acts through taps and checks both the screens and
 * the server's orders, stock, cart and addresses. Payment answers are fed in as the Alipay
 * thread's handler message or as the intent the WeChat SDK sends back.
 */
package com.torsaza.xianghuihui.aty;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.TempGoodsBean;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ShopData;
import stubserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, checkout and payment: cart → ConfirmOrder → Payonline → pay result or order list. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends GoodsTestBase {

    /**
     * The seed user's server record, fetched once per test so tests can add addresses and read
     * orders, cart and addresses straight from it.
     */
    private ShopData.User user;

    @Before
    public void signIn() {
        // Runs before every test, so each test starts signed in with an empty address book; cart
        // and orders are not reset here.
        signInSeedUser();
        user = user();
        synchronized (server.data()) {
            // Cleared under the server data lock because the stub server thread reads the same
            // lists.
            user.addresses.clear();
        }
    }

    // ---- helpers

    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        // Depth-first, parent before children, so views come back in layout order; fill relies on
        // this to take the first three NumberPickers as province, city and district.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static View row(RecyclerView list, int position) {
        // Forces a layout pass first, since findViewHolderForAdapterPosition finds nothing for
        // rows that were never laid out.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    /**
     * Counts the adapter's data rather than laid-out children, so it is right before any layout
     * and can be polled from waitFor.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    private static ShopData.Address address(String receiver, int district, int isDefault) {
        ShopData.Address a = new ShopData.Address();
        // Takes a fresh id from the server so added addresses never share an id with seeded ones.
        a.id = server.data().newId();
        a.receiver = receiver;
        a.mobile = "13900000000";
        a.province = 440000;
        a.city = 440300;
        // The server keeps district as a string while province and city are ints, so the number is
        // turned into text here.
        a.district = String.valueOf(district);
        a.province_name = "广东省";
        a.city_name = "深圳市";
        a.district_name = "南山区";
        a.address = receiver + "路1号";
        a.gender = "先生";
        a.default_state = isDefault;
        return a;
    }

    private ShopData.Address addAddress(String receiver, int isDefault) {
        // Every seeded address uses the same district number; only receiver and default flag vary.
        ShopData.Address a = address(receiver, 440305, isDefault);
        synchronized (server.data()) {
            user.addresses.add(a);
        }
        return a;
    }

    /** A cart row of the SKU, as the cart hands it on when it is chosen. */
    private static TempGoodsBean cartRow(int skuId, int num) {
        // Puts the SKU in the server cart first, so the row carries a real cart id and the server
        // can match it on submit.
        ShopData.CartItem c = putInCart(skuId, num);
        // Unit price is parsed from the SKU's price string, the same value the cart shows.
        return new TempGoodsBean(c.id, num, Double.parseDouble(server.data().sku(skuId).price));
    }

    /** ConfirmOrderActivity as the cart's 下单 starts it, once its goods are shown. */
    private ConfirmOrderActivity confirm(TempGoodsBean... rows) throws InterruptedException {
        ArrayList<TempGoodsBean> data = new ArrayList<>(java.util.Arrays.asList(rows));
        // Mirrors the cart's hand-off: the chosen rows go under the "data" extra as parcelables.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putParcelableArrayListExtra("data", data);
        return loaded(Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get());
    }

    private static ConfirmOrderActivity loaded(ConfirmOrderActivity confirm) throws InterruptedException {
        RecyclerView goods = confirm.findViewById(R.id.aco_order_rv);
        // Goods load in the background; waiting for at least one row means the address and totals
        // are shown too before tests read them.
        waitFor("the goods to buy", () -> rows(goods) > 0);
        return confirm;
    }

    /** Submits the order and opens the payment screen it starts. */
    private PayonlineActivity submit(ConfirmOrderActivity confirm) throws InterruptedException {
        tap(confirm.findViewById(R.id.aco_submitorder_tv));
        // One-slot array because the lambda can only capture effectively final locals; it keeps
        // the intent found by the last poll.
        Intent[] next = new Intent[1];
        waitFor("the payment screen", () -> (next[0] = started(confirm)) != null);
        // Fails at once if the submit led anywhere other than the payment screen.
        assertEquals(PayonlineActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(PayonlineActivity.class, next[0]).setup().get();
    }

    private PayonlineActivity orderedAndPaying() throws InterruptedException {
        addAddress("张三", 1);
        // One default address and one unit of SKU 1007, giving the order of 99.9 that several
        // payment tests check.
        return submit(confirm(cartRow(1007, 1)));
    }

    private ShopData.Order lastOrder() {
        synchronized (server.data()) {
            // Reads the newest order by list position; throws if no order exists yet.
            return server.data().orders.get(server.data().orders.size() - 1);
        }
    }

    /** Fills AddNewAddressActivity's form; district: the picker's wheels (province, city, district), or null. */
    private static void fill(AddNewAddressActivity form, String name, String phone, int[] district) {
        if (district != null) {
            // Opens the region dialog; the latest dialog is the one this tap showed.
            tap(form.findViewById(R.id.aana_choosezone_layout));
            Dialog picker = ShadowDialog.getLatestDialog();
            List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
            for (int i = 0; i < 3; i++) {
                // The values are wheel indices, not region codes.
                wheels.get(i).setValue(district[i]);
                // Only the first two wheels have a wheel after them to refill;
                // NumberPicker.setValue does not call the change listener itself, so it is called
                // by hand.
                if (i < 2) {
                    // the picker fills the next wheel when a wheel turns
                    shadowOf(wheels.get(i)).getOnValueChangeListener().onValueChange(wheels.get(i), 0, district[i]);
                }
            }
            for (TextView t : views(picker.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
                // Clicks every TextView labelled 确定, which commits the chosen region to the form.
                if (t.getText().toString().equals("确定")) {
                    t.performClick();
                }
            }
        }
        ((EditText) form.findViewById(R.id.aana_address_et)).setText("科技园1号");
        ((EditText) form.findViewById(R.id.aana_name_et)).setText(name);
        ((EditText) form.findViewById(R.id.aana_phone_et)).setText(phone);
    }

    private void saveAndWait(AddNewAddressActivity form) throws InterruptedException {
        tap(form.findViewById(R.id.aana_save_tv));
        // The form finishes only after the server has saved, so waiting for isFinishing means the
        // address is stored.
        waitFor("the form to close", form::isFinishing);
    }

    // ---- jobs

    @Test
    public void addTwoAddressesEditOneDeleteOneMakeOneDefault() throws Exception {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Row 1 of the user centre's manage list is the entry that opens the address manager, as
        // the next assertion checks.
        row(centre.findViewById(R.id.auc_manage_rv), 1).performClick();
        Intent manageIntent = started(centre);
        assertEquals(AddressManageActivity.class.getName(), manageIntent.getComponent().getClassName());
        ActivityController<AddressManageActivity> manage = Robolectric.buildActivity(AddressManageActivity.class, manageIntent).setup();
        RecyclerView list = manage.get().findViewById(R.id.aam_rv);

        // Wheel indices per address; the first gives district 440305 and the second a 浙江省
        // province, as the assertions below show.
        int[][] districts = {{3, 1, 2}, {2, 0, 1}};
        String[] names = {"李四", "王五"};
        for (int i = 0; i < 2; i++) {
            tap(manage.get().findViewById(R.id.toolbar_right_tv));
            AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class, started(manage.get())).setup().get();
            // Phones are "13900000000" and "13900000001": eleven digits, so the form accepts them.
            fill(form, names[i], "1390000000" + i, districts[i]);
            saveAndWait(form);
        }
        // Pausing and resuming the manager makes it reload its list from the server.
        manage.pause().resume();
        waitFor("two addresses", () -> rows(list) == 2);
        assertEquals("广东省 深圳市 南山区 科技园1号", ((TextView) row(list, 0, R.id.item_amdetail_tv)).getText().toString());
        // Kept as the live server object, so later assertions see the edit applied to it without
        // refetching.
        ShopData.Address first = user.addresses.get(0);
        assertEquals("440305", first.district);
        assertEquals("浙江省", user.addresses.get(1).province_name);

        // edit the first: a new receiver, and make it the default
        row(list, 0, R.id.item_addr_edit_layout).performClick();
        AddNewAddressActivity edit = Robolectric.buildActivity(AddNewAddressActivity.class, started(manage.get())).setup().get();
        assertEquals("李四", text(edit, R.id.aana_name_et));
        // The edit form joins province, city and district names with no spaces, unlike the list
        // row, which separates them with spaces.
        assertEquals("广东省深圳市南山区", text(edit, R.id.aana_zone_tv));
        ((EditText) edit.findViewById(R.id.aana_name_et)).setText("李四娘");
        // Tapping the female option and the default switch should set gender to 女士 and
        // default_state to 1 on save.
        tap(edit.findViewById(R.id.aana_female_layout));
        tap(edit.findViewById(R.id.aana_setdefault_layout));
        saveAndWait(edit);
        assertEquals("李四娘", first.receiver);
        assertEquals("女士", first.gender);
        assertEquals(1, first.default_state);

        // delete the second
        manage.pause().resume();
        // Waits for both the count and the new name, since the count alone is already 2 before the
        // reload finishes.
        waitFor("the edited list", () -> rows(list) == 2 && ((TextView) row(list, 0, R.id.item_amname_tv)).getText().toString().equals("李四娘"));
        // The edited address became the default, so its row shows the default tag.
        assertEquals(View.VISIBLE, row(list, 0, R.id.item_am_default_tv).getVisibility());
        row(list, 1, R.id.item_addr_edit_layout).performClick();
        AddNewAddressActivity second = Robolectric.buildActivity(AddNewAddressActivity.class, started(manage.get())).setup().get();
        // Deleting finishes the form like saving does, so isFinishing marks the server's delete.
        tap(second.findViewById(R.id.aana_delete_layout));
        waitFor("the delete", second::isFinishing);
        manage.pause().resume();
        waitFor("one address", () -> rows(list) == 1);
        assertEquals(1, user.addresses.size());
    }

    @Test
    public void checkoutShowsTheDefaultAddressTakesAnotherAndARemarkAndEmptiesTheCart() throws Exception {
        // Three addresses with only the second as default, so the confirm screen must pick it
        // rather than the first.
        addAddress("张三", 0);
        addAddress("默认人", 1);
        ShopData.Address other = addAddress("赵六", 0);
        putInCart(1007, 1);
        putInCart(1005, 2);
        // Passes 4 into openCart, the helper that opens the cart screen.
        ShoppingCartActivity cart = openCart(4);
        // Select all, then the result button, starts ConfirmOrderActivity with both cart lines.
        tap(cart.findViewById(R.id.asc_allselect_layout));
        tap(cart.findViewById(R.id.asc_result_tv));
        ConfirmOrderActivity confirm = loaded(Robolectric.buildActivity(ConfirmOrderActivity.class, started(cart)).setup().get());
        assertEquals("默认人", text(confirm, R.id.aco_name_tv));
        // Counts distinct goods lines (two), not units (three).
        assertEquals("一共2件商品", text(confirm, R.id.aco_goods_totaltv));

        tap(confirm.findViewById(R.id.aco_selectaddr_layout));
        Intent pick = started(confirm);
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class, pick).setup().get();
        RecyclerView list = manage.findViewById(R.id.aam_rv);
        waitFor("the addresses", () -> rows(list) == 3);
        // Row 2 is 赵六, the third address added; choosing it finishes the manager with a result.
        row(list, 2, R.id.item_addr_select_layout).performClick();
        assertTrue(manage.isFinishing());
        // Robolectric does not deliver results on its own, so the manager's result code and intent
        // are handed to the confirm screen by hand.
        shadowOf(confirm).receiveResult(pick, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        waitFor("the chosen address", () -> text(confirm, R.id.aco_name_tv).equals("赵六"));
        // 赵六 is not the default, so the default tag hides.
        assertEquals(View.GONE, confirm.findViewById(R.id.aco_default_tagtv).getVisibility());
        // The chosen address reloads the goods list; exactly one divider shows the reload did not
        // add a second decoration to the nested list.
        assertEquals("one divider after the reload", 1, ((RecyclerView) row(confirm.findViewById(R.id.aco_order_rv), 0, R.id.item_co_goodrv)).getItemDecorationCount());

        ((EditText) row(confirm.findViewById(R.id.aco_order_rv), 0, R.id.item_co_messageet)).setText(" 周末送 ");
        int before = server.data().orders.size();
        PayonlineActivity pay = submit(confirm);
        // Only orders created by this submit: one per brand, two in all.
        List<ShopData.Order> made = server.data().orders.subList(before, server.data().orders.size());
        assertEquals(2, made.size());
        // Which order comes first is not fixed, so the orders are told apart by brand id 5.
        ShopData.Order nuts = made.get(0).bid == 5 ? made.get(0) : made.get(1);
        ShopData.Order shirts = made.get(0).bid == 5 ? made.get(1) : made.get(0);
        assertEquals(other.id, nuts.address_id);
        assertEquals("赵六", nuts.receiver);
        assertEquals(19, nuts.items.get(0).gid);
        // 89.90 for one unit plus 10 freight, since it is under the free-freight sum.
        assertEquals("99.90", nuts.tot_price);
        assertEquals(0, nuts.state);
        assertEquals("750g", nuts.items.get(0).spec_style);
        assertEquals(2, shirts.items.get(0).amount);
        // Two units at 79.00 come to 158.00, so no freight is added.
        assertEquals("158.00", shirts.tot_price);
        assertEquals("周末送", made.get(0).remark);
        // A successful submit removes the ordered rows from the server cart.
        assertTrue(user.cart.isEmpty());
        assertEquals("赵六", text(pay, R.id.ap_userinfo_onetv));
    }

    @Test
    public void alipayAnswersNotPaidAndTheOrderStaysUnpaid() throws Exception {
        PayonlineActivity pay = orderedAndPaying();
        // Cleared so the wait below sees only the toast this tap causes.
        ShadowToast.reset();
        tap(pay.findViewById(R.id.ap_alipay_layout));
        // The Alipay SDK gets no paid answer here, so the screen shows the failure toast.
        waitFor("Alipay's answer", () -> "支付宝支付失败".equals(toast()));
        assertEquals(0, lastOrder().state);
        // A failed Alipay payment stays on this screen; no result or order list opens.
        assertNull(started(pay));
    }

    @Test
    public void wechatPayGoesToTheSdkAndItsAnswerOpensThePayResult() throws Exception {
        PayonlineActivity pay = orderedAndPaying();
        tap(pay.findViewById(R.id.ap_wechat_layout));
        // Tapping WeChat pay saves the order total under "pay"; the result screen later reads it.
        Sp saved = Sp.getSp(pay, "pay");
        // 99.9 is the single 99.90 order, stored without trailing zeros.
        waitFor("the saved payment", () -> saved.get("total").equals("99.9"));
        // the SDK took the request (and, with no WeChat app here, sent it nowhere)
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));

        // the WeChat app's part: its answer to the payment
        Intent answer = wechatAnswer(BaseResp.ErrCode.ERR_OK);
        // Delivering the answer to the entry activity starts PayResultActivity, read next from the
        // application's started queue.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("张三", text(shown, R.id.apr_receiverinfo_tv));
        assertEquals("广东省 深圳市 南山区 张三路1号", text(shown, R.id.apr_address_tv));
        assertEquals("实付：￥99.9", text(shown, R.id.apr_totalmoney_tv));
        // The client-side answer alone never changes the server's order state.
        assertEquals(0, lastOrder().state);
    }

    @Test
    public void backFromPaymentOpensTheUnpaidTab() throws Exception {
        PayonlineActivity pay = orderedAndPaying();
        // Both ways out, the toolbar back and the system back on a second instance, must lead to
        // the unpaid-orders tab.
        tap(pay.findViewById(R.id.toolbar_back_area));
        PayonlineActivity again = Robolectric.buildActivity(PayonlineActivity.class, pay.getIntent()).setup().get();
        again.onBackPressed();
        for (PayonlineActivity left : new PayonlineActivity[]{pay, again}) {
            Intent orders = started(left);
            assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
            // Tab 1 of MyOrderActivity; the 0 default would show a wrong tab as a failure.
            assertEquals(1, orders.getIntExtra("tabpos", 0));
            assertTrue(left.isFinishing());
        }
    }

    // ---- rules

    @Test
    public void theAddressFormRefusesAnEmptyNameAShortPhoneAndNoDistrict() throws Exception {
        // A complete region selection for the cases that need one; the last case passes null to
        // leave the region empty.
        int[] district = {0, 0, 1};
        Object[][] cases = {{"", "13900000000", district, "请填写收货人姓名"},
                {"李四", "1390000", district, RuntimeEnvironment.getApplication().getString(R.string.pls_input_valid_mobile)},
                {"李四", "13900000000", null, "请选择收货地址"}};
        for (Object[] c : cases) {
            // A new form per case so no text or region carries over from the case before.
            AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class).setup().get();
            fill(form, (String) c[0], (String) c[1], (int[]) c[2]);
            tap(form.findViewById(R.id.aana_save_tv));
            assertEquals(c[3], toast());
            // Refused input keeps the form open and sends nothing, which the empty address list
            // after the loop confirms.
            assertFalse(form.isFinishing());
        }
        assertTrue(user.addresses.isEmpty());
    }

    @Test
    public void aLostTokenIsToldOnTheAddressList() throws Exception {
        addAddress("张三", 1);
        // Replaces the saved token with one the server did not issue, so the address list request
        // comes back as a lost token.
        Sp.getSp(RuntimeEnvironment.getApplication(), "user").put("token", "lost");
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        waitFor("the lost token", () -> ShopServer.TOKEN_LOST_MSG.equals(toast()));
        // Nothing is shown when the request is refused, though an address exists on the server.
        assertEquals(0, rows(manage.findViewById(R.id.aam_rv)));
    }

    @Test
    public void withoutADefaultAddressTheOrderWaitsForAChoice() throws Exception {
        // The only address is not a default, so the screen shows the pick-an-address tip instead
        // of an address.
        addAddress("张三", 0);
        ConfirmOrderActivity confirm = confirm(cartRow(1007, 1));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.aco_address_tiptv).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.aco_address_layout).getVisibility());
        int before = server.data().orders.size();
        tap(confirm.findViewById(R.id.aco_submitorder_tv));
        assertEquals("请选择收货地址", toast());
        // Refused on the client: no payment screen starts and the server gets no order.
        assertNull(started(confirm));
        assertEquals(before, server.data().orders.size());
    }

    @Test
    public void totalsAddEachBrandsFreightUnderTheFreeFreightSum() throws Exception {
        addAddress("张三", 1);
        // One unit of each of three SKUs from three different brands, so three groups.
        ConfirmOrderActivity confirm = confirm(cartRow(1007, 1), cartRow(1005, 1), cartRow(1001, 1));
        // 三只松鼠 89.90 + 10 freight, 优衣库 79.00 + 10, 小米 1299.00 free
        RecyclerView groups = confirm.findViewById(R.id.aco_order_rv);
        assertEquals(3, rows(groups));
        assertEquals("10.0", ((TextView) row(groups, 0, R.id.item_co_transporttv)).getText().toString());
        assertEquals("0.0", ((TextView) row(groups, 2, R.id.item_co_transporttv)).getText().toString());
        // 99.90 + 89.00 + 1299.00 = 1487.90, checked with a tolerance because the text is parsed
        // as a double.
        assertEquals(1487.9, Double.parseDouble(text(confirm, R.id.aco_sum_tv)), 0.001);
        PayonlineActivity pay = submit(confirm);
        assertEquals(1487.9, Double.parseDouble(text(pay, R.id.ap_money_tv)), 0.001);
    }

    /** Two orders of 10.10 and 10.20 (0.10 and 0.20 goods under the free-freight sum) are due and paid as 20.3. */
    @Test
    public void decimalTotalsAddUpExactlyOnPaymentAndItsResult() throws Exception {
        // Original prices are saved so the finally block can restore them for later tests sharing
        // the server.
        String nuts = server.data().sku(1007).price;
        String shirt = server.data().sku(1005).price;
        synchronized (server.data()) {
            server.data().sku(1007).price = "0.10";
            server.data().sku(1005).price = "0.20";
        }
        try {
            addAddress("张三", 1);
            PayonlineActivity pay = submit(confirm(cartRow(1007, 1), cartRow(1005, 1)));
            // 0.10 + 10 + 0.20 + 10 = 20.3 exactly; plain double addition of those parts could
            // show a trailing error in the last digit.
            assertEquals("20.3", text(pay, R.id.ap_money_tv));
            assertEquals("实付：￥20.3", text(paidByAlipay(pay), R.id.apr_totalmoney_tv));
        } finally {
            synchronized (server.data()) {
                server.data().sku(1007).price = nuts;
                server.data().sku(1005).price = shirt;
            }
        }
    }

    @Test
    public void aCartRowThatIsGoneIsRefused() throws Exception {
        addAddress("张三", 1);
        // Kept in the cart until the confirm screen has shown it, then removed on the server, so
        // only the submit sees the gap.
        TempGoodsBean row = cartRow(1007, 1);
        ConfirmOrderActivity confirm = confirm(row);
        int before = server.data().orders.size();
        synchronized (server.data()) {
            user.cart.clear();
        }
        ShadowToast.reset();
        tap(confirm.findViewById(R.id.aco_submitorder_tv));
        waitFor("the refusal", () -> "购物车里没有这件商品".equals(toast()));
        // The server refuses the missing cart row, so no order is added.
        assertEquals(before, server.data().orders.size());
    }

    @Test
    public void anOrderTakesItsUnitsFromStockIsRefusedPastItAndACancelGivesThemBack() throws Exception {
        addAddress("张三", 1);
        ShopData.Sku nuts = server.data().sku(1007);
        int stock = nuts.stock;
        submit(confirm(cartRow(1007, 2)));
        ShopData.Order first = lastOrder();
        // Submitting the order takes its two units from stock at once, before any payment.
        assertEquals(stock - 2, nuts.stock);

        // Asks for stock − 1 units when only stock − 2 remain, one more than the server can give.
        ConfirmOrderActivity more = confirm(cartRow(1007, stock - 1));
        ShadowToast.reset();
        tap(more.findViewById(R.id.aco_submitorder_tv));
        waitFor("the refusal", () -> "库存不足".equals(toast()));
        // No new order: the last order is still the first one.
        assertEquals(first, lastOrder());
        assertEquals(stock - 2, nuts.stock);

        MyOrderActivity orders = OrderTestBase.openOrders(1);
        // On the unpaid tab (1), the first button of the first order cancels it after the confirm
        // dialog.
        OrderTestBase.tapButton(orders, 1, first.id, R.id.item_orderfirst_tv);
        OrderTestBase.confirm();
        // A cancel returns the two units, bringing stock back to its starting value.
        waitFor("the units back", () -> nuts.stock == stock);
    }

    @Test
    public void aPaidAlipayAnswerOpensThePayResultWithTheOrders() throws Exception {
        PayonlineActivity pay = orderedAndPaying();
        PayResultActivity shown = paidByAlipay(pay);
        assertEquals("实付：￥99.9", text(shown, R.id.apr_totalmoney_tv));
        tap(shown.findViewById(R.id.apr_checkorder_tv));
        // The result screen's check-order button opens tab 2 of the order list.
        assertEquals(2, started(shown).getIntExtra("tabpos", 0));
    }

    @Test
    public void aCancelledWechatAnswerOpensNoPayResult() throws Exception {
        // Needs no order: the entry activity reacts to the error code alone.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        assertEquals("微信支付失败", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The pay result that a paid Alipay answer opens. */
    private static PayResultActivity paidByAlipay(PayonlineActivity pay) throws Exception {
        // Test-only: the billing answers paid, handed to the screen as its payment thread hands the SDK's answer.
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // Reads the private handler by reflection so the message arrives as the payment thread
        // would send it.
        Field handler = PayonlineActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = paid;
        ((android.os.Handler) handler.get(pay)).sendMessage(msg);
        Intent[] next = new Intent[1];
        // Polled because the message is handled after this method posts it, not during
        // sendMessage.
        waitFor("the pay result", () -> (next[0] = started(pay)) != null);
        return Robolectric.buildActivity(PayResultActivity.class, next[0]).setup().get();
    }

    /** The intent the WeChat app sends back after a payment, made as it makes it. */
    private static Intent wechatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response fields go into the bundle the same way the SDK reads them back.
        resp.toBundle(bundle);
        // The SDK checks this token key when the entry activity parses the intent, so without it
        // the response is ignored.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // The SDK starts the target activity through the context; the shadow application records
        // that intent instead of running it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Takes the intent off the started-activity queue, so callers get the answer and the queue
        // is left as before.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
