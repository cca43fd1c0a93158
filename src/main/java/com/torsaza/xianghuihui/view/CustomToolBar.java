/*
 * Wraps an already-inflated Toolbar layout and exposes setters for its title, bottom divider, left
 * back area and right-hand text and icon. The constructor looks up each child view once by id, so
 * the toolbar passed in must contain all six; the setters then act directly on those cached views.
 */
package com.torsaza.xianghuihui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsaza.xianghuihui.R;

/**
 * Describe:  自定义的Toolbar
 */

public class CustomToolBar {
    private LayoutInflater inflater;
    /**
     * 布局控件 标题 后退按钮 后退的点击区域 右边的文字
     */
    private final TextView toolbarTitle;
    private final ImageView backIv;
    private final View backArea;
    private final TextView rightText;
    /**
     * Kept for setLeftBack, which casts it to Activity, so that method only works when this was
     * created with an Activity context.
     */
    private Context context;
    private final View bottomLine;
    private final ImageView rightIv;
    /**
     * 初始化ToolBar
     */
    public CustomToolBar(Context context, Toolbar toolbar) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        //Toolbar的结构中有后退按钮 标题文字 以及右边的文字和图片
        backArea = toolbar.findViewById(R.id.toolbar_back_area);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title_tv);
        rightText = toolbar.findViewById(R.id.toolbar_right_tv);
        backIv = toolbar.findViewById(R.id.toolbar_back_iv);
        rightIv = toolbar.findViewById(R.id.toolbar_right_iv);
        bottomLine = toolbar.findViewById(R.id.toolbar_bottom_line);
    }
    /**
     * 设置标题
     */
    public void setToolbarTitle(CharSequence title) {
        toolbarTitle.setText(title);
    }
    /**
     * 设置标题下面的横线是否显示
     */
    public void setBottomLineVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        bottomLine.setVisibility(visibility);
    }
    /**
     * 设置左侧的图片
     */
    public void setLeftView(int res, View.OnClickListener listener) {
        backIv.setImageResource(res);
        // The listener goes on the surrounding back area rather than the icon, giving a larger tap
        // target, and replaces any listener set earlier by the other left-side setters.
        backArea.setOnClickListener(listener);
    }

    /**
     * 给后退区域设置自己的监听
     */
    public void setLeftBackListener(View.OnClickListener listener) {
        backArea.setOnClickListener(listener);
    }

    /**
     * 左侧后退
     */
    public void setLeftBack() {
        backArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 设置右边文字
     */
    public void setRightText(CharSequence title, View.OnClickListener listener) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(title);
        // A null listener leaves whatever listener the text already had.
        if (listener != null) {
            rightText.setOnClickListener(listener);
        }
    }

    /**
     * 设置右边图片
     */
    public void setRightIv(int res, View.OnClickListener listener) {
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(res);
        if (listener != null) {
            // As with the text, passing null keeps the icon's earlier listener and only changes
            // image and visibility.
            rightIv.setOnClickListener(listener);
        }
    }


}
