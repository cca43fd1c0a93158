package com.torsaza.xianghuihui.bean;

/**
 * The splash picture url.
 */
public class SplashBean {
    private String pic;

    public String getPic() {
        return pic;
    }
}
