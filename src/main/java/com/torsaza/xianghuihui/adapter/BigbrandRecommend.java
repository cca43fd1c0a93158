/*
 * Shows recommended big brands as an image-only list. Each row loads the entry's image URL into
 * its single image view through GlideHelper's brand loader, not the default goods image loader.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.RecommendBigbrandBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

public class BigbrandRecommend extends BaseQuickAdapter<RecommendBigbrandBean, BaseViewHolder> {
  public BigbrandRecommend(@Nullable List<RecommendBigbrandBean> data) {
    super(R.layout.item_bigbrandrecommend_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, RecommendBigbrandBean item) {
    GlideHelper.setDefaultBrand(mContext, item.getImgurl(),
        helper.getView(R.id.item_bigbrand_iv));
  }
}
