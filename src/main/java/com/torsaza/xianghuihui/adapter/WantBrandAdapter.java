/*
 * Binds the list of wanted brands, showing each brand's logo through GlideHelper's brand default,
 * its name, its description and a deleted marker.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.WantBrandListBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

//       我想要的   品牌的适配器

public class WantBrandAdapter extends BaseQuickAdapter<WantBrandListBean, BaseViewHolder> {

    public WantBrandAdapter(@Nullable List<WantBrandListBean> data) {
        super(R.layout.item_wantbrand_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WantBrandListBean item) {

        GlideHelper.setDefaultBrand(mContext, item.getBrandpic(), helper.getView(R.id.item_wantbrand_iv));

        helper.setText(R.id.item_wantbrand_nametv, item.getBrand_name());

        helper.setText(R.id.item_wantbrand_subtitletv, item.getDes());


        // The marker shows only when is_del is exactly 1; any other value hides it. Both branches
        // are set so that a recycled row never keeps a stale marker.
        if (item.getIs_del() == 1) {
            helper.setGone(R.id.item_wantbrand_isdel_tv, true);
        }else {
            helper.setGone(R.id.item_wantbrand_isdel_tv, false);
        }


    }


}
