/*
 * Gives the same divider as CustomItemDecoration with zero margin, so each line spans the list
 * between its paddings.
 */
package com.torsaza.xianghuihui.view;

import android.content.Context;

/**
 * 无边距的列表分割线: 与 CustomItemDecoration 相同的灰色细线，但从一端画到另一端。
 */
public class CustomItemNoMarginDecoration extends CustomItemDecoration {

    public CustomItemNoMarginDecoration(Context context, int orientation) {
        super(context, orientation, 0);
    }
}
