package com.torsaza.xianghuihui.bean;

/**
 * Result of adding goods to the cart: the new cart row id as text.
 */
public class BuyResultBean {
    private String cart_id;

    public String getCart_id() {
        return cart_id;
    }
}
