/*
 * Holds a single guide text string behind a plain getter and setter.
 */
package com.torsaza.xianghuihui.bean;

public class AfterBuyGuideBean {
    private String guidetext;

    public String getGuidetext() {
        return guidetext;
    }

    public void setGuidetext(String guidetext) {
        this.guidetext = guidetext;
    }
}
