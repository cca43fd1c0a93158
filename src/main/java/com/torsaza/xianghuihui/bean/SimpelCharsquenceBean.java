package com.torsaza.xianghuihui.bean;

/**
 * One text row of the settings and user center lists (built locally).
 */
public class SimpelCharsquenceBean {
    private CharSequence text;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
