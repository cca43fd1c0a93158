/*
 * Read-only summary of one order for the order list. It has a nested type for each goods line
 * giving picture, name and chosen spec text. Values arrive in the private fields and are only read
 * through getters.
 */
package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * One order of the order list: id, number, state (0 to 10), total and its goods (key _child).
 */
public class OrderListBean {
    private int id;
    private String order_num;
    private int state;
    private String tot_price;
    private List<ChildBean> _child;

    public int getId() {
        return id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getState() {
        return state;
    }

    public String getTot_price() {
        return tot_price;
    }

    /**
     * Returns the list object itself, shared with the caller, so it should not be modified unless
     * this bean is meant to change.
     */
    public List<ChildBean> get_child() {
        return _child;
    }

    public static class ChildBean {
        private String goods_pic;
        private String goods_name;
        private String spec_style;

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpec_style() {
            return spec_style;
        }
    }
}
