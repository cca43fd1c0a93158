/*
 * Read-only search result with two lists: the brands offered as filters and the matching goods.
 * Only FilterBidBean carries changeable state: its selected flag is flipped through setSelected as
 * the user picks brands in the drawer.
 */
package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * Search result: the brands to filter by and the goods found.
 */
public class SearchBean {
    private List<FilterBidBean> filter_bid;
    private List<GoodsBean> goods;

    public List<FilterBidBean> getFilter_bid() {
        return filter_bid;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * One brand of the filter drawer. selected is a local flag, not from the server.
     */
    public static class FilterBidBean {
        private int id;
        private String name;
        /**
         * Starts false, the default, for every parsed brand, so a new result object drops any
         * earlier selection.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * One goods found by the search; price is text and num_sell an int.
     */
    public static class GoodsBean {
        private int id;
        private String goods_pic;
        private String brand_name;
        private String goods_name;
        private String price;
        private int num_sell;

        public int getId() {
            return id;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public int getNum_sell() {
            return num_sell;
        }
    }
}
