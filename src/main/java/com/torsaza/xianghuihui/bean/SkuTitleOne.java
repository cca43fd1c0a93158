/*
 * Immutable title row naming one specification. getItemType returns GoodSkuAdapter's level-one
 * constant, so the adapter treats it as a title row.
 */
package com.torsaza.xianghuihui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.adapter.GoodSkuAdapter;

/**
 * Specification title row of GoodSkuAdapter (view type 1).
 */
public class SkuTitleOne implements MultiItemEntity {
    private String name;

    public SkuTitleOne(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return GoodSkuAdapter.ARTWORK_LEVEL_ONE;
    }
}
