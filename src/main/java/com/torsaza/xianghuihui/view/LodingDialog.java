/*
 * Shows a borderless loading dialog whose image spins with a rotation animation as soon as the
 * dialog is created. Touches outside do not cancel it, and the back key only hides it, keeping the
 * window for a later show().
 */
package com.torsaza.xianghuihui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.torsaza.xianghuihui.R;

public class LodingDialog extends Dialog {

    private Context mContext;
    private ImageView iv;

    public LodingDialog(@NonNull Context context) {
        super(context, R.style.MyDialogLoading);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, so this runs first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除自带的title区域
        // 设置Content前设定
        requestWindowFeature(-1);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_animation_loading);
        iv = findViewById(R.id.loading_anim_iv);
        //通过AnimationUtils设置旋转动画
        Animation circle_anim = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotate_anim);
        // 设置线性插帧
        LinearInterpolator interpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed, with no easing at the
        // start or end of each turn.
        circle_anim.setInterpolator(interpolator);
        if (circle_anim != null) {
            // 使用ImageView显示动画
            iv.startAnimation(circle_anim);
        }
        setCanceledOnTouchOutside(false);            //控制是否点击空白处取消dialog

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // 返回键只隐藏dialog
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // hide() keeps the dialog and its window, unlike dismiss(); returning true consumes
            // the key, while every other key returns false without reaching Dialog's default key
            // handling.
            this.hide();
            result = true;
        }
        return result;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void hide() {
        super.hide();
    }
}
