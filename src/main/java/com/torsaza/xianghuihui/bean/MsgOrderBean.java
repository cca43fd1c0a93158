/*
 * Holds one order message: a timestamp plus a nested order with its goods list, where each goods
 * has a text price and an int amount.
 */
package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * One order message: its time (epoch seconds) and the order it is about.
 */
public class MsgOrderBean {
    /**
     * Held as long, unlike the int add_time in GoodCommentBean, so multiplying by 1000 to get
     * milliseconds stays in range.
     */
    private long add_time;
    private DataBean data;

    public long getAdd_time() {
        return add_time;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The order: id, number, state (0 to 10) and its goods under the key _child.
     */
    public static class DataBean {
        private int id;
        private String order_num;
        /**
         * No constants name its eleven values here, so code that branches on it compares raw
         * numbers.
         */
        private int state;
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

        public List<ChildBean> get_child() {
            return _child;
        }

        public static class ChildBean {
            private String goods_pic;
            private String goods_name;
            private String spec_style;
            /**
             * Text, so a line total needs parsing first; for example, "12.50" with amount 2 gives
             * 25.00.
             */
            private String price;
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

            public String getPrice() {
                return price;
            }

            public int getAmount() {
                return amount;
            }
        }
    }
}
