package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * One brand group of the cart list: the brand and its goods rows.
 */
public class CartListBean {
    private BrandBean brand;
    private List<GoodsBean> goods;

    public BrandBean getBrand() {
        return brand;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class BrandBean {
        private int id;
        private String brand_name;
        private String uuid;
        private String brand_pic;

        public int getId() {
            return id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getUuid() {
            return uuid;
        }

        public String getBrand_pic() {
            return brand_pic;
        }
    }

    /**
     * One cart row. id is the cart row id, gid the goods id. is_sell is 1 while on sale, is_del
     * and is_del_sku are 1 once the goods or its SKU was removed.
     */
    public static class GoodsBean {
        private int id;
        private int gid;
        private String goods_name;
        private String goods_pic;
        private String spec_style;
        private String price;
        private int num;
        private int is_sell;
        private int is_del;
        private int is_del_sku;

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

        public int getNum() {
            return num;
        }

        public int getIs_sell() {
            return is_sell;
        }

        public int getIs_del() {
            return is_del;
        }

        public int getIs_del_sku() {
            return is_del_sku;
        }
    }
}
