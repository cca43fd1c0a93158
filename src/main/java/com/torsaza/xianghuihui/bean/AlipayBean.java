package com.torsaza.xianghuihui.bean;

/**
 * The signed order string handed to the Alipay SDK.
 */
public class AlipayBean {
    private String param;

    public String getParam() {
        return param;
    }
}
