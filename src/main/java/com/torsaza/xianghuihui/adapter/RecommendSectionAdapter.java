/*
 * Renders the home page expert-recommendation list as one flat sequence of section headers and
 * goods entries. Type 1 entries are RecommendSectionBean headers that open NewGoodsActivity with
 * their "type" extra. Type 2 entries are RecommendLimitBean goods that open GoodsDetailActivity
 * with their "gid" extra. Rows appear in the order of the data list, so each header shows directly
 * above whatever entries follow it there.
 */
package com.torsaza.xianghuihui.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.aty.GoodsDetailActivity;
import com.torsaza.xianghuihui.aty.NewGoodsActivity;
import com.torsaza.xianghuihui.bean.RecommendLimitBean;
import com.torsaza.xianghuihui.bean.RecommendSectionBean;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.Utils;

import java.util.List;

/**
 * 首页 达人推荐
 */

public class RecommendSectionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>{

    /**
     * These are view-type keys. Each entity's getItemType must return one of them, and that value
     * decides which layout is inflated and which cast convert performs.
     */
    public static final int ARTWORK_LEVEL_ONE=1;
    public static final int ARTWORK_LEVEL_TWO=2;
    public RecommendSectionAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ARTWORK_LEVEL_ONE,R.layout.item_recommendsection_headlayout);
        addItemType(ARTWORK_LEVEL_TWO,R.layout.item_recommendsection_childlayout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // A type 1 entity that is not a RecommendSectionBean, or a type 2 entity that is not a
        // RecommendLimitBean, fails here with ClassCastException.
        switch (helper.getItemViewType()){
            case ARTWORK_LEVEL_ONE:
                final RecommendSectionBean recommendSectionBean= (RecommendSectionBean) item;
                helper.setText(R.id.item_rsh_typetv,recommendSectionBean.getName());
                // The listener is replaced on each bind and captures the final bean, so a recycled
                // view opens the item it currently shows.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, NewGoodsActivity.class)
                        .putExtra("type",recommendSectionBean.getType()));
                    }
                });
                break;
            case ARTWORK_LEVEL_TWO:
                final RecommendLimitBean bean= (RecommendLimitBean) item;
                GlideHelper.setDefaultImg(mContext,bean.getPic(),helper.getView(R.id.item_rsc_goods_iv));
                helper.setText(R.id.item_rsc_intro_tv,bean.getName());
                helper.setText(R.id.item_rsc_price_tv,bean.getPrice());
                StringBuilder stringBuilder=new StringBuilder("已售");
                int num_sell =  bean.getSales();
                // This is the same ten-thousand split as the other goods lists: 25000 sales become
                // 2.5 before Utils.twoaccuracy and "万件".
                if (num_sell>9999){
                    String twoaccuracy = Utils.twoaccuracy((double) num_sell / 10000);
                    stringBuilder.append(twoaccuracy).append("万件");
                }else {
                    stringBuilder.append(num_sell).append("件");
                }
                helper.setText(R.id.item_rsc_sale_tv,stringBuilder.toString());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class)
                        .putExtra("gid",bean.getId()));
                    }
                });
                break;
        }
    }
}
