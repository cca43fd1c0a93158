/*
 * Carries an int oid together with four return strings: name, mobile, address and remark.
 */
package com.torsaza.xianghuihui.bean;

public class RefundDeclareBean {

    /**
     * oid is 0 and each string is null until set; the setters store values exactly as given, with
     * no trimming or validation.
     */
    private int oid;
    private String return_name;
    /**
     * Kept as a String, so leading zeros and symbols survive exactly as entered.
     */
    private String return_mobile;
    private String return_address;
    private String return_remark;

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public String getReturn_name() {
        return return_name;
    }

    public void setReturn_name(String return_name) {
        this.return_name = return_name;
    }

    public String getReturn_mobile() {
        return return_mobile;
    }

    public void setReturn_mobile(String return_mobile) {
        this.return_mobile = return_mobile;
    }

    public String getReturn_address() {
        return return_address;
    }

    public void setReturn_address(String return_address) {
        this.return_address = return_address;
    }

    public String getReturn_remark() {
        return return_remark;
    }

    public void setReturn_remark(String return_remark) {
        this.return_remark = return_remark;
    }
}
