package com.torsaza.xianghuihui.bean;

/**
 * One order entry of the user center (built locally): icon drawable id, label and count.
 */
public class ImgTextBean {
    private int resId;
    private CharSequence text;
    private int num;

    public ImgTextBean(int resId, CharSequence text, int num) {
        this.resId = resId;
        this.text = text;
        this.num = num;
    }

    public int getResId() {
        return resId;
    }

    public CharSequence getText() {
        return text;
    }

    public int getNum() {
        return num;
    }
}
