/*
 * Mirrors the order confirmation response. Its nested AddressBean, CartListBean and GoodsBean
 * share names with top-level classes of the same package but carry fewer fields. Importing those
 * top-level classes into a file that also uses these nested ones makes the simple names clash, so
 * qualify them, for example as GoodsBuyBean.AddressBean. Group totals are doubles, while each
 * goods price is text.
 */
package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * Order confirmation data: the delivery address (null when the user has none) and the goods
 * grouped by brand with each group's goods total and freight.
 */
public class GoodsBuyBean {
    /**
     * Any getter call here without a null check fails for a user with no saved address.
     */
    private AddressBean address;
    private List<CartListBean> cart_list;

    public AddressBean getAddress() {
        return address;
    }

    public List<CartListBean> getCart_list() {
        return cart_list;
    }

    public static class AddressBean {
        private int id;
        private String receiver;
        private String mobile;
        private String province_name;
        private String city_name;
        private String address;

        public int getId() {
            return id;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class CartListBean {
        private BrandBean brand;
        /**
         * These are doubles, so sums can show binary rounding; 0.1 + 0.2 gives
         * 0.30000000000000004, so format before display.
         */
        private double total_goods_price;
        private double total_freight;
        private List<GoodsBean> goods;

        public BrandBean getBrand() {
            return brand;
        }

        public double getTotal_goods_price() {
            return total_goods_price;
        }

        public double getTotal_freight() {
            return total_freight;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class BrandBean {
            private String brand_name;

            public String getBrand_name() {
                return brand_name;
            }
        }

        /**
         * One goods row; id is its cart row id.
         */
        public static class GoodsBean {
            private int id;
            private String goods_pic;
            private String goods_name;
            private String spec_style;
            /**
             * Text, unlike the double totals of its group.
             */
            private String price;
            private int num;

            public int getId() {
                return id;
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

            public String getPrice() {
                return price;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
