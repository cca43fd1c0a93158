/*
 * Draws a Drawable as the divider after every visible RecyclerView item, the last one included,
 * inset at both ends by item_divider_tendp. The thickness is fixed once in the constructor. The
 * same value serves both as the gap getItemOffsets reserves and as the line size onDraw uses.
 * onDraw resets the bounds of the one shared Drawable before drawing it for each child.
 */
package com.torsaza.xianghuihui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsaza.xianghuihui.R;

/**
 * 用给定的Drawable画的列表分割线，两端各留10dp。
 * 线的粗细是Drawable的固有高度(横向列表为固有宽度)，没有固有尺寸时为1px。
 */
public class CustomItemTendpDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    private final int size;
    private final int margin;

    public CustomItemTendpDecoration(Context context, Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
        int intrinsic = orientation == LinearLayoutManager.HORIZONTAL
                ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1; the fallback of 1 keeps the gap and the
        // line from vanishing. A drawable 2px high in a vertical list gives size 2.
        size = intrinsic > 0 ? intrinsic : 1;
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_divider_tendp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                // setBounds changes the one shared drawable, so it must come right before each
                // draw; the next child overwrites these bounds.
                divider.setBounds(left, parent.getPaddingTop() + margin, left + size,
                        parent.getHeight() - parent.getPaddingBottom() - margin);
            } else {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + size);
            }
            divider.draw(c);
        }
    }
}
