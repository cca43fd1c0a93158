package com.torsaza.xianghuihui.bean;

/**
 * One hot search word.
 */
public class HotSearchBean {
    private String name;

    public String getName() {
        return name;
    }
}
