package com.torsaza.xianghuihui.bean;

/**
 * One row of the big brand list: the brand image and the brand id it opens.
 */
public class RecommendBigbrandBean {
    private String imgurl;
    private int bid;

    public String getImgurl() {
        return imgurl;
    }

    public int getBid() {
        return bid;
    }
}
