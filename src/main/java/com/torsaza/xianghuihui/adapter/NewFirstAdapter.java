/*
 * Binds a goods card in item_new_first_layout, showing the picture, brand tag, name, price and a
 * sold-count line.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.Utils;

import java.util.List;

/**
 * 新品首发adapter
 */

public class NewFirstAdapter extends BaseQuickAdapter<GoodsBean,BaseViewHolder> {
    public NewFirstAdapter(@Nullable List<GoodsBean> data) {
        super(R.layout.item_new_first_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        GlideHelper.setDefaultImg(mContext,item.getGoods_pic(),helper.getView(R.id.item_newfirst_iv));
        helper.setText(R.id.item_newfirst_tagtv,item.getBrand_name());
        helper.setText(R.id.item_newfirst_introtv,item.getGoods_name());
        // String.valueOf hands the price to setText as text.
        helper.setText(R.id.item_newfirst_pricetv, String.valueOf(item.getPrice()));
        StringBuilder stringBuilder=new StringBuilder("已售");
        int num_sell = item.getNum_sell();
        // Counts above 9999 are shown in units of ten thousand: 12345 becomes 1.2345, goes through
        // Utils.twoaccuracy, and then "万件" is appended. A count of 9999 stays "已售9999件".
        if (num_sell>9999){
            String twoaccuracy = Utils.twoaccuracy((double) num_sell / 10000);
            stringBuilder.append(twoaccuracy).append("万件");
        }else {
            stringBuilder.append(num_sell).append("件");
        }
        helper.setText(R.id.item_newfirst_sale_tv,stringBuilder.toString());
    }
}
