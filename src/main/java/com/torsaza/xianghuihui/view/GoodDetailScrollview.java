/*
 * Reports the vertical scroll offset of a ScrollView to one ScrollViewListener from three sources:
 * each scroll change, each touch event, and a polling loop started when the finger lifts. The loop
 * follows a fling as it settles: 30 ms after ACTION_UP it compares getScrollY() with the stored
 * scrollDistanceY and, while they differ, reports the new value and checks again every 5 ms,
 * stopping once two readings match. The same offset can therefore reach the listener more than
 * once.
 */
package com.torsaza.xianghuihui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GoodDetailScrollview extends ScrollView {

    private ScrollViewListener listener;
    private int scrollDistanceY;  //布局滑动的距离
    private GoodDetailScrollview goodDetailScrollview;
    private GestureDetector mGestureDetector;

    /**
     * Created without an explicit Looper, so it binds to the thread constructing the view,
     * normally the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                //获取当前的距离
                int newY = getScrollY();
                if(newY != scrollDistanceY){  //判断最新的位置和之前的位置是否相同
                    //不相同 更新距离
                    scrollDistanceY  = newY;
                    if(listener!=null) {
                        //判断如果有监听设置就开启监听回到函数，把滑动的距离回调到监听器里
                        listener.onScrollChanged(scrollDistanceY);
                    }
                    //不相同 说明依然在滑动
                    //需要在缓一会儿 在查看距离
                    handler.sendEmptyMessageDelayed(1, 5);
                }
            }
        }
    };
    public GoodDetailScrollview(Context context) {
        super(context);
    }

    public GoodDetailScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodDetailScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        goodDetailScrollview=this;
        if(listener!=null){
            listener.onScrollChanged(t);
        }
    }

    public void setListener(ScrollViewListener listener) {
        this.listener = listener;
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.sendEmptyMessageDelayed(1, 30); //当手指松开了  发送个延时消息 再去判断距离
                break;
        }
        // Stored on every touch event as well, so the polling loop compares against the offset at
        // the moment of release.
        scrollDistanceY = getScrollY();
        if(listener!=null) {
            listener.onScrollChanged(scrollDistanceY);
        }

        return super.onTouchEvent(ev);
    }

    //自定义接口 返回滚动的距离
    public interface ScrollViewListener {
        void onScrollChanged(int distanceY);
    }

}
