package com.torsaza.xianghuihui.bean;

/**
 * One page of the recommend banner. url_id is a numeric id kept as text: a goods id for type 1,
 * a brand id for type 2.
 */
public class RecommendBannerBean {
    private String imgurl;
    private String url_id;
    private int type;

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl_id() {
        return url_id;
    }

    public int getType() {
        return type;
    }
}
