// Stand-in for MagicIndicator 1.5/1.6 (net.lucode.hackware.magicindicator, not served by any registry): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's title views out in a row: equal widths over the whole bar in adjust mode,
 * otherwise each at its own width in a horizontal scroller that keeps the selected title in view.
 * The selected title gets onSelected and the others onDeselected (title 0 is selected at first);
 * swipes between two pages give onLeave/onEnter. Title clicks are the caller's.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean attached;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private boolean[] selectedFlags = new boolean[0];
    private int selected;
    private float lastScroll;
    private HorizontalScrollView scrollView;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        // This rebuilds the titles at once when attached; the library's setAdjustMode only sets
        // the flag, which is read at the next build.
        if (attached) {
            build();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) {
            build();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        Context context = getContext();
        int count = adapter == null ? 0 : adapter.getCount();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            if (title instanceof View) {
                row.addView((View) title, adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        if (adjustMode) {
            scrollView = null;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The indicator here only lies over the titles and gets no page events or title positions,
        // unlike the library's, which follows the pager.
        IPagerIndicator indicator = adapter == null ? null : adapter.getIndicator(context);
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (selected >= count) {
            selected = 0;
        }
        selectedFlags = new boolean[count];
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titles.get(i);
            selectedFlags[i] = i == selected;
            if (title == null) {
                continue;
            }
            if (i == selected) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        if (positionOffset <= 0 || position < 0 || position + 1 >= count
                || titles.get(position) == null || titles.get(position + 1) == null) {
            return;
        }
        float current = position + positionOffset;
        boolean leftToRight = current >= lastScroll;
        lastScroll = current;
        if (leftToRight) {
            titles.get(position).onLeave(position, count, positionOffset, true);
            titles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
        } else {
            titles.get(position + 1).onLeave(position + 1, count, 1 - positionOffset, false);
            titles.get(position).onEnter(position, count, 1 - positionOffset, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        lastScroll = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            boolean isSelected = i == position;
            if (titles.get(i) == null || selectedFlags[i] == isSelected) {
                continue;
            }
            selectedFlags[i] = isSelected;
            if (isSelected) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
        // This stub centers the title only on selection; the library's CommonNavigator by default
        // also scrolls the titles along with the swipe in onPageScrolled.
        if (scrollView != null && position >= 0 && position < count && titles.get(position) instanceof View) {
            final HorizontalScrollView scroller = scrollView;
            final View title = (View) titles.get(position);
            // Posted, so a selection made before the first layout still scrolls once sizes are known.
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    scroller.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scroller.getWidth() / 2, 0);
                }
            });
        }
    }

    /**
     * Empty here; the library's CommonNavigator passes the scroll state on to its helper and
     * indicator.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
