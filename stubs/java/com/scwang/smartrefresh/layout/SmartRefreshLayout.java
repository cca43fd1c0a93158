// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout, not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content child (from XML). Pulling the content down while it cannot scroll further up
 * shows the header; released past the header's height it starts a refresh (OnRefreshListener)
 * that lasts until finishRefresh. Pulling up while the content cannot scroll further down (and
 * load-more is enabled) starts a load-more (OnLoadmoreListener) in the same way, ended by
 * finishLoadmore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int CLOSING = 3;

    private final int touchSlop;
    private final int defaultThreshold;
    private final TextView footer;
    private View header;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private int state = IDLE;
    private boolean dragging;
    private boolean pullDown;
    private float downX;
    private float downY;
    private float dragStartY;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        // In this stub the footer is a fixed TextView whose texts drag and release set directly.
        // SmartRefreshLayout uses a RefreshFooter view instead, which can be replaced through
        // setRefreshFooter.
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.parseColor("#666666"));
        footer.setTextSize(14);
        footer.setMinHeight(defaultThreshold);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        // This stub casts the header object itself to a View, whereas SmartRefreshLayout asks the
        // header for its view through RefreshHeader.getView().
        header = (View) refreshHeader;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Ends a running refresh: the header shows the result and closes.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) {
            headerState(success ? RefreshHeader.STATE_SUCCESS : RefreshHeader.STATE_FAILED);
            close(300);
        }
        return this;
    }

    /**
     * Ends a running load-more after delayed milliseconds.
     */
    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    close(0);
                }
            }
        }, delayed);
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width += content.getMeasuredWidth();
            height += content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        footer.measure(childWidth, childHeight);
        if (header != null) {
            header.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            bottom = top + content.getMeasuredHeight();
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                if (dragging) {
                    drag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View content = content();
        if (state != IDLE || content == null || Math.abs(dy) <= touchSlop
                || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return;
        }
        float x = ev.getX() - content.getLeft();
        float y = ev.getY() - content.getTop() - content.getTranslationY();
        if (dy > 0 && !canScroll(content, -1, x, y)) {
            pullDown = true;
        } else if (dy < 0 && enableLoadmore && !canScroll(content, 1, x, y)) {
            pullDown = false;
        } else {
            return;
        }
        stopAnimation();
        dragging = true;
        dragStartY = ev.getY() - offset * 2;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Whether view, or a view under (x, y) (view's coordinates) inside it, can scroll in direction.
     */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void drag(float y) {
        float pulled = (y - dragStartY) / 2;
        setOffset(pullDown ? Math.max(0, pulled) : Math.min(0, pulled));
        if (pullDown) {
            headerState(offset >= threshold(header) ? RefreshHeader.STATE_RELEASE : RefreshHeader.STATE_PULL);
        } else {
            footer.setText(-offset >= threshold(footer) ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void release() {
        if (pullDown && offset >= threshold(header)) {
            state = REFRESHING;
            headerState(RefreshHeader.STATE_REFRESHING);
            animateTo(threshold(header), 0, null);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (!pullDown && -offset >= threshold(footer)) {
            state = LOADING;
            footer.setText("正在加载...");
            animateTo(-threshold(footer), 0, null);
            if (loadmoreListener != null) {
                loadmoreListener.onLoadmore(this);
            }
        } else {
            animateTo(0, 0, null);
        }
    }

    private void close(long delay) {
        state = CLOSING;
        animateTo(0, delay, new Runnable() {
            @Override
            public void run() {
                state = IDLE;
                headerState(RefreshHeader.STATE_PULL);
            }
        });
    }

    private int threshold(View view) {
        return view != null && view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : defaultThreshold;
    }

    /**
     * This stub tells the header its state as one of the int constants of its RefreshHeader.
     * SmartRefreshLayout instead calls onStateChanged with the layout and the old and new
     * RefreshState values.
     */
    private void headerState(int headerState) {
        if (header != null) {
            ((RefreshHeader) header).onStateChanged(headerState);
        }
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(float target, long delay, final Runnable end) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        setOffset(0);
        if (state == CLOSING) {
            state = IDLE;
            headerState(RefreshHeader.STATE_PULL);
        }
    }
}
