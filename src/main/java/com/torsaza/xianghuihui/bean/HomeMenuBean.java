package com.torsaza.xianghuihui.bean;

/**
 * One classify menu entry: its id, name and icon url.
 */
public class HomeMenuBean {
    private int id;
    private String classify_name;
    private String icon;

    public int getId() {
        return id;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public String getIcon() {
        return icon;
    }
}
