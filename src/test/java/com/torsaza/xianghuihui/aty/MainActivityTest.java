/*
 * Checks the home screen under Robolectric against the stub shop server. start stores an optional
 * token and builds MainActivity, and the helpers read the tab pager, each tab fragment's view, the
 * data rows of its lists and its banner pages. Tests poll with waitFor until server data shows up,
 * then check counts, started intents or popups. Tests that add goods or categories to the shared
 * server data do so under its lock and remove them in finally, and the unreachable-server test
 * restores the server.url property the same way.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.util.Sp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    /**
     * Set by start, or directly in the unreachable-server test; pager(), page() and tap() all read
     * it, so it must be set first.
     */
    private MainActivity home;

    private MainActivity start(String token) throws InterruptedException {
        // A null token leaves the stored preferences as they are, which is how the guest-state
        // tests start.
        if (token != null) {
            Sp.getSp(RuntimeEnvironment.getApplication(), "user").put("token", token);
        }
        home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        waitFor("the home tabs", () -> pager().getAdapter() != null);
        return home;
    }

    private ViewPager pager() {
        return home.findViewById(R.id.main_vp);
    }

    private View page(int index) {
        Fragment fragment = ((FragmentStatePagerAdapter) pager().getAdapter()).getItem(index);
        return fragment.getView();
    }

    private static int rows(View page, int id) {
        RecyclerView list = page.findViewById(id);
        // Zero while no adapter is set, so waitFor can poll before data arrives; counts data
        // items, not the empty view.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    private static int bannerPages(View page, int id) {
        // The banner widget's first child is its ViewPager, which has no pages until its adapter
        // is set.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(id)).getChildAt(0);
        return banner.getAdapter() == null ? 0 : banner.getAdapter().getCount();
    }

    private static void pullDown(View view) {
        // One gesture sharing a single down time: down at y=10, moves every 60 px to 600, up at
        // 700 ms, a long drag to fire the refresh layout.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private static void tapRow(RecyclerView list, int position) {
        // Measured 1080 wide at unlimited height so every row gets a view holder; at a limited
        // height a later row could have none and the lookup would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void recommendTabShowsBannersGoodsSectionsAndBigBrands() throws Exception {
        start(null);
        View page = page(0);
        // The brand list must hold exactly 6 rows and the limited list more than 2.
        waitFor("the recommend tab", () -> bannerPages(page, R.id.recommend_banner) > 0
                && rows(page, R.id.recommend_limit_rv) > 2 && rows(page, R.id.recommend_nolimit_rv) == 6);
        // Five tabs in all.
        assertEquals(5, pager().getAdapter().getCount());
    }

    @Test
    public void menuTabShowsItsBannerSubMenuAndHotGoods() throws Exception {
        start(null);
        pager().setCurrentItem(1);
        View page = page(1);
        waitFor("the 数码 tab", () -> rows(page, R.id.levelTwo_rv) == 2 && rows(page, R.id.fragment_good_rv) > 0
                && bannerPages(page, R.id.artwork_banner) > 0);
        assertEquals("数码热卖", ((TextView) page.findViewById(R.id.fd_secondtitle_tv)).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsAndLoadMoreAppendsTheNextPage() throws Exception {
        List<ShopData.Goods> goods = server.data().goods;
        // Seeded goods in categories 111 and 121 are what the 数码 tab lists; the 12 added ones all
        // use 111.
        int digital = (int) goods.stream().filter(g -> g.cid == 111 || g.cid == 121).count();
        synchronized (server.data()) {
            // Twelve extra goods with ids 900 to 911 push the tab past one page, so seeing digital
            // + 12 rows shows the next page was appended.
            for (int i = 0; i < 12; i++) {
                ShopData.Goods more = new ShopData.Goods();
                more.id = 900 + i;
                more.goods_name = "加购手机" + i;
                more.price = "1.00";
                more.cid = 111;
                more.bid = 1;
                more.goods_pic = "/img/more.png";
                goods.add(more);
            }
        }
        try {
            start(null);
            pager().setCurrentItem(1);
            View page = page(1);
            waitFor("both pages of 数码 goods", () -> rows(page, R.id.fragment_good_rv) == digital + 12);
            // Removing the extras before pulling means only a real reload can bring the count back
            // to digital.
            synchronized (server.data()) {
                goods.removeIf(g -> g.id >= 900);
            }
            pullDown(page.findViewById(R.id.refresh_layout));
            waitFor("the reloaded goods", () -> rows(page, R.id.fragment_good_rv) == digital);
        } finally {
            // Removed again here in case the test fails before the earlier removal.
            synchronized (server.data()) {
                goods.removeIf(g -> g.id >= 900);
            }
        }
    }

    @Test
    public void tappingGoodsOpensItsDetailAndABrandOpensTheBrand() throws Exception {
        start(null);
        View page = page(0);
        waitFor("the recommend tab", () -> rows(page, R.id.recommend_limit_rv) > 2 && rows(page, R.id.recommend_nolimit_rv) > 0);
        RecyclerView brands = page.findViewById(R.id.recommend_nolimit_rv);
        // Row 0 of the brand list opens BrandActivity with a positive bid.
        tapRow(brands, 0);
        Intent brand = shadowOf(home).getNextStartedActivity();
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
        assertTrue(brand.getIntExtra("bid", 0) > 0);

        pager().setCurrentItem(1);
        View digital = page(1);
        waitFor("the 数码 goods", () -> rows(digital, R.id.fragment_good_rv) > 0);
        // The first 数码 goods row opens its detail with a positive gid.
        tapRow(digital.findViewById(R.id.fragment_good_rv), 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getIntExtra("gid", 0) > 0);
    }

    @Test
    public void shortcutsOpenTheirScreensOrTheLoginWithoutToken() throws Exception {
        start(null);
        // These four shortcuts need a token; the same order is matched against screens below.
        int[] gated = {R.id.main_cart_layout, R.id.main_person_layout, R.id.main_want_layout, R.id.main_notification_layout};
        for (int id : gated) {
            assertEquals(LoginActivity.class.getName(), tap(id));
        }
        assertEquals(ClassifyActivity.class.getName(), tap(R.id.main_classify_layout));
        assertEquals(SearchHomeActivity.class.getName(), tap(R.id.main_search_layout));
        // The more button opens a popup menu of four entries instead of a screen.
        tap(R.id.main_classify_more_layout);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(4, ((RecyclerView) menu.getContentView().findViewById(R.id.window_menu_rv)).getAdapter().getItemCount());
        menu.dismiss();

        // With the seed token stored, each gated shortcut opens its own screen in the same order.
        Sp.getSp(home, "user").put("token", SEED_TOKEN);
        Class<?>[] screens = {ShoppingCartActivity.class, UserCenterActivity.class, WantActivity.class, MessageActivity.class};
        for (int i = 0; i < gated.length; i++) {
            assertEquals(screens[i].getName(), tap(gated[i]));
        }
    }

    /** Clicks a shortcut and returns the screen it started, if any. */
    private String tap(int id) {
        home.findViewById(id).performClick();
        // Idling the main looper runs anything posted by the click before the started intent is
        // read; null means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void categoryWithoutGoodsShowsTheEmptyView() throws Exception {
        ShopData.Category empty = new ShopData.Category();
        // Id 5 appears as tab index 5, after the five seeded tabs, and is removed in finally.
        empty.id = 5;
        empty.classify_name = "空分类";
        empty.icon = "/img/cat5.png";
        synchronized (server.data()) {
            server.data().categories.add(empty);
        }
        try {
            start(null);
            pager().setCurrentItem(5);
            View page = page(5);
            waitFor("the empty 空分类 tab", () -> page.findViewById(R.id.fragment_good_rv) != null
                    && ((RecyclerView) page.findViewById(R.id.fragment_good_rv)).getAdapter().getItemCount() == 1);
            assertEquals(0, rows(page, R.id.fragment_good_rv));
            assertTrue(find(page, "暂无数据") != null);
        } finally {
            synchronized (server.data()) {
                server.data().categories.remove(empty);
            }
        }
    }

    @Test
    public void unreachableServerShowsTheRetryStateAndRetryLoadsTheTabs() throws Exception {
        // Port 1 on the loopback address makes the tab load fail; finally restores the stub
        // server's URL before the retry.
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor("the retry state", () -> find(home.getWindow().getDecorView(), "网络超时，点击重试") != null);
        } finally {
            System.setProperty("server.url", server.url());
        }
        View retry = find(home.getWindow().getDecorView(), "网络超时，点击重试");
        // The label itself may have no listener, so the walk climbs to the first ancestor that
        // takes clicks.
        while (!retry.hasOnClickListeners()) {
            retry = (View) retry.getParent();
        }
        retry.performClick();
        // After the retry all five tabs load from the stub server.
        waitFor("the home tabs", () -> pager().getAdapter() != null && pager().getAdapter().getCount() == 5);
    }

    private static View find(View view, String text) {
        // Depth-first search for a shown TextView whose text matches exactly; hidden copies of the
        // text are skipped, and the first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
