// Stand-in for Google flexbox-layout 1.0.x, support-library era (not served by any registry): only the members this app calls.
package com.google.android.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torsaza.xianghuihui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays its children out left to right in rows, in the order of their {@link LayoutParams#setOrder}
 * (then of adding). With flexWrap "wrap" a child that does not fit the rest of the row starts a new
 * row; otherwise all stay on one row. Children sit at the top of their row.
 */
public class FlexboxLayout extends ViewGroup {

    private int mFlexWrap;

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexboxLayout, defStyleAttr, 0);
        // Only flexWrap is read from the attributes; flexDirection, justifyContent, alignItems and
        // alignContent set in XML are ignored here, though the library honours them.
        mFlexWrap = a.getInt(R.styleable.FlexboxLayout_flexWrap, FlexWrap.NOWRAP);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        List<View> children = orderedChildren();
        for (View child : children) {
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int room = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int widest = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (View child : children) {
            int w = outerWidth(child);
            if (startsNewLine(lineWidth, w, room)) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, outerHeight(child));
            widest = Math.max(widest, lineWidth);
        }
        height += lineHeight;

        int width = widest + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int room = r - l - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = getPaddingTop();
        for (View child : orderedChildren()) {
            int w = outerWidth(child);
            if (startsNewLine(lineWidth, w, room)) {
                top += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lineWidth + lp.leftMargin;
            int childTop = top + lp.topMargin;
            // Each child keeps its measured height at the top of its line, whereas the library's
            // default alignItems stretch grows children to the line's height.
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            lineWidth += w;
            lineHeight = Math.max(lineHeight, outerHeight(child));
        }
    }

    private boolean startsNewLine(int lineWidth, int childWidth, int room) {
        // Without wrap, children that overflow the width are left at full size, unlike the
        // library, where the default flexShrink of 1 shrinks them to fit the line.
        return mFlexWrap == FlexWrap.WRAP && lineWidth > 0 && lineWidth + childWidth > room;
    }

    /** The visible children, stably sorted by their order. */
    private List<View> orderedChildren() {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                children.add(child);
            }
        }
        Collections.sort(children, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                int oa = ((LayoutParams) a.getLayoutParams()).getOrder();
                int ob = ((LayoutParams) b.getLayoutParams()).getOrder();
                return oa < ob ? -1 : (oa == ob ? 0 : 1);
            }
        });
        return children;
    }

    private static int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Margins plus the order a child is placed in (lower first, default 1). */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        private int mOrder = 1;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                mOrder = ((LayoutParams) source).mOrder;
            }
        }

        public int getOrder() {
            return mOrder;
        }

        public void setOrder(int order) {
            mOrder = order;
        }
    }
}
