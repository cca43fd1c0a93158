package com.torsaza.xianghuihui.bean;

/**
 * Order counts as decimal text: a to pay, b to ship, c to receive, d to review, e after-sale.
 */
public class OrderCountBean {
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }
}
