package com.torsaza.xianghuihui.aty;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.bean.GoodsBean;

import org.junit.Before;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.ShopData;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail and cart tests' way in from the home screen, and their taps. */
public abstract class GoodsTestBase extends ServerTestBase {

    @Before
    public void emptyTheCart() throws ReflectiveOperationException {
        // ButterKnife's @OnClick ignores clicks until a posted runnable runs; an earlier test may have dropped it
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        synchronized (server.data()) {
            user().cart.clear();
            user().collect_goods.clear();
        }
    }

    static ShopData.User user() {
        return server.data().userByToken(SEED_TOKEN);
    }

    /** Puts num of the SKU into the seed user's cart as the server keeps it; returns the item. */
    static ShopData.CartItem putInCart(int skuId, int num) {
        synchronized (server.data()) {
            ShopData.CartItem item = new ShopData.CartItem();
            item.id = server.data().newId();
            item.sku_id = skuId;
            item.gid = server.data().sku(skuId).gid;
            item.num = num;
            user().cart.add(item);
            return item;
        }
    }

    /** Home → the tab of a first-level category → the goods row with gid → its detail page, loaded. */
    static GoodsDetailActivity openGoods(int tab, int gid) throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.main_vp);
        waitFor("the home tabs", () -> pager.getAdapter() != null);
        pager.setCurrentItem(tab);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView list = page.findViewById(R.id.fragment_good_rv);
        int[] row = {-1};
        waitFor("goods " + gid + " on the tab", () -> (row[0] = position(list, gid)) >= 0);
        layout(list);
        list.findViewHolderForAdapterPosition(row[0]).itemView.performClick();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor("the goods detail", () -> text(detail, R.id.agd_s_goods_name).length() > 0);
        return detail;
    }

    private static int position(RecyclerView list, int gid) {
        List<?> data = list.getAdapter() == null ? List.of() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (((GoodsBean) data.get(i)).getId() == gid) {
                return i;
            }
        }
        return -1;
    }

    /** Home → the cart shortcut → the cart, loaded with rows rows (brands and goods). */
    static ShoppingCartActivity openCart(int rows) throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_cart_layout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, next).setup().get();
        RecyclerView list = cart.findViewById(R.id.asc_cart_rv);
        waitFor(rows + " cart rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return cart;
    }

    /** Measures and lays view out 1080 px wide at its full height, so that every list row exists. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Clicks view and lets the main looper run. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the clickable view that holds the text under root. */
    static void click(View root, String text) {
        layout(root);
        View view = OrderTestBase.find(root, TextView.class, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast with this text. */
    static void waitToast(String text) throws InterruptedException {
        waitFor("the toast " + text, () -> text.equals(toast()));
    }

    /** The screen the activity started last, or null. */
    static Intent started(android.app.Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }
}
