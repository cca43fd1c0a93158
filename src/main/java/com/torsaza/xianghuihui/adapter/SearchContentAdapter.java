/*
 * Binds search-result goods into the same card layout as NewFirstAdapter. It takes the picture,
 * brand, name, price and sold count from SearchBean.GoodsBean.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.SearchBean;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.Utils;

import java.util.List;

public class SearchContentAdapter extends BaseQuickAdapter<SearchBean.GoodsBean,BaseViewHolder> {
    public SearchContentAdapter(@Nullable List<SearchBean.GoodsBean> data) {
        super(R.layout.item_new_first_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.GoodsBean item) {
        GlideHelper.setDefaultImg(mContext,item.getGoods_pic(),helper.getView(R.id.item_newfirst_iv));
        helper.setText(R.id.item_newfirst_tagtv,item.getBrand_name());
        helper.setText(R.id.item_newfirst_introtv,item.getGoods_name());
        // String.valueOf hands the price to setText as text.
        helper.setText(R.id.item_newfirst_pricetv, String.valueOf(item.getPrice()));
        StringBuilder stringBuilder=new StringBuilder("已售");
        int num_sell = item.getNum_sell();
        // Above 9999 the count is divided by 10000 and passed to Utils.twoaccuracy before "万件" is
        // added, so 10000 gives 1.0. Any lower count prints as it is, followed by "件".
        if (num_sell>9999){
            String twoaccuracy = Utils.twoaccuracy((double) num_sell / 10000);
            stringBuilder.append(twoaccuracy).append("万件");
        }else {
            stringBuilder.append(num_sell).append("件");
        }
        helper.setText(R.id.item_newfirst_sale_tv,stringBuilder.toString());
    }
}
