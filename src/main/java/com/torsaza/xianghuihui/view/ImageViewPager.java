/*
 * Wraps both of ViewPager's touch entry points. An IllegalArgumentException from either one ends
 * that event with false instead of crashing, and other exceptions still propagate.
 */
package com.torsaza.xianghuihui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的ViewPager: 页面里的图片双指缩放时，ViewPager可能因为手指索引失效抛出
 * IllegalArgumentException(pointerIndex out of range)，这里吞掉这次事件而不是崩溃。
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False reports the event as unhandled, so only this step of the gesture is dropped
            // and later events go through as usual.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
