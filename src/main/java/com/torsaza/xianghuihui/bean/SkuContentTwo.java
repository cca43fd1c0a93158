/*
 * Immutable row for one choice under a specification title, holding its name and whether it is
 * checked. getItemType tells GoodSkuAdapter to treat it as a level-two row.
 */
package com.torsaza.xianghuihui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.adapter.GoodSkuAdapter;

/**
 * Specification choice row of GoodSkuAdapter (view type 2).
 */
public class SkuContentTwo implements MultiItemEntity {
    private String name;
    /**
     * Fixed at construction with no setter, so showing a new selection means building a new row.
     */
    private boolean checked;

    public SkuContentTwo(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public int getItemType() {
        return GoodSkuAdapter.ARTWORK_LEVEL_TWO;
    }
}
