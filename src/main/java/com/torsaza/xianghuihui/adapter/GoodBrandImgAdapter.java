/*
 * Shows the goods detail's news pictures as a simple image list. Each row loads one entry's
 * picture URL into its single image view through GlideHelper's default goods image loader.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.GoodDetailBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

public class GoodBrandImgAdapter extends BaseQuickAdapter<GoodDetailBean.GoodsNewsPicBean, BaseViewHolder> {
  public GoodBrandImgAdapter(@Nullable List<GoodDetailBean.GoodsNewsPicBean> data) {
    super(R.layout.item_simple_img_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, GoodDetailBean.GoodsNewsPicBean item) {
    GlideHelper.setDefaultImg(mContext, item.getGoods_pic(), helper.getView(R.id.item_simple_iv));
  }
}
