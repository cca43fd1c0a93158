/*
 * Describes one entry with int id, bid, is_del and state, plus brand picture, name and description
 * strings.
 */
package com.torsaza.xianghuihui.bean;

public class WantBrandListBean {

    private int id;
    private int bid;
    private int is_del;
    private String brand_pic;
    private String brand_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    /**
     * Exposed as getBrandpic and setBrandpic although the field is brand_pic, so callers will not
     * find it under the field name.
     */
    public String getBrandpic() {
        return brand_pic;
    }

    public void setBrandpic(String brandpic) {
        this.brand_pic = brandpic;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * getDes and setDes read and write description, which is declared together with state at the
     * bottom of the class.
     */
    public String getDes() {
        return description;
    }

    public void setDes(String des) {
        this.description = des;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private String description;
    private int state;
}
