package com.torsaza.xianghuihui.bean;

/**
 * One goods entry of a goods list. price stays text because the adapters show it as it comes.
 */
public class GoodsBean {
    private int id;
    private String goods_pic;
    private String brand_name;
    private String goods_name;
    private String price;
    private int num_sell;

    public int getId() {
        return id;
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

    public int getNum_sell() {
        return num_sell;
    }
}
