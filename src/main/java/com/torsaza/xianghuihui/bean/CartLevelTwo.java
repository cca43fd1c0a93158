/*
 * Holds one goods row of the shopping cart as a multi-type list entity, reporting
 * ShoppingCartAdapter.ARTWORK_LEVEL_TWO so the adapter picks the goods row layout. The constructor
 * sets every field once. Only checked and num have setters, so they are the only state that can
 * change afterwards.
 */
package com.torsaza.xianghuihui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.adapter.ShoppingCartAdapter;

/**
 * Goods row of the shopping cart (view type 2). id is the cart row id, gid the goods id,
 * content the spec text; is_sell, is_del and is_sku_del are the server's 0/1 flags.
 */
public class CartLevelTwo implements MultiItemEntity {
    private String content;
    private int id;
    private String name;
    private String pic;
    /**
     * Local selection state, unlike the server flags below.
     */
    private boolean checked;
    /**
     * Kept as text, with no parsing.
     */
    private String price;
    private int num;
    private int gid;
    private int is_sell;
    private int is_del;
    private int is_sku_del;

    /**
     * Argument order matters: content comes first and the three int flags last, as is_sell,
     * is_del, is_sku_del. Swapping two of the ints still compiles and silently mislabels the row.
     */
    public CartLevelTwo(String content, int id, String name, String pic, boolean checked, String price, int num,
                        int gid, int is_sell, int is_del, int is_sku_del) {
        this.content = content;
        this.id = id;
        this.name = name;
        this.pic = pic;
        this.checked = checked;
        this.price = price;
        this.num = num;
        this.gid = gid;
        this.is_sell = is_sell;
        this.is_del = is_del;
        this.is_sku_del = is_sku_del;
    }

    public String getContent() {
        return content;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    /**
     * No range check, so zero or negative counts are stored as given.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getGid() {
        return gid;
    }

    public int getIs_sell() {
        return is_sell;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_sku_del() {
        return is_sku_del;
    }

    @Override
    public int getItemType() {
        return ShoppingCartAdapter.ARTWORK_LEVEL_TWO;
    }
}
