package com.torsaza.xianghuihui.bean;

/**
 * One goods of the wish list; is_del is 1 once the goods was removed.
 */
public class WantGoodBean {
    private int gid;
    private String goods_pic;
    private String brand_name;
    private String goods_name;
    private String price;
    private int is_del;

    public int getGid() {
        return gid;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public int getIs_del() {
        return is_del;
    }
}
