/*
 * Read-only entry of the after-sale list: refund identity and state at the top, with nested goods
 * lines holding picture, name, spec text and amount. Everything is parsed data read only through
 * getters.
 */
package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * One refund of the after-sale list: id, state (0 to 5), refund number and its goods (key
 * _child).
 */
public class RefundOrderListBean {
    private int id;
    private int state;
    private String refund_num;
    private List<ChildBean> _child;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getRefund_num() {
        return refund_num;
    }

    /**
     * Returns the list object itself, shared with the caller.
     */
    public List<ChildBean> get_child() {
        return _child;
    }

    public static class ChildBean {
        private String goods_pic;
        private String goods_name;
        private String spec_style;
        /**
         * An int count, unlike the text used for prices in the other order beans.
         */
        private int amount;

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpec_style() {
            return spec_style;
        }

        public int getAmount() {
            return amount;
        }
    }
}
