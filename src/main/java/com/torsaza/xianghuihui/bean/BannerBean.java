package com.torsaza.xianghuihui.bean;

/**
 * One page of a classify banner. url is a numeric id kept as text: a goods id for type 1, a
 * brand id for type 2.
 */
public class BannerBean {
    private String pic;
    private String url;
    private int type;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
