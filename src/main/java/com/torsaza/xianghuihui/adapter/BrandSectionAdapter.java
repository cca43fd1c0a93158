/*
 * Drives a sectioned brand list in which each entry is either a header or a brand. A header row
 * shows its header text, and a brand row shows the wrapped brand's name and its logo, loaded with
 * GlideHelper's brand loader. The base section adapter routes each entry to convertHead or
 * convert.
 */
package com.torsaza.xianghuihui.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.BrandHeadBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

public class BrandSectionAdapter extends BaseSectionQuickAdapter<BrandHeadBean, BaseViewHolder> {
  public BrandSectionAdapter(int layoutResId, int sectionHeadResId, List<BrandHeadBean> data) {
    super(layoutResId, sectionHeadResId, data);
  }

  @Override
  protected void convertHead(BaseViewHolder helper, BrandHeadBean item) {
    helper.setText(R.id.item_brand_parent_tv, item.header);
  }

  @Override
  protected void convert(BaseViewHolder helper, BrandHeadBean item) {
    helper.setText(R.id.item_brand_name_tv, item.t.getBrand_name());
    GlideHelper.setDefaultBrand(mContext, item.t.getBrand_pic(), helper.getView(R.id.item_brand_iv));
  }
}
