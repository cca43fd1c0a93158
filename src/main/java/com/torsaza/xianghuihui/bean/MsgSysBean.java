package com.torsaza.xianghuihui.bean;

/**
 * One system message: its time (epoch seconds) and text.
 */
public class MsgSysBean {
    private long add_time;
    private String content;

    public long getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }
}
