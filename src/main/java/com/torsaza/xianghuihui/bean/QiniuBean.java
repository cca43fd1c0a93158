package com.torsaza.xianghuihui.bean;

/**
 * The Qiniu upload token for picture uploads.
 */
public class QiniuBean {
    private String uptoken;

    public String getUptoken() {
        return uptoken;
    }
}
