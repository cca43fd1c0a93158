/*
 * Draws a vertical column of 27 index letters ("#" then A to Z) along the right edge of the view
 * and turns touches on it into letter selections. Drawing and touch handling share choosePosition:
 * a down or move event maps the finger's Y to a slot, stores it, passes that letter to the
 * registered RefreshCenterText and invalidates, and onDraw then paints that slot in the main
 * color.
 */
package com.torsaza.xianghuihui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torsaza.xianghuihui.R;

public class CustomSideBar extends View {
    private Paint mPaint;
    private String[] character = {"#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * Starts at 0, so "#" is highlighted until the first touch.
     */
    private int choosePosition;
    private TextView showText;//显示中间的字母
    private RefreshCenterText refreshCenterText;
    //定义接口
    public interface RefreshCenterText {
        void renewText(String text);//文字变动
    }
    //获取外部接口引用
    public void setRefreshListener(RefreshCenterText refreshListener) {
        this.refreshCenterText = refreshListener;
    }

    public CustomSideBar(Context context) {
        super(context);
        initPaint();
    }

    public CustomSideBar(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        initPaint();
    }

    /** 初始化paint 设置颜色等属性*/
    private void initPaint(){
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.gray_666666));
        mPaint.setTextSize(24);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division: a 540-pixel-tall view gives 20 pixels per letter, and any remainder is
        // left blank at the bottom.
        int itemHeight=getHeight()/character.length;
        //保持字母之间的等间距
       for (int i=0;i<character.length;i++){
           //获取普通字母的颜色，重新设置
           mPaint.setColor(getResources().getColor(R.color.gray_666666));
           if (i==choosePosition){//当前选中的字母使用主色
               mPaint.setColor(getResources().getColor(R.color.main_color));

           }
           // X right-aligns each letter to the view's edge; Y is the baseline at the bottom of
           // slot i, so slot 0 is drawn at y = itemHeight.
           canvas.drawText(character[i],getWidth()-mPaint.measureText(character[i]),itemHeight*(i+1),mPaint);
       }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int itemHeight=getHeight()/character.length;
                //触摸位置/一个item的高度=对应字母的位置
                int position=(int)(event.getY()/itemHeight);
                // Drops touches dragged above or below the column.
                if (position>=0&&position<=(character.length-1)){
                    String value=character[position];
                    if ((position)!=choosePosition){
                        choosePosition=position;
                    }

                    // 接口中的方法， 文字变动
                    if (refreshCenterText!=null&&choosePosition>=0&&choosePosition<=(character.length - 1)) {
                        // Fires on every down and move inside the column, even when the letter has
                        // not changed.
                        refreshCenterText.renewText(value);}
                    invalidate();
                }
                break;
        }
        // Returning true consumes the gesture so later MOVE events keep arriving.
        return true;
    }
}
