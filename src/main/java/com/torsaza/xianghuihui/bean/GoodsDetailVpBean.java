package com.torsaza.xianghuihui.bean;

/**
 * One page of the goods detail pager: a picture url (flag 0) or a video url (flag 1).
 */
public class GoodsDetailVpBean {
    private String url;
    private int flag;

    public GoodsDetailVpBean(String url, int flag) {
        this.url = url;
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public int getFlag() {
        return flag;
    }
}
