/*
 * Forwards every scroll change to at most one listener, after ScrollView's own handling. Setting a
 * new listener replaces the old one, and null stops the forwarding.
 */
package com.torsaza.xianghuihui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView: 每次滚动都把新旧位置回调给OnScrollListener。
 */
public class SecondScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public SecondScrollView(Context context) {
        super(context);
    }

    public SecondScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // l and t are the new horizontal and vertical offsets, oldl and oldt the previous
            // ones; for a vertical scroll from 0 to 120, t − oldt is 120.
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
