/*
 * Pairs a channel string with an int picRes. The only constructor takes both values, so an
 * instance cannot be built without them, though the setters can change either one later.
 */
package com.torsaza.xianghuihui.bean;

public class ShareBean {
    private String channel;
    private int picRes;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getPicRes() {
        return picRes;
    }

    public void setPicRes(int picRes) {
        this.picRes = picRes;
    }

    public ShareBean(String channel, int picRes) {
        this.channel = channel;
        this.picRes = picRes;
    }
}
