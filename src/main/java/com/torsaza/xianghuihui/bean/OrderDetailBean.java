/*
 * Read-only model of one order: state, money, delivery and payment at the top level, with nested
 * types for the latest tracking step, the brand and each goods row. Only ChildBean changes after
 * parsing. Its star and input have setters that the review screen writes while the user fills in a
 * review. Its picture list starts empty and is handed out live, so images are added to it in
 * place. Being transient, those three fields are left out of Java serialization and, by default,
 * out of Gson mapping.
 */
package com.torsaza.xianghuihui.bean;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One order with its brand, goods (key _child), delivery and payment data. Times are epoch
 * seconds; tot_price and freight are decimal text; pay_type 1 is Alipay, anything else WeChat.
 * delivery_log is null before shipping.
 */
public class OrderDetailBean {
    private int state;
    private String order_num;
    private long add_time;
    private int expire_time;
    private String tot_price;
    private String freight;
    private int pay_type;
    private String receiver;
    private String mobile;
    private String address;
    private String delivery_num;
    private DeliveryLogBean delivery_log;
    private BrandBean brand;
    /**
     * Leading underscore matches the JSON key; get_child returns this list object itself, so a
     * caller's changes show in the bean.
     */
    private List<ChildBean> _child;

    public int getState() {
        return state;
    }

    public String getOrder_num() {
        return order_num;
    }

    public long getAdd_time() {
        return add_time;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public String getTot_price() {
        return tot_price;
    }

    public String getFreight() {
        return freight;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getDelivery_num() {
        return delivery_num;
    }

    /**
     * The whole object is absent before shipping, so check for null before reading context or
     * time.
     */
    public DeliveryLogBean getDelivery_log() {
        return delivery_log;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public List<ChildBean> get_child() {
        return _child;
    }

    /**
     * Latest tracking step of the order; time is kept as the text it arrives as.
     */
    public static class DeliveryLogBean {
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * Brand the order belongs to; id is the brand id.
     */
    public static class BrandBean {
        private int id;
        private String brand_name;

        public int getId() {
            return id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }

    /**
     * One goods row of the order. refund is null while the row has no refund. imageItemList,
     * star and input are the review screen's own state, not sent by the server.
     */
    public static class ChildBean {
        private int id;
        private int gid;
        private String goods_name;
        private String goods_pic;
        private String spec_style;
        private String price;
        private int amount;
        private RefundBean refund;
        /**
         * Initialized here, so a ChildBean built with new always has a non-null, empty list ready
         * to receive picked images.
         */
        private transient List<ImageItem> imageItemList = new ArrayList<>();
        /**
         * Stays 0 until setStar is called, so 0 means no rating chosen yet.
         */
        private transient int star;
        /**
         * Stays null until setInput is called; readers should treat null as no text entered.
         */
        private transient String input;

        public int getId() {
            return id;
        }

        public int getGid() {
            return gid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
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

        /**
         * Check for null before calling getFid, since rows without a refund carry none.
         */
        public RefundBean getRefund() {
            return refund;
        }

        /**
         * Returns the live list, not a copy; adding to it changes this row.
         */
        public List<ImageItem> getImageItemList() {
            return imageItemList;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getInput() {
            return input;
        }

        public void setInput(String input) {
            this.input = input;
        }

        /**
         * The refund of a goods row; fid is the refund id.
         */
        public static class RefundBean {
            /**
             * Only field of the refund that is read; other refund data is not mapped here.
             */
            private int fid;

            public int getFid() {
                return fid;
            }
        }
    }
}
