package com.torsaza.xianghuihui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.adapter.RecommendSectionAdapter;

/**
 * Goods row under a recommend section (view type 2), built from a GoodsBean. price is shown as
 * it comes; sales is the sold count.
 */
public class RecommendLimitBean implements MultiItemEntity {
    private int id;
    private String name;
    private String pic;
    private String price;
    private int sales;

    public RecommendLimitBean(int id, String name, String pic, String price, int sales) {
        this.id = id;
        this.name = name;
        this.pic = pic;
        this.price = price;
        this.sales = sales;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public int getSales() {
        return sales;
    }

    @Override
    public int getItemType() {
        return RecommendSectionAdapter.ARTWORK_LEVEL_TWO;
    }
}
