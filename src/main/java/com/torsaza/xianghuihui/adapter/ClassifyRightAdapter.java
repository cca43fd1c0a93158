/*
 * Fills the second-level category panel in sections. Header entries show their header text, and
 * item entries show the wrapped category's name and icon, loaded through GlideHelper's brand
 * loader. The base section adapter picks convertHead or convert for each entry.
 */
package com.torsaza.xianghuihui.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.SecondClassifySectionBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

public class ClassifyRightAdapter extends BaseSectionQuickAdapter<SecondClassifySectionBean, BaseViewHolder> {

  public ClassifyRightAdapter(int layoutResId, int sectionHeadResId, List<SecondClassifySectionBean> data) {
    super(layoutResId, sectionHeadResId, data);
  }

  @Override
  protected void convertHead(BaseViewHolder helper, SecondClassifySectionBean item) {
    helper.setText(R.id.item_csh_tv, item.header);
  }

  @Override
  protected void convert(BaseViewHolder helper, SecondClassifySectionBean item) {
    helper.setText(R.id.item_cc_tv, item.t.getClassify_name());
    GlideHelper.setDefaultBrand(mContext, item.t.getIcon(), helper.getView(R.id.item_cc_iv));
  }
}
