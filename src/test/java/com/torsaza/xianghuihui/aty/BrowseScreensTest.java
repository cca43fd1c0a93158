/*
 * Robolectric tests that start the app at its splash screen and walk through the category, brand,
 * brand-page, new-goods and wish-list screens against the stub server whose data is `ShopData`.
 * Each screen is built from the intent the previous one started, so the tests call `open` or
 * `started` in the same order the app starts screens. `rows` and `gids` read lists from
 * `BaseQuickAdapter` data. `laidOut` gives a list a size so its rows can be scrolled to and
 * tapped. `remade` destroys and rebuilds a fragment's view to check what survives. Tests change
 * the server's data while holding its monitor, and `restoreSeed` puts the seed back after every
 * test.
 */
package com.torsaza.xianghuihui.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.bean.SecondClassifySectionBean;
import com.torsaza.xianghuihui.bean.WantBrandListBean;
import com.torsaza.xianghuihui.bean.WantGoodBean;
import com.torsaza.xianghuihui.frag.DigitalFragment;
import com.torsaza.xianghuihui.view.CustomSideBar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, brands, brand pages, new goods and the wish list, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest extends ServerTestBase {

    /**
     * Runs after each test, because the server data is shared by every test in the class. It
     * undoes every kind of change the tests make: collections, deletion flags and goods added by
     * `moreGoods`.
     */
    @After
    public void restoreSeed() {
        // Takes the same monitor the tests take while changing the data, so the reset happens in
        // one step.
        synchronized (server.data()) {
            ShopData.User seed = server.data().userByMobile("13800138000");
            seed.collect_brands.clear();
            seed.collect_goods.clear();
            server.data().brands.forEach(b -> b.is_del = 0);
            server.data().goods.forEach(g -> g.is_del = 0);
            // Drops only goods whose ids start at 950, which are the ones `moreGoods` adds; the
            // seed's goods stay.
            server.data().goods.removeIf(g -> g.id >= 950);
        }
    }

    /** Adds n goods (ids from 950) of the third-level category cid after the seed's. */
    private static void moreGoods(int cid, int n) {
        // The ids run from 950 to 950+n-1. For example, `moreGoods(111, 8)` adds ids 950 to 957,
        // all under brand 1 and priced 1.00, and `restoreSeed` later removes them again.
        synchronized (server.data()) {
            for (int i = 0; i < n; i++) {
                ShopData.Goods g = new ShopData.Goods();
                g.id = 950 + i;
                g.goods_name = "加测 " + i;
                g.price = "1.00";
                g.cid = cid;
                g.bid = 1;
                g.goods_pic = "/img/more.png";
                server.data().goods.add(g);
            }
        }
    }

    /** The home screen as the splash opens it (is_check 1). */
    private static MainActivity home() throws InterruptedException {
        // The splash is only built so that it starts the home. Its own activity is discarded, and
        // the home is built from the intent it started.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity home = open(MainActivity.class);
        // The tests read the home's tab pages, so they wait until the home pager has an adapter.
        waitFor("the home tabs", () -> ((ViewPager) home.findViewById(R.id.main_vp)).getAdapter() != null);
        return home;
    }

    /** Builds the next screen the app started, which must be of class cls, from its intent. */
    private static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        // `setup()` takes the screen through create, start and resume, with the started intent as
        // its own.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** The intent of the next screen the app started, which must be of class cls. */
    private static Intent started(Class<?> cls) throws InterruptedException {
        // A one-element array lets the polling lambda hand the intent out.
        Intent[] next = new Intent[1];
        // `getNextStartedActivity` removes the intent it returns, so each call consumes one
        // started screen. Polling continues until one is there.
        waitFor(cls.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails at once if the app started a different screen than the test expects next.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static View page(ViewPager pager, int index) {
        // The tests read this fragment's view, so they rely on the adapter's `getItem` returning
        // the instance the pager actually shows.
        return fragment(pager, index).getView();
    }

    private static Fragment fragment(ViewPager pager, int index) {
        PagerAdapter adapter = pager.getAdapter();
        // Only the two fragment adapters are handled; any other adapter type fails with a
        // `ClassCastException`.
        return adapter instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) adapter).getItem(index)
                : ((FragmentStatePagerAdapter) adapter).getItem(index);
    }

    private static void detach(Fragment f) {
        // Detaching destroys the fragment's view but keeps the fragment in its manager.
        // `commitNow` does this before returning, so a following `attach` builds a fresh view.
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
    }

    /**
     * Destroys f's view, lets a second pass, makes the view again and waits until the new view's list listId
     * is answered anew; returns the new view.
     */
    private static View remade(Fragment f, int listId) throws InterruptedException {
        // Needs a non-empty list before the rebuild; an empty one makes `get(size - 1)` throw.
        List<?> before = rows(f.getView(), listId);
        // The identity of the old last row is used to tell a list filled anew from one kept or
        // reused.
        Object last = before.get(before.size() - 1);
        detach(f);
        // Runs the main looper's tasks due within one second while the view is gone, so late
        // callbacks meet a destroyed view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor("the list anew", () -> {
            List<?> now = rows(f.getView(), listId);
            // Compares by identity: a fresh answer gives new row objects even when they hold the
            // same goods.
            return !now.isEmpty() && now.get(now.size() - 1) != last;
        });
        return f.getView();
    }

    /** Loads the pages of the goods list listId under root by scrolling to its end, until it holds size goods. */
    private static void scrollTo(View root, int listId, int size) throws InterruptedException {
        // The lambda is retried until it holds, so each pass can trigger one more page load.
        RecyclerView list = root.findViewById(listId);
        waitFor(size + " goods", () -> {
            // The list is laid out both before and after scrolling to the last row, so the adapter
            // sees its end reached and asks for the next page.
            laidOut(list).scrollToPosition(list.getAdapter().getItemCount() - 1);
            laidOut(list);
            // Waits for an exact count. A list that grows past size never matches.
            return gids(root, listId).size() == size;
        });
    }

    private static void assertNoRepeats(List<Integer> ids) {
        // The set drops duplicates, so the sizes differ exactly when an id repeats. For example,
        // [1, 2, 2] gives 2 against 3, and the message shows the list.
        assertEquals(ids.toString(), new HashSet<>(ids).size(), ids.size());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // A missing list or adapter yields an empty list, so waits keep polling instead of
        // throwing before a view or its adapter exists. Any adapter that is not a
        // `BaseQuickAdapter` fails the cast.
        return list == null || list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    private static List<Integer> gids(View root, int id) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : rows(root, id)) {
            // Catalogue rows carry their id in `getId` and wish-list goods carry it in `getGid`.
            // Rows of any other type fail the cast.
            ids.add(row instanceof GoodsBean ? ((GoodsBean) row).getId() : ((WantGoodBean) row).getGid());
        }
        return ids;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Lists in these tests get no size of their own, so they are measured and laid out exactly
        // at 1080×1920 so that rows are created and can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void tapRow(RecyclerView list, int position) {
        // Scrolls and then lays out again, so the holder at position is bound. Without the second
        // pass, `findViewHolderForAdapterPosition` returns null and the click throws.
        laidOut(list).scrollToPosition(position);
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs what the click posted to the main looper, such as starting a screen or sending a
        // request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the goods row at position and checks that it opens the goods detail of gid. */
    private static void tapGoods(View root, int listId, int position, int gid) throws InterruptedException {
        tapRow(root.findViewById(listId), position);
        // 0 is the default when the intent has no `gid`, so a missing extra fails the check.
        assertEquals(gid, started(GoodsDetailActivity.class).getIntExtra("gid", 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Idles so that work posted by the click has run before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLevelShowsItsSecondLevelAndAThirdLevelOpensItsGoods() throws Exception {
        // Opens the category screen from the home's category entry.
        tap(home().getWindow().getDecorView(), R.id.main_classify_layout);
        ClassifyActivity classify = open(ClassifyActivity.class);
        View page = page(classify.findViewById(R.id.classify_vp), 0);
        // Page 0 is the category page. Its left list holds the first levels, and the right list
        // holds the second-level sections of the selected one.
        waitFor("数码's second level", () -> rows(page, R.id.ac_left_rv).size() == 4 && rows(page, R.id.ac_right_rv).size() == 4);
        tapRow(page.findViewById(R.id.ac_left_rv), 1);
        // Selecting the second first level replaces the right list. Its first section header
        // becomes 男装.
        waitFor("服饰's second level", () -> "男装".equals(((SecondClassifySectionBean) rows(page, R.id.ac_right_rv).get(0)).header));
        // Right-hand row 3 is a third-level entry; it opens that level's goods, ids 11 and 12.
        tapRow(page.findViewById(R.id.ac_right_rv), 3);
        ThirdLevelGoodActivity third = open(ThirdLevelGoodActivity.class);
        waitFor("the 连衣裙 goods", () -> gids(third.getWindow().getDecorView(), R.id.atlg_rv).equals(Arrays.asList(11, 12)));
        tapGoods(third.getWindow().getDecorView(), R.id.atlg_rv, 1, 12);
    }

    @Test
    public void secondLevelEntryOpensTheGoodsTabsOfItsSiblings() throws Exception {
        // Home tab 1 is a first-level page with a second-level menu and a goods list.
        MainActivity home = home();
        ViewPager tabs = home.findViewById(R.id.main_vp);
        tabs.setCurrentItem(1);
        View digital = page(tabs, 1);
        waitFor("the 数码 menu", () -> rows(digital, R.id.levelTwo_rv).size() == 2);
        tapRow(digital.findViewById(R.id.levelTwo_rv), 1);
        LevelTwoGoodActivity levelTwo = open(LevelTwoGoodActivity.class);
        ViewPager pager = levelTwo.findViewById(R.id.leveltwo_vp);
        waitFor("the tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The new screen has one tab per sibling second level and opens on the tab that was
        // tapped.
        assertEquals(1, pager.getCurrentItem());
        View headphones = page(pager, 1);
        waitFor("the 耳机音箱 goods", () -> gids(headphones, R.id.fragment_lt_rv).equals(Arrays.asList(5, 6, 7)));
        tapGoods(headphones, R.id.fragment_lt_rv, 2, 7);

        // the tabs hear of a page change once
        int[] selected = {0};
        ((MagicIndicator) levelTwo.findViewById(R.id.leveltwo_magic_indicator)).setNavigator(new IPagerNavigator() {
            // Only `onPageSelected` counts; the other callbacks are left empty.
            public void onAttachToMagicIndicator() {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                selected[0]++;
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // Switching from tab 1 to tab 0 must reach the navigator exactly once. The count would be
        // 2 if the change were forwarded twice.
        pager.setCurrentItem(0);
        assertEquals(1, selected[0]);
    }

    @Test
    public void goodsPagesMadeAgainStartFromTheirFirstPage() throws Exception {
        // The seed has 7 goods in this first level, as the next test shows, so 8 more make the 15
        // that `scrollTo` waits for across several pages.
        moreGoods(111, 8);
        MainActivity home = home();
        ViewPager tabs = home.findViewById(R.id.main_vp);
        tabs.setCurrentItem(1);
        Fragment digital = fragment(tabs, 1);
        scrollTo(digital.getView(), R.id.fragment_good_rv, 15);
        // After rebuilding, the list must hold each id once. That holds only if the new view loads
        // from the first page again, not onto rows it had before.
        assertNoRepeats(gids(remade(digital, R.id.fragment_good_rv), R.id.fragment_good_rv));

        // The same check then repeats on the first sibling tab of the second-level goods screen.
        tapRow(digital.getView().findViewById(R.id.levelTwo_rv), 0);
        ViewPager pager = open(LevelTwoGoodActivity.class).findViewById(R.id.leveltwo_vp);
        waitFor("the tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        Fragment phones = fragment(pager, 0);
        scrollTo(phones.getView(), R.id.fragment_lt_rv, 12);
        assertNoRepeats(gids(remade(phones, R.id.fragment_lt_rv), R.id.fragment_lt_rv));
    }

    @Test
    public void aFirstLevelPageShownFirstLoadsAtOnce() throws Exception {
        MainActivity home = home();
        DigitalFragment shown = DigitalFragment.newInstance(2, "服饰");
        // as a pager does for the page it shows first: visible before its view is made
        shown.setUserVisibleHint(true);
        // Adds the fragment straight into the home's content, outside any pager, so nothing
        // selects it later.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        // The 服饰 page has 2 second-level entries and 5 goods in its first load.
        waitFor("the 服饰 menu and goods", () -> rows(shown.getView(), R.id.levelTwo_rv).size() == 2
                && gids(shown.getView(), R.id.fragment_good_rv).size() == 5);
    }

    @Test
    public void homePagesAnsweredAfterTheirViewsWentFailNothing() throws Exception {
        ViewPager tabs = home().findViewById(R.id.main_vp);
        // Tab 0 holds a brand row and goods sections; tab 1 is a first-level page.
        Fragment recommend = fragment(tabs, 0);
        Fragment digital = fragment(tabs, 1);
        waitFor("the brands and goods", () -> rows(recommend.getView(), R.id.recommend_nolimit_rv).size() == 6
                && rows(recommend.getView(), R.id.recommend_limit_rv).size() > 2);
        // The first section object, kept to tell a new answer from this one.
        Object section = rows(recommend.getView(), R.id.recommend_limit_rv).get(0);
        // The current count of `ApiSubscriber` log entries, compared at the end so that only new
        // entries count.
        int errors = ShadowLog.getLogsForTag("ApiSubscriber").size();
        View[] gone = new View[2];
        // the server answers once both views are gone
        synchronized (server.data()) {
            // While the monitor is held, the tab switch and re-attach issue requests that cannot
            // be answered yet.
            tabs.setCurrentItem(1);
            // The view is kept before the detach so the test can still read the lists that the
            // late answers fill.
            gone[1] = digital.getView();
            detach(digital);
            detach(recommend);
            // Re-attaching builds a new recommend view and sends its requests again. That view is
            // then captured and destroyed too.
            recommend.getFragmentManager().beginTransaction().attach(recommend).commitNow();
            gone[0] = recommend.getView();
            detach(recommend);
        }
        // Each destroyed view must still receive its answer: 6 brands, a new first section, 2 menu
        // entries and 7 goods.
        waitFor("the answers", () -> rows(gone[0], R.id.recommend_nolimit_rv).size() == 6
                && rows(gone[0], R.id.recommend_limit_rv).get(0) != section
                && rows(gone[1], R.id.levelTwo_rv).size() == 2 && gids(gone[1], R.id.fragment_good_rv).size() == 7);
        // Gives any late callbacks 300 ms to run and log before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Equal counts mean no answer to a destroyed view was logged by `ApiSubscriber`.
        assertEquals(errors, ShadowLog.getLogsForTag("ApiSubscriber").size());
    }

    @Test
    public void sideBarJumpsToALetterAndABrandOpens() throws Exception {
        tap(home().getWindow().getDecorView(), R.id.main_classify_layout);
        ClassifyActivity classify = open(ClassifyActivity.class);
        ViewPager pager = classify.findViewById(R.id.classify_vp);
        // Classify tab 1 is the brand page, with 11 brands and a letter side bar.
        pager.setCurrentItem(1);
        View page = page(pager, 1);
        RecyclerView list = page.findViewById(R.id.brand_list);
        waitFor("the brands", () -> rows(page, R.id.brand_list).size() == 11);
        CustomSideBar bar = page.findViewById(R.id.custom_side_bar);
        // The bar is 40 px wide and 27×20 = 540 px tall.
        bar.layout(0, 0, 40, 27 * 20);
        long now = SystemClock.uptimeMillis();
        // A press at x 10, y 25×20+10 = 510 lands in the middle of the 26th 20-px band, which the
        // bar reports as Y in its big letter view.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 25 * 20 + 10, 0));
        assertEquals("Y", text(page, R.id.select_char_tv));
        // A list only 40 px tall shows little more than its first row, so the first visible
        // position shows where the jump scrolled to.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40);
        // The jump to Y must bring row 8 to the top.
        assertEquals(8, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Row 10 is the brand with `bid` 4.
        tapRow(list, 10);
        assertEquals(4, started(BrandActivity.class).getIntExtra("bid", 0));
    }

    @Test
    public void categoriesAndBrandsMadeAgainShowOnce() throws Exception {
        tap(home().getWindow().getDecorView(), R.id.main_classify_layout);
        ViewPager pager = open(ClassifyActivity.class).findViewById(R.id.classify_vp);
        pager.setCurrentItem(1);
        Fragment categories = fragment(pager, 0);
        Fragment brands = fragment(pager, 1);
        waitFor("the lists", () -> rows(categories.getView(), R.id.ac_left_rv).size() == 4
                && rows(brands.getView(), R.id.brand_list).size() == 11);
        // The category list rebuilt from a new view still has 4 first levels, not twice as many.
        assertEquals(4, rows(remade(categories, R.id.ac_left_rv), R.id.ac_left_rv).size());
        // a letter dragged just before the view goes: its big letter is hidden while the view is gone
        CustomSideBar bar = brands.getView().findViewById(R.id.custom_side_bar);
        bar.layout(0, 0, 40, 27 * 20);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 25 * 20 + 10, 0));
        // The rebuilt brand list keeps 11 rows after the letter press.
        assertEquals(11, rows(remade(brands, R.id.brand_list), R.id.brand_list).size());
    }

    /** Opens 雅诗兰黛 (bid 4) from the home's brand row. */
    private BrandActivity brandPage() throws Exception {
        MainActivity home = home();
        View recommend = page(home.findViewById(R.id.main_vp), 0);
        // The home's brand row has 6 brands; row 3 is the one opened.
        waitFor("the big brands", () -> rows(recommend, R.id.recommend_nolimit_rv).size() == 6);
        tapRow(recommend.findViewById(R.id.recommend_nolimit_rv), 3);
        BrandActivity brand = open(BrandActivity.class);
        ViewPager pager = brand.findViewById(R.id.brand_vp);
        // The brand screen has 3 theme tabs; tab 0 shows all the brand's goods.
        waitFor("the theme tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        return brand;
    }

    @Test
    public void brandPageSwitchesThemesAndSortsAsTheServerDoes() throws Exception {
        ViewPager pager = brandPage().findViewById(R.id.brand_vp);
        View all = page(pager, 0);
        waitFor("all goods", () -> gids(all, R.id.brand_index_rv).equals(Arrays.asList(13, 14, 15, 16, 17, 18)));
        pager.setCurrentItem(2);
        View lipsticks = page(pager, 2);
        // Tab 2 keeps only goods 16 to 18.
        waitFor("the 口红 tab", () -> gids(lipsticks, R.id.brand_index_rv).equals(Arrays.asList(16, 17, 18)));
        // Each pair is a tap and the order the server returns for it. A second tap on the same
        // sort reverses the first: sales gives 18,15,14,13,17,16 and then 16,17,13,14,15,18. The
        // comprehensive tap restores ids 13 to 18.
        Object[][] sorts = {
                {R.id.brandindex_sales_layout, Arrays.asList(18, 15, 14, 13, 17, 16)},
                {R.id.brandindex_sales_layout, Arrays.asList(16, 17, 13, 14, 15, 18)},
                {R.id.brandindex_price_layout, Arrays.asList(15, 16, 17, 14, 18, 13)},
                {R.id.brandindex_price_layout, Arrays.asList(13, 18, 14, 16, 17, 15)},
                {R.id.brandindex_new_layout, Arrays.asList(16, 13, 17, 14, 18, 15)},
                {R.id.brandindex_new_layout, Arrays.asList(15, 18, 14, 17, 13, 16)},
                {R.id.brandindex_comprehensive_tv, Arrays.asList(13, 14, 15, 16, 17, 18)}};
        for (Object[] sort : sorts) {
            // Taps go to tab 0's view even though the pager shows tab 2.
            tap(all, (int) sort[0]);
            waitFor("the order " + sort[1], () -> gids(all, R.id.brand_index_rv).equals(sort[1]));
        }
        tapGoods(all, R.id.brand_index_rv, 0, 13);

        // a view made again shows its goods in the order its grey arrows tell
        tap(all, R.id.brandindex_sales_layout);
        // Goods 18 leads by sales, so the rebuilt view must be back in the default order.
        waitFor("the order by sales", () -> gids(all, R.id.brand_index_rv).get(0) == 18);
        assertEquals(Arrays.asList(13, 14, 15, 16, 17, 18), gids(remade(fragment(pager, 0), R.id.brand_index_rv), R.id.brand_index_rv));
    }

    @Test
    public void sortTogglesBetweenUpAndDownAndAnotherSortStartsUp() throws Exception {
        View all = page(brandPage().findViewById(R.id.brand_vp), 0);
        // Even indexes are up arrows and odd ones are down arrows: sales, then price, then new.
        int[] arrows = {R.id.brandindex_sales_up_iv, R.id.brandindex_sales_down_iv, R.id.brandindex_price_up_iv,
                R.id.brandindex_price_down_iv, R.id.brandindex_new_up_iv, R.id.brandindex_new_down_iv};
        // Each tap is paired with the arrow index expected red, or -1 for all grey. A repeat tap
        // on sales toggles up, down, up. Price and new each start with the up arrow, and
        // comprehensive turns everything grey.
        int[][] taps = {{R.id.brandindex_sales_layout, 0}, {R.id.brandindex_sales_layout, 1}, {R.id.brandindex_sales_layout, 0},
                {R.id.brandindex_price_layout, 2}, {R.id.brandindex_new_layout, 4}, {R.id.brandindex_new_layout, 5},
                {R.id.brandindex_comprehensive_tv, -1}};
        for (int[] t : taps) {
            tap(all, t[0]);
            for (int i = 0; i < arrows.length; i++) {
                // For example, {price, 2} expects index 2 as a red up arrow, index 3 as a grey
                // down arrow and the other four grey.
                int expected = i == t[1] ? (i % 2 == 0 ? R.drawable.ic_trangle_up_red : R.drawable.ic_trangle_down_red)
                        : (i % 2 == 0 ? R.drawable.ic_trangle_up_gray : R.drawable.ic_trangle_down_gray);
                // Robolectric's shadow drawable records the resource id each image was made from.
                assertEquals(expected, shadowOf(((ImageView) all.findViewById(arrows[i])).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void collectingABrandShowsInTheWishListAndLettingItGoRemovesIt() throws Exception {
        // Collecting needs the seed user signed in, unlike in the guest test.
        signInSeedUser();
        BrandActivity brand = brandPage();
        assertEquals("收藏", text(brand.getWindow().getDecorView(), R.id.ab_addwant_tv));
        tap(brand.getWindow().getDecorView(), R.id.ab_addwant_tv);
        waitFor("collected", () -> "已收藏".equals(text(brand.getWindow().getDecorView(), R.id.ab_addwant_tv)));
        // The wish list is opened from a new home while the brand screen stays open.
        View wishBrands = wishList(0);
        waitFor("the collected brand", () -> rows(wishBrands, R.id.fwb_rv).size() == 1);
        // The brand's `bid` is 4 and its description comes from the server's brand data.
        assertEquals(4, ((WantBrandListBean) rows(wishBrands, R.id.fwb_rv).get(0)).getBid());
        assertEquals("专注护肤与彩妆", ((WantBrandListBean) rows(wishBrands, R.id.fwb_rv).get(0)).getDes());

        tap(brand.getWindow().getDecorView(), R.id.ab_addwant_tv);
        waitFor("let go", () -> "收藏".equals(text(brand.getWindow().getDecorView(), R.id.ab_addwant_tv)));
        // A new wish-list screen is opened, so the server's list is read anew.
        View again = wishList(0);
        // One adapter item with no data rows is the adapter's empty view, not a brand.
        waitFor("the empty wish list", () -> ((RecyclerView) again.findViewById(R.id.fwb_rv)).getAdapter().getItemCount() == 1
                && rows(again, R.id.fwb_rv).isEmpty());
    }

    /** Opens the wish list from a new home screen and returns its page (0 brands, 1 goods). */
    private static View wishList(int index) throws Exception {
        // Builds a whole new home, from a new splash, each time it is called.
        tap(home().getWindow().getDecorView(), R.id.main_want_layout);
        WantActivity want = open(WantActivity.class);
        return page(want.findViewById(R.id.want_vp), index);
    }

    @Test
    public void guestCollectingIsToldToLogIn() throws Exception {
        BrandActivity brand = brandPage();
        tap(brand.getWindow().getDecorView(), R.id.ab_addwant_tv);
        // Without a sign-in, the server's answer becomes this toast.
        waitFor("the answer", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(brand.getWindow().getDecorView(), R.id.ab_addwant_tv));
        // The server's collected brands for the seed user stay empty.
        assertTrue(server.data().userByMobile("13800138000").collect_brands.isEmpty());
    }

    @Test
    public void newGoodsListsTheNewestFirstPageByPage() throws Exception {
        MainActivity home = home();
        View recommend = page(home.findViewById(R.id.main_vp), 0);
        // More than 2 sections means the goods sections have loaded; row 0 opens the new goods.
        waitFor("the goods sections", () -> rows(recommend, R.id.recommend_limit_rv).size() > 2);
        tapRow(recommend.findViewById(R.id.recommend_limit_rv), 0);
        NewGoodsActivity news = open(NewGoodsActivity.class);
        View root = news.getWindow().getDecorView();
        waitFor("the first page", () -> gids(root, R.id.ang_rv).size() == 10);
        // The first page of 10, newest first, as the server orders them.
        assertEquals(Arrays.asList(8, 15, 22, 4, 11, 18, 25, 7, 14, 21), gids(root, R.id.ang_rv));
        // Pages of 10 grow the list to 20 and then to 25; the last page holds 5.
        for (int size : new int[]{20, 25}) {
            RecyclerView list = root.findViewById(R.id.ang_rv);
            waitFor(size + " goods", () -> {
                laidOut(list).scrollToPosition(list.getAdapter().getItemCount() - 1);
                laidOut(list);
                return gids(root, R.id.ang_rv).size() == size;
            });
        }
        // The last of the 25 goods is id 1.
        assertEquals(1, (int) gids(root, R.id.ang_rv).get(24));
        tapGoods(root, R.id.ang_rv, 0, 8);
    }

    @Test
    public void wishListShowsCollectedBrandsAndGoodsAndLetsOffSaleOnesGo() throws Exception {
        signInSeedUser();
        synchronized (server.data()) {
            ShopData.User seed = server.data().userByMobile("13800138000");
            // Brand 6 and goods 3 are collected and then marked deleted, and both still appear in
            // the lists.
            seed.collect_brands.addAll(Arrays.asList(1, 6));
            seed.collect_goods.addAll(Arrays.asList(3, 13));
            server.data().brand(6).is_del = 1;
            server.data().goods(3).is_del = 1;
        }
        View brands = wishList(0);
        waitFor("the collected brands", () -> rows(brands, R.id.fwb_rv).size() == 2);
        // The brand page's parent is the wish list's pager, so the goods page is read from it.
        ViewPager pager = (ViewPager) brands.getParent();
        View goods = page(pager, 1);
        // The goods come back as 13 then 3, the reverse of the order they were added in.
        waitFor("the collected goods", () -> gids(goods, R.id.fwg_rv).equals(Arrays.asList(13, 3)));

        // Row 0 is brand 6, the deleted one. Tapping it asks to remove it instead of opening it.
        tapRow(brands.findViewById(R.id.fwb_rv), 0);
        confirm();
        waitFor("the brand let go", () -> rows(brands, R.id.fwb_rv).size() == 1);
        // After the removal, the server keeps only brand 1.
        assertEquals(Arrays.asList(1), server.data().userByMobile("13800138000").collect_brands);
        // The remaining brand opens normally, with `bid` 1.
        tapRow(brands.findViewById(R.id.fwb_rv), 0);
        assertEquals(1, started(BrandActivity.class).getIntExtra("bid", 0));

        // Row 1 is the deleted goods 3; removing it leaves goods 13, which still opens its detail.
        tapRow(goods.findViewById(R.id.fwg_rv), 1);
        confirm();
        waitFor("the goods let go", () -> gids(goods, R.id.fwg_rv).equals(Arrays.asList(13)));
        tapGoods(goods, R.id.fwg_rv, 0, 13);
    }

    /** Answers 是 to the dialog "是否从收藏移除". */
    private static void confirm() {
        // Fails if the latest dialog is not a `MaterialDialog` or shows other text. Nothing idles
        // after the click, so callers wait for its effect.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否从收藏移除", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
