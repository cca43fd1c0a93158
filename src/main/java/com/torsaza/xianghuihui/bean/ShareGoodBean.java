package com.torsaza.xianghuihui.bean;

/**
 * Share data of a goods. Despite its name, goods_id holds the share url.
 */
public class ShareGoodBean {
    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }
}
