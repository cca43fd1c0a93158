package com.torsaza.xianghuihui.bean;

/**
 * One step of an order cancellation: its time (epoch seconds as text) and text.
 */
public class CancleOProgressBean {
    private String add_time;
    private String content;

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }
}
