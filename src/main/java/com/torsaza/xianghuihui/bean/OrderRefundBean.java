/*
 * Read-only detail of one after-sale refund. A flat header holds ids, state, money, reasons and
 * return shipping, next to a nested latest tracking step and the refunded goods rows. Nothing has
 * setters, so the screens only read what was parsed. The ChildBean ids are what link this refund
 * back to its order row in later requests.
 */
package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * One refund: type 1 refund only, 2 return and refund; state 0 to 5; times in epoch seconds.
 * delivery_name and delivery_log stay null until the return was sent.
 */
public class OrderRefundBean {
    private int id;
    private int type;
    private int state;
    private int expire_time;
    private int is_received;
    /**
     * Money is text, not a number, so it must be parsed before any arithmetic; the same holds for
     * the goods row's tot_price.
     */
    private String refund_price;
    private String refund_reason;
    private String brand_reason;
    private String order_num;
    private String refund_num;
    private long add_time;
    private String delivery_name;
    private String delivery_num;
    private DeliveryLogBean delivery_log;
    private List<ChildBean> _child;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public int getIs_received() {
        return is_received;
    }

    public String getRefund_price() {
        return refund_price;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public String getBrand_reason() {
        return brand_reason;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getRefund_num() {
        return refund_num;
    }

    public long getAdd_time() {
        return add_time;
    }

    public String getDelivery_name() {
        return delivery_name;
    }

    public String getDelivery_num() {
        return delivery_num;
    }

    /**
     * Null before the return ships; read context and ftime only after a null check.
     */
    public DeliveryLogBean getDelivery_log() {
        return delivery_log;
    }

    /**
     * Returns the list object itself rather than a copy.
     */
    public List<ChildBean> get_child() {
        return _child;
    }

    /**
     * Latest tracking step; ftime is epoch seconds as text.
     */
    public static class DeliveryLogBean {
        private String context;
        /**
         * Must be parsed to a number before it can be formatted as a time; non-numeric text would
         * make that parse throw.
         */
        private String ftime;

        public String getContext() {
            return context;
        }

        public String getFtime() {
            return ftime;
        }
    }

    /**
     * The refunded goods row. RefundDetailActivity passes oid on as coid and id as gid.
     */
    public static class ChildBean {
        private int id;
        private int oid;
        private String goods_pic;
        private String goods_name;
        private String spec_style;
        private String tot_price;

        public int getId() {
            return id;
        }

        public int getOid() {
            return oid;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpec_style() {
            return spec_style;
        }

        public String getTot_price() {
            return tot_price;
        }
    }
}
