// Stand-in for Google flexbox-layout 1.0.x, support-library era (not served by any registry): only the members this app calls.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays all items of a (short) list out left to right in rows, packed to the start, starting a new
 * row when an item does not fit the rest of the current one (flexWrap WRAP). Every item is laid
 * out at once and none is recycled while scrolling; the list scrolls vertically. Only the ROW
 * direction and FLEX_START placement the app asks for are done.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int mFlexWrap = FlexWrap.WRAP;

    /** How far the content is scrolled up, in pixels. */
    private int mScrollOffset;
    private int mContentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(@FlexWrap int flexWrap) {
        if (mFlexWrap != flexWrap) {
            mFlexWrap = flexWrap;
            requestLayout();
        }
    }

    /** Rows are the only direction laid out, so there is nothing to keep. */
    public void setFlexDirection(@FlexDirection int flexDirection) {
    }

    /** Packing to the start is the only placement done, so there is nothing to keep. */
    public void setJustifyContent(@JustifyContent int justifyContent) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Lets a wrap_content RecyclerView take the height of the rows laid out. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int room = getWidth() - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = getPaddingTop();
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (mFlexWrap == FlexWrap.WRAP && lineWidth > 0 && lineWidth + w > room) {
                top += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + lineWidth;
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        mContentHeight = top + lineHeight - getPaddingTop();

        // Keep the earlier scroll position where the content still reaches that far.
        int scroll = Math.max(0, Math.min(mScrollOffset, mContentHeight - visibleHeight()));
        mScrollOffset = 0;
        if (scroll > 0) {
            offsetChildrenVertical(-scroll);
            mScrollOffset = scroll;
        }
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(mScrollOffset + dy, mContentHeight - visibleHeight()));
        int delta = target - mScrollOffset;
        offsetChildrenVertical(-delta);
        mScrollOffset = target;
        return delta;
    }
}
