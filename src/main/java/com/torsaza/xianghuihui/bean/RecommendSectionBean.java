package com.torsaza.xianghuihui.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.adapter.RecommendSectionAdapter;

/**
 * Header row of a recommend section (view type 1); its goods rows are the sub items. type is
 * the list name NewGoodsActivity opens ("newgoods" or "hotrecommend").
 */
public class RecommendSectionBean extends AbstractExpandableItem<RecommendLimitBean> implements MultiItemEntity {
    private String name;
    private String type;

    public RecommendSectionBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public int getItemType() {
        return RecommendSectionAdapter.ARTWORK_LEVEL_ONE;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
