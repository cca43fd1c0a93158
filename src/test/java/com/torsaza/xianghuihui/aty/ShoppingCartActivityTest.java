/*
 * Robolectric tests of the shopping cart screen against the stub server. Each test puts goods into
 * the signed-in seed user's cart with putInCart, opens the cart expecting a row count, and taps
 * rows by adapter position. It then checks the sum label, toasts and the server's cart records.
 * The row, tap and sum helpers all read the cart field, so a test must assign it from openCart
 * before calling them.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.TempGoodsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest extends GoodsTestBase {

    /**
     * The screen under test, assigned by each test from openCart before any helper that reads it
     * runs.
     */
    private ShoppingCartActivity cart;

    @Before
    public void signIn() {
        // Runs before every test, so putInCart and user() act for the seed user.
        signInSeedUser();
    }

    /** Row position of the cart list (brands and their goods, in the list's order), laid out. */
    private View row(int position) {
        RecyclerView list = cart.findViewById(R.id.asc_cart_rv);
        // View holders exist only after layout; without it findViewHolderForAdapterPosition
        // returns null and the next call throws.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position, int id) {
        tap(row(position).findViewById(id));
    }

    private String sum() {
        return text(cart, R.id.asc_sum_tv);
    }

    @Test
    public void quantityTotalEditDeleteGroupAndAll() throws Exception {
        putInCart(1001, 1);
        ShopData.CartItem nuts = putInCart(1007, 2);
        ShopData.CartItem shirt = putInCart(1005, 1);
        // Three brands with one item each make six rows.
        cart = openCart(6);
        // rows: 小米, phone, 三只松鼠, nuts, 优衣库, shirt
        assertEquals("三只松鼠", text(row(2), R.id.item_cart_brand_name));
        // Selecting the brand selects its nuts; two at 89.9 each give 179.8.
        tap(2, R.id.item_cartbrand_checklayout);
        assertEquals("￥179.8", sum());
        tap(3, R.id.item_cartgood_addlayout);
        // The new quantity arrives asynchronously, so the test polls the row's number instead of
        // reading it at once.
        waitFor("the new quantity", () -> "3".equals(text(row(3), R.id.item_cartgood_notv)));
        assertEquals("￥269.7", sum());
        // The item putInCart returned now holds the quantity the screen sent, so the change
        // reached the server.
        assertEquals(3, nuts.num);

        tap(cart.findViewById(R.id.asc_allselect_layout));
        // Everything is selected: 269.7 for the nuts plus 1299 for the phone is 1568.7, which
        // leaves 79 for the shirt.
        assertEquals("￥1647.7", sum());

        View edit = cart.findViewById(R.id.toolbar_right_tv);
        layout(cart.findViewById(R.id.toolbar));
        // The edit label is flush right when its right edge equals its parent's width.
        assertEquals("the 编辑 at the bar's right end", ((View) edit.getParent()).getWidth(), edit.getRight());
        click(cart.getWindow().getDecorView(), cart.getString(R.string.edit));
        assertEquals("删除所选", text(cart, R.id.asc_result_tv));
        // Select-all was on, so this tap clears every selection; the next tap then selects only
        // the shirt at row 5.
        tap(cart.findViewById(R.id.asc_allselect_layout));
        tap(5, R.id.item_cartgood_checklayout);
        tap(cart.findViewById(R.id.asc_result_tv));
        // Deleting reloads the list: the shirt and its now empty brand go, so six rows become
        // four.
        waitFor("the cart without the shirt", () -> ((RecyclerView) cart.findViewById(R.id.asc_cart_rv)).getAdapter().getItemCount() == 4);
        assertNull(server.data().cartItem(user(), shirt.id));
        assertEquals(2, user().cart.size());
        // Reloading must not stack another divider on the list.
        assertEquals("one divider after the reload", 1, ((RecyclerView) cart.findViewById(R.id.asc_cart_rv)).getItemDecorationCount());
    }

    @Test
    public void checkoutStartsConfirmOrderWithTheSelectedItemsOnly() throws Exception {
        ShopData.CartItem phone = putInCart(1001, 2);
        putInCart(1005, 1);
        // Two brands with one item each make four rows.
        cart = openCart(4);
        // Checking out with nothing selected only shows a toast.
        tap(cart.findViewById(R.id.asc_result_tv));
        assertEquals("请选择商品", toast());
        // Row 1 is the phone under its brand at row 0.
        tap(1, R.id.item_cartgood_checklayout);
        tap(cart.findViewById(R.id.asc_result_tv));
        Intent next = started(cart);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<TempGoodsBean> items = next.getParcelableArrayListExtra("data");
        assertEquals(1, items.size());
        assertEquals(phone.id, items.get(0).getId());
        assertEquals(2, items.get(0).getNum());
        // The price carried is the unit price, not 2 × 1299.
        assertEquals(1299.0, items.get(0).getPrice(), 0);
    }

    @Test
    public void aGroupSkipsItemsWhoseSkuIsGoneOutsideEditMode() throws Exception {
        putInCart(1001, 1);
        ShopData.CartItem gone = putInCart(1002, 1);
        // The item now refers to sku 9999, which the cart then shows as taken off the shelf.
        gone.sku_id = 9999;
        // Both goods share one brand, giving a brand row and two goods rows.
        cart = openCart(3);
        assertEquals("该款式已下架", text(row(2), R.id.item_cartgood_soldout_tv));
        // Selecting the group filters out the gone item with a toast, so only the phone's 1299.0
        // counts.
        tap(0, R.id.item_cartbrand_checklayout);
        assertEquals("已为您自动过滤下架商品", toast());
        assertEquals("￥1299.0", sum());
        // Selecting the gone item directly is refused, and the sum stays the same.
        tap(2, R.id.item_cartgood_checklayout);
        assertEquals("该商品已下架", toast());
        assertEquals("￥1299.0", sum());
    }

    @Test
    public void quantityStaysBetweenOneAndTheStock() throws Exception {
        ShopData.CartItem shirt = putInCart(1006, 1);
        cart = openCart(2);
        // Minus at quantity 1 must not go lower, so the following add reaches 2, not 1.
        tap(1, R.id.item_cartgood_minuslayout);
        tap(1, R.id.item_cartgood_addlayout);
        waitFor("the quantity 2", () -> "2".equals(text(row(1), R.id.item_cartgood_notv)));
        tap(1, R.id.item_cartgood_addlayout);
        // A third add goes past the stock of 2, so it is refused with a toast and both the row and
        // the server keep 2.
        waitToast("库存不足");
        assertEquals("2", text(row(1), R.id.item_cartgood_notv));
        assertEquals(2, shirt.num);
    }
}
