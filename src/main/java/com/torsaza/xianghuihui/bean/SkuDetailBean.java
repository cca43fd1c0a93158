package com.torsaza.xianghuihui.bean;

/**
 * The chosen SKU: its picture (may be empty), price (decimal text) and stock.
 */
public class SkuDetailBean {
    private String img_url;
    private String price;
    private int num;

    public String getImg_url() {
        return img_url;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }
}
