/*
 * Renders the brand filter chips in the search drawer and styles each chip by its bean's selected
 * flag.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.SearchBean;

import java.util.List;

/**
 * 搜索页面品牌筛选栏adapter
 */

public class SearchDrawerBrandAdapter extends BaseQuickAdapter<SearchBean.FilterBidBean,BaseViewHolder>{

    public SearchDrawerBrandAdapter(@Nullable List<SearchBean.FilterBidBean> data) {
        super(R.layout.item_searchbrandtv_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.FilterBidBean item) {
        // Both branches set the background and the text colour, so a recycled chip never keeps the
        // other state. A changed isSelected value shows only after the row is rebound, for example
        // through notifyDataSetChanged.
        if (item.isSelected()){
            helper.setBackgroundRes(R.id.item_searchbrand_tv,R.drawable.shape_4_main_tv);
            helper.setTextColor(R.id.item_searchbrand_tv,mContext.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.item_searchbrand_tv,R.drawable.shape_2_corner_gray);
            helper.setTextColor(R.id.item_searchbrand_tv,mContext.getResources().getColor(R.color.black_3333));
        }
        helper.setText(R.id.item_searchbrand_tv,item.getName());
    }
}
