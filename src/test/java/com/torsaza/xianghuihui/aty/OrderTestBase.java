package com.torsaza.xianghuihui.aty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ServerTestBase;
import com.torsaza.xianghuihui.bean.OrderListBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The way to the orders as a signed-in user takes it: home → profile shortcut → user centre → my orders. */
abstract class OrderTestBase extends ServerTestBase {

    /** Opens my orders from the app's home, swipes to the tab at tabpos and waits for its first page. */
    protected static MyOrderActivity openOrders(int tabpos) throws InterruptedException {
        signInSeedUser();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_person_layout).performClick();
        UserCenterActivity centre = start(UserCenterActivity.class);
        centre.findViewById(R.id.myorder_layout).performClick();
        MyOrderActivity orders = start(MyOrderActivity.class);
        ((ViewPager) orders.findViewById(R.id.amo_vp)).setCurrentItem(tabpos);
        waitFor("the orders of tab " + tabpos, () -> list(orders, tabpos) != null && !orders(orders, tabpos).isEmpty());
        return orders;
    }

    /** Starts the screen the app started last, which must be of class cls. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Class<T> cls) throws InterruptedException {
        Intent next = started();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The next screen the app starts (not built); the looper runs first, which lets ButterKnife take taps again. */
    protected static Intent started() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static RecyclerView list(MyOrderActivity orders, int tab) {
        ViewPager pager = orders.findViewById(R.id.amo_vp);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : page.findViewById(R.id.fragment_order_rv);
    }

    @SuppressWarnings("unchecked")
    protected static List<OrderListBean> orders(MyOrderActivity orders, int tab) {
        return ((BaseQuickAdapter<OrderListBean, ?>) list(orders, tab).getAdapter()).getData();
    }

    /** The row view at position, after laying the whole list out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the button (item_orderfirst_tv or item_ordersecond_tv) of the order's row on the tab. */
    protected static View tapButton(MyOrderActivity orders, int tab, int orderId, int button) {
        List<OrderListBean> data = orders(orders, tab);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == orderId) {
                View b = row(list(orders, tab), i).findViewById(button);
                b.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return b;
            }
        }
        throw new AssertionError("no order " + orderId + " on tab " + tab);
    }

    /** Answers the question shown last (not a loading dialog) with its positive button. */
    protected static void confirm() {
        MaterialDialog question = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing()) {
                question = (MaterialDialog) dialog;
            }
        }
        question.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int state(int orderId) {
        synchronized (server.data()) {
            ShopData.Order o = server.data().order(orderId);
            return o == null ? -1 : o.state;
        }
    }

    /** The first view of class cls in view's tree, with that text when text is not null. */
    protected static <T extends View> T find(View view, Class<T> cls, String text) {
        if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
