/*
 * Tests the search home and results screens, opened from the home screen's search bar, against the
 * local server. History, hot words, the four sort buttons, the brand and price filter drawer,
 * paging and a brand-scoped search are each checked. Each helper taps, takes the Intent the tap
 * started through shadowOf(activity).getNextStartedActivity and builds the next screen from it.
 * Results are compared through waitForGoods as the exact ordered list of goods ids in the result
 * adapter. History is read back through Sp and by pausing and resuming the page.
 */
package com.torsaza.xianghuihui.aty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.bean.SearchBean;
import com.torsaza.xianghuihui.util.Sp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search page and its results, opened from the home screen's search bar, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTestBase {

    /** Home, then its search bar. */
    private static ActivityController<SearchHomeActivity> openSearchHome() {
        // Returns the controller rather than the screen, so tests can pause and resume it to make
        // the page reload its history.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, R.id.main_search_layout);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchHomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchHomeActivity.class, next).setup();
    }

    /** Opens the result screen from's last tap started. */
    private static SearchResultActivity results(Activity from) {
        // The started intent is taken and removed. If the tap started nothing, next is null and
        // the test fails with an exception.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
    }

    /** Types word into the search bar and taps the search button. */
    private static SearchResultActivity search(SearchHomeActivity page, String word) {
        ((EditText) page.findViewById(R.id.ash_search_et)).setText(word);
        // The tap also idles the looper, so the search has been started before results() reads the
        // intent.
        tap(page, R.id.ash_search_tv);
        return results(page);
    }

    /** Types word into the search bar and presses the keyboard's search key. */
    private static void keyboardSearch(Activity page, int bar, String word) {
        // onEditorAction with IME_ACTION_SEARCH reaches the field's editor-action listener, just
        // as the keyboard's search key does.
        EditText et = page.findViewById(bar);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<Integer> ids(Activity results) {
        List<Integer> ids = new ArrayList<>();
        // Reads the adapter's data, so no layout is needed. Each entry is cast to
        // SearchBean.GoodsBean.
        for (Object g : ((BaseQuickAdapter) ((RecyclerView) results.findViewById(R.id.asr_result_rv)).getAdapter()).getData()) {
            ids.add(((SearchBean.GoodsBean) g).getId());
        }
        return ids;
    }

    private static void waitForGoods(Activity results, Integer... expected) throws InterruptedException {
        // Equality includes order. With no ids given, it waits for an empty result list.
        waitFor("goods " + Arrays.toString(expected), () -> ids(results).equals(Arrays.asList(expected)));
    }

    private static List<String> tags(Activity page, int box) {
        ViewGroup tags = page.findViewById(box);
        List<String> words = new ArrayList<>();
        // Assumes every child of the tag box is a TextView.
        for (int i = 0; i < tags.getChildCount(); i++) {
            words.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return words;
    }

    private static void tapRow(RecyclerView rv, int position) {
        // The unbounded height binds every row, so the holder at position exists before it is
        // clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Clicks a view; the looper then runs, as ButterKnife takes no click until it has. */
    private static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phones (ids 1-4) in the seed data: 小米 1 and 3, 华为 2 and 4, in rising price and time added. */
    private static SearchResultActivity phones() throws InterruptedException {
        // Search is run on a fresh home screen, and the four phones arrive in the server's default
        // order.
        SearchResultActivity results = search(openSearchHome().get(), "手机");
        waitForGoods(results, 1, 2, 3, 4);
        return results;
    }

    @Test
    public void twoWordsShowTheirGoodsAndStayInTheHistoryUntilCleared() throws Exception {
        ActivityController<SearchHomeActivity> page = openSearchHome();
        waitForGoods(search(page.get(), "手机"), 1, 2, 3, 4);
        waitForGoods(search(page.get(), "坚果"), 19, 22);
        // Pausing and resuming makes the page read its history again. The words are listed oldest
        // first.
        page.pause().resume();
        assertEquals(Arrays.asList("手机", "坚果"), tags(page.get(), R.id.ash_history_flexbox));

        // A new search page shows the same words, so the history is kept outside the screen.
        SearchHomeActivity next = openSearchHome().get();
        assertEquals(Arrays.asList("手机", "坚果"), tags(next, R.id.ash_history_flexbox));
        tap(next, R.id.ash_delete_history_iv);
        // the page's loading dialog may come up after the question
        MaterialDialog question = null;
        // Keeps the last MaterialDialog shown, which is the question even when a loading dialog
        // appeared around it.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            question = shown instanceof MaterialDialog ? (MaterialDialog) shown : question;
        }
        question.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming hides the tags at once, and a later page hides the whole history section.
        assertFalse(next.findViewById(R.id.ash_history_flexbox).isShown());
        assertFalse(openSearchHome().get().findViewById(R.id.ash_history_layout).isShown());
    }

    @Test
    public void tappingAHotWordShowsItsGoods() throws Exception {
        SearchHomeActivity page = openSearchHome().get();
        // The hot words come from the server, so the check waits until all five tags have been
        // added.
        waitFor("the hot words", () -> tags(page, R.id.ash_hot_flexbox).size() == 5);
        assertEquals(Arrays.asList("口红", "坚果", "蓝牙耳机", "连衣裙", "面霜"), tags(page, R.id.ash_hot_flexbox));
        ((ViewGroup) page.findViewById(R.id.ash_hot_flexbox)).getChildAt(0).performClick();
        waitForGoods(results(page), 16, 17, 18);
    }

    @Test
    public void sortFilterAndANameWithoutGoodsChangeTheList() throws Exception {
        SearchResultActivity results = phones();
        // One sales tap orders the phones as 4, 2, 1, 3.
        tap(results, R.id.asr_sales_layout);
        waitForGoods(results, 4, 2, 1, 3);
        tap(results, R.id.asr_filter_layout);
        // Selecting brand row 1 keeps that brand's phones in the current sales order.
        tapRow(results.findViewById(R.id.asrd_brand_rv), 1);
        waitForGoods(results, 4, 2);
        keyboardSearch(results, R.id.asr_search_et, "没有这个商品");
        waitForGoods(results);
        // A word without goods hides the filter button. The adapter still counts one item although
        // its data is empty.
        assertFalse(results.findViewById(R.id.asr_filter_layout).isShown());
        assertEquals(1, ((RecyclerView) results.findViewById(R.id.asr_result_rv)).getAdapter().getItemCount());
        // a new word's brands start unselected, and so filter nothing
        keyboardSearch(results, R.id.asr_search_et, "手机");
        // Returning to a word with goods keeps the sales order, and its brands start unselected,
        // so all four show.
        waitForGoods(results, 4, 2, 1, 3);
    }

    @Test
    public void anEmptyWordAsksForOne() {
        SearchHomeActivity page = openSearchHome().get();
        tap(page, R.id.ash_search_tv);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // Spaces alone count as empty: exactly one more toast, no screen started and no history
        // written.
        keyboardSearch(page, R.id.ash_search_et, "  ");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(Sp.getSearchWords(page));
    }

    @Test
    public void tappingAResultOpensItsDetail() throws Exception {
        SearchResultActivity results = search(openSearchHome().get(), "面霜");
        waitForGoods(results, 13, 14, 15);
        // Position 1 of the face-cream results is goods 14, and its detail is opened with that id
        // as "gid".
        tapRow(results.findViewById(R.id.asr_result_rv), 1);
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(14, detail.getIntExtra("gid", 0));
    }

    @Test
    public void aBrandPageSearchesThatBrandOnly() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home screen's six large-brand rows have loaded, then opens row 3's brand
        // page.
        waitFor("the big brands", () -> home.findViewById(R.id.recommend_nolimit_rv) != null
                && ((BaseQuickAdapter) ((RecyclerView) home.findViewById(R.id.recommend_nolimit_rv)).getAdapter()).getData().size() == 6);
        tapRow(home.findViewById(R.id.recommend_nolimit_rv), 3);
        Intent brandPage = shadowOf(home).getNextStartedActivity();
        assertEquals(BrandActivity.class.getName(), brandPage.getComponent().getClassName());
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class, brandPage).setup().get();
        waitFor("the brand's goods pages", () -> brand.findViewById(R.id.brandindex_search_layout) != null);
        tap(brand, R.id.brandindex_search_layout);
        Intent next = shadowOf(brand).getNextStartedActivity();
        // The brand page's search bar passes its brand id (4) as "bid", and the search button then
        // reads as a shop search.
        assertEquals(4, next.getIntExtra("bid", 0));
        SearchHomeActivity shop = Robolectric.buildActivity(SearchHomeActivity.class, next).setup().get();
        assertEquals("搜本店", ((TextView) shop.findViewById(R.id.ash_search_tv)).getText().toString());
        SearchResultActivity results = search(shop, "红");
        waitForGoods(results, 16, 17, 18);
        // The result drawer lists the shop's brand first and already selected. Shop searches add
        // nothing to the history.
        SearchBean.FilterBidBean first = (SearchBean.FilterBidBean) ((BaseQuickAdapter) ((RecyclerView)
                results.findViewById(R.id.asrd_brand_rv)).getAdapter()).getData().get(0);
        assertEquals("雅诗兰黛", first.getName());
        assertTrue(first.isSelected());
        assertNull(Sp.getSearchWords(shop));
    }

    @Test
    public void historyKeepsTenWordsOldestFirstWithoutRepeats() {
        ActivityController<SearchHomeActivity> page = openSearchHome();
        // Searching the same word twice keeps one entry at its first place.
        for (String word : new String[]{"口红", "坚果", "口红"}) {
            keyboardSearch(page.get(), R.id.ash_search_et, word);
        }
        page.pause().resume();
        assertEquals(Arrays.asList("口红", "坚果"), tags(page.get(), R.id.ash_history_flexbox));
        List<String> ten = new ArrayList<>();
        // Ten new words push out both older ones: the history is capped at ten and drops the
        // oldest first.
        for (int i = 0; i < 10; i++) {
            ten.add("词" + i);
            keyboardSearch(page.get(), R.id.ash_search_et, "词" + i);
        }
        page.pause().resume();
        assertEquals(ten, tags(page.get(), R.id.ash_history_flexbox));
    }

    @Test
    public void eachSortButtonTurnsItsOrderAroundAndTheKeyboardWordStays() throws Exception {
        SearchResultActivity results = phones();
        // Each tap is paired with the order expected after it. A sort's second tap reverses it,
        // and "comprehensive" returns to the default order.
        int[] taps = {R.id.asr_sales_layout, R.id.asr_price_layout, R.id.asr_price_layout, R.id.asr_new_layout,
                R.id.asr_new_layout, R.id.asr_comprehensive_tv};
        Integer[][] lists = {{3, 1, 2, 4}, {1, 2, 3, 4}, {4, 3, 2, 1}, {1, 2, 3, 4}, {4, 3, 2, 1}, {1, 2, 3, 4}};
        // One sales tap first (4, 2, 1, 3), so the table's first sales tap is that sort's second
        // and reverses it to 3, 1, 2, 4.
        tap(results, R.id.asr_sales_layout);
        waitForGoods(results, 4, 2, 1, 3);
        for (int i = 0; i < taps.length; i++) {
            tap(results, taps[i]);
            waitForGoods(results, lists[i]);
        }
        // A new word from the keyboard replaces the results, and the next sales tap sorts the new
        // list in that sort's first direction.
        keyboardSearch(results, R.id.asr_search_et, "口红");
        waitForGoods(results, 16, 17, 18);
        tap(results, R.id.asr_sales_layout);
        waitForGoods(results, 18, 17, 16);
    }

    @Test
    public void brandsAddUpPriceBoundsNarrowAndResetClearsOnConfirm() throws Exception {
        SearchResultActivity results = phones();
        tap(results, R.id.asr_filter_layout);
        // Brand row 1 alone gives 2 and 4. Adding row 0 widens the list to all four, and tapping
        // row 0 again removes it.
        tapRow(results.findViewById(R.id.asrd_brand_rv), 1);
        waitForGoods(results, 2, 4);
        tapRow(results.findViewById(R.id.asrd_brand_rv), 0);
        waitForGoods(results, 1, 2, 3, 4);
        tapRow(results.findViewById(R.id.asrd_brand_rv), 0);
        waitForGoods(results, 2, 4);
        ((EditText) results.findViewById(R.id.asrd_low_et)).setText("3000");
        tap(results, R.id.asrd_sure_tv);
        waitForGoods(results, 4);
        // Reset, followed by a new upper bound of 3000 and confirm, drops both the old lower bound
        // and the brand choice, so the cheaper 1 and 2 show.
        tap(results, R.id.asrd_reset_tv);
        ((EditText) results.findViewById(R.id.asrd_high_et)).setText("3000");
        tap(results, R.id.asrd_sure_tv);
        waitForGoods(results, 1, 2);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        List<ShopData.Goods> goods = server.data().goods;
        List<Integer> added = new ArrayList<>();
        synchronized (server.data()) {
            // Twelve goods with a shared name (ids 950 to 961) make more than one page, as the
            // first page of search results shown holds ten.
            for (int i = 0; i < 12; i++) {
                ShopData.Goods more = new ShopData.Goods();
                more.id = 950 + i;
                more.goods_name = "分页测试 " + i;
                more.price = "1.00";
                more.bid = 1;
                goods.add(more);
                added.add(more.id);
            }
        }
        try {
            SearchResultActivity results = search(openSearchHome().get(), "分页测试");
            RecyclerView list = results.findViewById(R.id.asr_result_rv);
            waitFor("both pages", () -> {
                // Scrolling to the last row on each check binds the load-more footer, so the
                // second page is fetched and the list holds all twelve in order.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return ids(results).equals(added);
            });
        } finally {
            synchronized (server.data()) {
                // Removes the added goods even if waiting failed, so other searches see only the
                // seed data.
                goods.removeIf(g -> g.id >= 950);
            }
        }
    }
}
