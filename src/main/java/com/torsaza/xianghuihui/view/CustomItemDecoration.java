/*
 * Draws a thin divider after each RecyclerView item except the last, as a filled rectangle in
 * item_divider_color. getItemOffsets reserves item_divider_height pixels after every item: to the
 * right in horizontal lists, below it otherwise. onDraw then paints into that gap, inset by margin
 * at both ends of the line. The package-private constructor lets a subclass choose its own margin.
 */
package com.torsaza.xianghuihui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsaza.xianghuihui.R;

/**
 * 列表分割线: 条目之间一条灰色细线，两端各留 item_divider_margin 的边距。
 * orientation 为 LinearLayoutManager.HORIZONTAL 时画竖线，其他值画横线。
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int size;
    private final int margin;

    public CustomItemDecoration(Context context, int orientation) {
        this(context, orientation, context.getResources().getDimensionPixelSize(R.dimen.item_divider_margin));
    }

    /**
     * Package-private: only classes in this package, such as the no-margin subclass, can pick the
     * margin.
     */
    CustomItemDecoration(Context context, int orientation, int margin) {
        this.orientation = orientation;
        this.margin = margin;
        size = context.getResources().getDimensionPixelSize(R.dimen.item_divider_height);
        paint.setColor(context.getResources().getColor(R.color.item_divider_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The gap is only on the trailing edge, so the first item has no space before it.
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
            // The last item keeps the offset given by getItemOffsets; only its line is skipped.
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts at the child's visual right edge: its layout right, plus its end
                // margin, plus any translation, so the line moves with an animating item.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + margin, left + size,
                        parent.getHeight() - parent.getPaddingBottom() - margin, paint);
            } else {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + size, paint);
            }
        }
    }

    /**
     * 最后一条后面不画线(留的位置不变，加载更多时不必重新计算偏移)。
     */
    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the child's adapter position with the state's item count: with 5 items, only
        // the child at position 4 counts as last.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
