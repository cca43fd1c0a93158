/*
 * Binds the list of wanted goods, showing each item's picture through GlideHelper, its brand name,
 * its item name, its price and a deleted marker.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.WantGoodBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

//      我想要的商品

public class WantGoodAdapter extends BaseQuickAdapter<WantGoodBean, BaseViewHolder> {

    public WantGoodAdapter(@Nullable List<WantGoodBean> data) {
        super(R.layout.item_wantgood_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WantGoodBean item) {

        GlideHelper.setDefaultImg(mContext, item.getGoods_pic(), helper.getView(R.id.item_wantgood_iv));

        helper.setText(R.id.item_wantgood_brandnametv, item.getBrand_name());

        helper.setText(R.id.item_wantgood_goodnametv, item.getGoods_name());

        // The price is shown as given behind a yuan sign, for example "99" becomes "￥99".
        helper.setText(R.id.item_wantgood_pricetv, "￥" + item.getPrice());

        // The marker shows only when is_del is 1. Both branches set visibility because rows are
        // recycled.
        if (item.getIs_del() == 1) {
            helper.setGone(R.id.item_wantgood_isdel_tv, true);
        } else {
            helper.setGone(R.id.item_wantgood_isdel_tv, false);
        }

    }
}
