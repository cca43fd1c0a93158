/*
 * Drives the goods detail screen under Robolectric against the stub shop server from
 * GoodsTestBase. Each test reaches the page from the home tabs with openGoods, acts through tap
 * and click, then checks views, toasts, started intents or the seed user's records on the server.
 * The SKU popup is reached through chooseSku, which waits for a fresh popup, clicks the option
 * labels in order and then waits for the expected stock text. Tests that add SKUs change the
 * shared server data only under its lock and take the change back out in finally, while the base
 * class empties the cart and wish list before each test.
 */
package com.torsaza.xianghuihui.aty;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.TempGoodsBean;
import com.torsaza.xianghuihui.util.Sp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ShopData;
import stubserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest extends GoodsTestBase {

    /** Opens the SKU popup through the button, picks the options and waits for the stock (null: none). */
    private static View chooseSku(GoodsDetailActivity detail, int button, String stock, String... options) throws InterruptedException {
        // The popup showing before the tap is kept so the wait below passes only once a different
        // popup is up; a popup left over from an earlier chooseSku call in the same test would
        // otherwise satisfy it at once.
        PopupWindow before = popup();
        tap(detail.findViewById(button));
        waitFor("the SKU popup", () -> popup() != null && popup() != before && popup().isShowing());
        View window = popup().getContentView();
        for (String option : options) {
            click(window, option);
        }
        // Passing null skips the stock wait, for goods or states with no stock text worth
        // expecting (nothing chosen yet, or no options at all).
        if (stock != null) {
            waitStock(window, stock);
        }
        return window;
    }

    private static void waitStock(View window, String stock) throws InterruptedException {
        // Exact string match on the popup's stock view; the value is polled because it is not
        // expected to be there yet when the option click returns.
        waitFor("the stock " + stock, () -> stock.equals(text(window, R.id.window_goodinventory_tv)));
    }

    @Test
    public void goodsPageShowsNamePricePicturesAttributesAndComments() throws Exception {
        // Tab 1, goods 1: the phone whose black variants are used in the SKU tests below.
        GoodsDetailActivity detail = openGoods(1, 1);
        assertEquals("小米 Redmi Note 手机 8GB+128GB", text(detail, R.id.agd_s_goods_name));
        assertEquals("1299.00", text(detail, R.id.agd_s_price));
        assertEquals("￥1599.00", text(detail, R.id.agd_s_oldprice_tv));
        // the video cover first, then the three pictures
        assertEquals(4, ((ViewPager) detail.findViewById(R.id.goods_vp)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.agd_s_detail_text_rv)).getAdapter().getItemCount());
        assertEquals("小米", text(detail, R.id.agd_s_brand_name));
        // The comment total is shown in brackets; the same 12 appears in the comments tab as
        // 全部(12).
        assertEquals("(12)", text(detail, R.id.agd_s_comment_no));
        assertEquals("手机很流畅，电池耐用", text(detail, R.id.agd_s_comment_text));
    }

    @Test
    public void chosenSkuAddedTwiceAndASecondGoodsShowInTheCartWithTheirTotal() throws Exception {
        // Adding to the cart needs a known token; without one the button leads to the login
        // screen, as the guest test shows.
        signInSeedUser();
        GoodsDetailActivity detail = openGoods(1, 1);
        View window = chooseSku(detail, R.id.agd_add_cart_tv, "10", "黑色", "8GB+128GB");
        // The quantity starts at 1, so one tap on plus makes it 2.
        tap(window.findViewById(R.id.window_goodadd_layout));
        assertEquals("2", text(window, R.id.window_goodno_tv));
        tap(window.findViewById(R.id.window_addcart_tv));
        waitToast("商品已加入购物车中");
        // A successful add closes the popup.
        assertFalse(popup().isShowing());

        // Goods 8 from tab 2 needs a single option label to reach a stock, here 50.
        window = chooseSku(openGoods(2, 8), R.id.agd_add_cart_tv, "50", "M");
        tap(window.findViewById(R.id.window_addcart_tv));
        // No toast is awaited for the second add; the server's cart reaching two items is the
        // signal it went through.
        waitFor("the second goods in the cart", () -> user().cart.size() == 2);

        // Four rows are expected: the two goods, each under a brand row.
        ShoppingCartActivity cart = openCart(4);
        tap(cart.findViewById(R.id.asc_allselect_layout));
        // 2 × 1299.00 = 2598.0 for the phone, so the M item at quantity 1 adds 79.0 to make
        // 2677.0; the cart sum shows one decimal place.
        assertEquals("￥2677.0", text(cart, R.id.asc_sum_tv));
    }

    @Test
    public void buyNowWithASkuOpensCheckoutWithThatItemAndQuantity() throws Exception {
        signInSeedUser();
        GoodsDetailActivity detail = openGoods(1, 1);
        // The buy button opens the same popup, and its confirm button then leads to checkout
        // instead of adding to the cart.
        View window = chooseSku(detail, R.id.agd_buy_tv, "5", "黑色", "8GB+256GB");
        // The popup price follows the chosen SKU: 1499.00 for 8GB+256GB against the page's
        // 1299.00.
        assertEquals("1499.00", text(window, R.id.window_goodprice_tv));
        tap(window.findViewById(R.id.window_goodadd_layout));
        tap(window.findViewById(R.id.window_addcart_tv));
        // A one-element array lets the lambda hand back the intent; started() takes the next
        // started activity off the shadow's queue, so the first non-null result has to be kept.
        Intent[] next = new Intent[1];
        waitFor("checkout", () -> (next[0] = started(detail)) != null);
        assertEquals(ConfirmOrderActivity.class.getName(), next[0].getComponent().getClassName());
        ArrayList<TempGoodsBean> items = next[0].getParcelableArrayListExtra("data");
        // The server records the bought item in the cart list, and its id is the one the checkout
        // bean carries.
        ShopData.CartItem bought = user().cart.get(0);
        assertEquals(1, items.size());
        assertEquals(bought.id, items.get(0).getId());
        // Quantity 2 from the single plus tap.
        assertEquals(2, items.get(0).getNum());
        assertEquals(1499.0, items.get(0).getPrice(), 0);
        // a buy-now item is kept for the order but is not in the cart's list
        assertEquals(0, bought.is_cart);
    }

    @Test
    public void buyNowOnGoodsWithoutSpecificationsTakesTheGoodsPrice() throws Exception {
        signInSeedUser();
        // A SKU with an empty spec_style gives goods 2 nothing to choose; it costs the goods' own
        // price and is removed in finally.
        ShopData.Sku plain = new ShopData.Sku();
        plain.id = 1099;
        plain.gid = 2;
        plain.spec_style = "";
        plain.price = server.data().goods(2).price;
        plain.stock = 5;
        synchronized (server.data()) {
            server.data().skus.add(plain);
        }
        try {
            GoodsDetailActivity detail = openGoods(1, 2);
            // With no options there is nothing to pick and no stock to wait for before confirming.
            View window = chooseSku(detail, R.id.agd_buy_tv, null);
            tap(window.findViewById(R.id.window_addcart_tv));
            Intent[] next = new Intent[1];
            waitFor("checkout", () -> (next[0] = started(detail)) != null);
            ArrayList<TempGoodsBean> items = next[0].getParcelableArrayListExtra("data");
            // The checkout price must equal the goods' price string parsed as a double, with zero
            // tolerance.
            assertEquals(Double.parseDouble(plain.price), items.get(0).getPrice(), 0);
        } finally {
            synchronized (server.data()) {
                server.data().skus.remove(plain);
            }
        }
    }

    @Test
    public void aFailedLoadIsTriedAgainByATap() throws Exception {
        // The app is pointed at port 1 on the loopback address so the first load fails; finally
        // puts the real URL back before the retry.
        System.setProperty("server.url", "http://127.0.0.1:1");
        GoodsDetailActivity detail;
        try {
            detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("gid", 1)).setup().get();
            waitToast("网络连接失败，请稍后重试");
        } finally {
            System.setProperty("server.url", server.url());
        }
        // Tapping the view that shows the net_timeout text retries, and by now the property again
        // points at the stub server.
        click(detail.getWindow().getDecorView(), detail.getString(R.string.net_timeout));
        waitFor("the goods detail", () -> text(detail, R.id.agd_s_goods_name).length() > 0);
        assertTrue(detail.findViewById(R.id.agd_s_goods_name).isShown());
    }

    @Test
    public void collectingTheGoodsPutsItOnTheWishList() throws Exception {
        signInSeedUser();
        GoodsDetailActivity detail = openGoods(1, 1);
        // The want layout toggles collection on the server and swaps the icon.
        tap(detail.findViewById(R.id.agd_want_layout));
        waitFor("the collected icon", () -> wantIcon(detail) == R.drawable.ic_want_add);
        // The server's wish list for the seed user holds only gid 1.
        assertEquals(List.of(1), user().collect_goods);
        // A new home screen opens the wish list through its shortcut, so its one row comes from
        // the server's list.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.main_want_layout));
        WantActivity want = Robolectric.buildActivity(WantActivity.class, started(home)).setup().get();
        waitFor("the wish list's goods", () -> want.findViewById(R.id.fwg_rv) != null
                && ((BaseQuickAdapter<?, ?>) ((RecyclerView) want.findViewById(R.id.fwg_rv)).getAdapter()).getData().size() == 1);

        // A second tap removes the goods from the list and restores the plain icon.
        tap(detail.findViewById(R.id.agd_want_layout));
        waitFor("the un-collected icon", () -> wantIcon(detail) == R.drawable.ic_want);
        assertTrue(user().collect_goods.isEmpty());
    }

    private static int wantIcon(GoodsDetailActivity detail) {
        // The drawable's source resource id tells the two icon states apart without comparing
        // images.
        return shadowOf(((ImageView) detail.findViewById(R.id.agd_wantlogo_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addingWithoutASkuOrBeyondTheStockIsRefused() throws Exception {
        signInSeedUser();
        // Four of SKU 1002 are placed in the cart directly on the server, so the later refusal
        // comes from the server's stock check.
        putInCart(1002, 4);
        GoodsDetailActivity detail = openGoods(1, 1);
        View window = chooseSku(detail, R.id.agd_add_cart_tv, null);
        // With nothing chosen, the popup prompts for the option groups still open.
        assertEquals("选择 颜色版本", text(window, R.id.window_select_condition_tv));
        tap(window.findViewById(R.id.window_addcart_tv));
        // Confirming without a full choice is refused with a toast on the device, read at once
        // without waiting.
        assertEquals("请选择商品参数", toast());

        click(window, "白色");
        click(window, "8GB+128GB");
        // White with 8GB+128GB has stock 0, so the quantity drops to 0 and the confirm button
        // turns disabled.
        waitStock(window, "0");
        assertEquals("0", text(window, R.id.window_goodno_tv));
        assertFalse(window.findViewById(R.id.window_addcart_tv).isEnabled());

        // Switching to black with 8GB+128GB still chosen gives stock 10; then 8GB+256GB gives 5.
        click(window, "黑色");
        waitStock(window, "10");
        click(window, "8GB+256GB");
        waitStock(window, "5");
        // Six plus taps from 1 would reach 7, but the count stops at the stock of 5.
        for (int i = 0; i < 6; i++) {
            tap(window.findViewById(R.id.window_goodadd_layout));
        }
        assertEquals("5", text(window, R.id.window_goodno_tv));
        // 4 in the cart already: the server refuses more than the stock of 5
        tap(window.findViewById(R.id.window_goodminus_layout));
        tap(window.findViewById(R.id.window_goodminus_layout));
        tap(window.findViewById(R.id.window_addcart_tv));
        waitToast("库存不足");
        // After the refusal the popup stays open and the held item still counts 4.
        assertTrue(popup().isShowing());
        assertEquals(4, user().cart.get(0).num);
    }

    @Test
    public void guestIsSentToLoginAndALostTokenIsToldSo() throws Exception {
        GoodsDetailActivity detail = openGoods(1, 1);
        // Without a token each of the three buttons starts LoginActivity instead of acting.
        for (int id : new int[]{R.id.agd_add_cart_tv, R.id.agd_want_layout, R.id.agd_buy_tv}) {
            tap(detail.findViewById(id));
            assertEquals(LoginActivity.class.getName(), started(detail).getComponent().getClassName());
        }

        // A token the server does not know passes the local check, so the popup opens and the
        // server answers with TOKEN_LOST_MSG.
        Sp.getSp(RuntimeEnvironment.getApplication(), "user").put("token", "lost-token");
        detail = openGoods(1, 1);
        View window = chooseSku(detail, R.id.agd_add_cart_tv, "10", "黑色", "8GB+128GB");
        tap(window.findViewById(R.id.window_addcart_tv));
        waitToast(ShopServer.TOKEN_LOST_MSG);
        assertTrue(user().cart.isEmpty());
    }

    @Test
    public void tappingAPictureShowsItLarge() throws Exception {
        GoodsDetailActivity detail = openGoods(1, 1);
        ViewPager pictures = detail.findViewById(R.id.goods_vp);
        // Page 0 is the video cover, so page 1 is the first picture; laying out the pager creates
        // its child views.
        pictures.setCurrentItem(1);
        layout(pictures);
        assertTrue(pictures.getChildAt(0) instanceof StandardGSYVideoPlayer);
        View first = null;
        // Walking the children from the end leaves first holding the ImageView child with the
        // lowest index.
        for (int i = pictures.getChildCount() - 1; i >= 0; i--) {
            first = pictures.getChildAt(i) instanceof ImageView ? pictures.getChildAt(i) : first;
        }
        tap(first);
        Intent big = started(detail);
        assertEquals(BigPicActivity.class.getName(), big.getComponent().getClassName());
        // The viewer's position counts pictures only, so the first picture is 0 among the three
        // URLs.
        assertEquals(0, big.getIntExtra("position", -1));
        assertEquals(3, big.getStringArrayListExtra("imgUrl").size());
        BigPicActivity viewer = Robolectric.buildActivity(BigPicActivity.class, big).setup().get();
        assertEquals(3, ((ViewPager) viewer.findViewById(R.id.abp_vp)).getAdapter().getCount());

        // a detail picture opens alone
        Spanned detailText = (Spanned) ((TextView) detail.findViewById(R.id.agd_s_detail_richtext)).getText();
        // Detail pictures in the rich text are ClickableSpans; calling onClick directly avoids
        // locating the span on screen.
        ClickableSpan[] images = detailText.getSpans(0, detailText.length(), ClickableSpan.class);
        images[0].onClick(detail.findViewById(R.id.agd_s_detail_richtext));
        Intent single = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleImgActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(server.url() + "/img/goods1-detail.png", single.getStringExtra("url"));
        SingleImgActivity one = Robolectric.buildActivity(SingleImgActivity.class, single).setup().get();
        SubsamplingScaleImageView image = one.findViewById(R.id.singleimageView);
        // The picture is polled for because it is not expected to be loaded when setup returns.
        waitFor("the single picture", image::hasImage);
    }

    @Test
    public void commentsComeTenAPageAndFilterThoseWithPictures() throws Exception {
        GoodsDetailActivity detail = openGoods(1, 1);
        // The comments anchor switches the page to its comments view.
        tap(detail.findViewById(R.id.agd_s_comment_anchor));
        RecyclerView list = detail.findViewById(R.id.agd_c_rv);
        // Ten comments come first; laying out the list brings in the remaining two, 12 in all.
        waitFor("the first page", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 10);
        assertEquals("全部(12)", text(detail, R.id.agd_c_all_tv));
        assertEquals("有图(2)", text(detail, R.id.agd_c_pic_tv));
        assertEquals("83%", text(detail, R.id.agd_c_rank_tv));
        layout(list);
        waitFor("the second page", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 12);

        // The picture filter leaves the two comments that have pictures.
        tap(detail.findViewById(R.id.agd_c_pic_tv));
        waitFor("the comments with pictures", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // Back leaves the comments view for the main layout rather than closing the screen.
        detail.onBackPressed();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.agd_main_layout).getVisibility());
    }

    @Test
    public void shareChatAndBrandPicturesLeadOn() throws Exception {
        GoodsDetailActivity detail = openGoods(1, 1);
        tap(detail.findViewById(R.id.agd_s_share_layout));
        waitFor("the share popup", () -> popup() != null && popup().isShowing());
        View share = popup().getContentView();
        click(share, "复制链接");
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server URL followed by /goods/ and the gid.
        assertEquals(server.url() + "/goods/1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(share, "QQ好友");
        assertEquals("分享失败", toast());
        // WeChat: the picture is fetched, the request goes to the SDK and the popup closes
        click(share, "微信好友");
        // The popup closing is the only sign the WeChat share was sent, so it is polled for.
        waitFor("the share sent", () -> !popup().isShowing());

        tap(detail.findViewById(R.id.agd_cs_layout));
        Intent chat = started(detail);
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());

        RecyclerView brandPictures = detail.findViewById(R.id.agd_s_brand_img_rv);
        layout(brandPictures);
        // The first brand picture opens another goods detail, gid 3.
        tap(brandPictures.findViewHolderForAdapterPosition(0).itemView);
        Intent other = started(detail);
        assertEquals(GoodsDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(3, other.getIntExtra("gid", 0));
    }
}
