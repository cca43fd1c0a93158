/*
 * Renders after-sale guide entries one row each, and each row shows only the entry's guide text in
 * a single text view.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.AfterBuyGuideBean;

import java.util.List;

public class AfterBuyGuideAdapter extends BaseQuickAdapter<AfterBuyGuideBean, BaseViewHolder> {
  public AfterBuyGuideAdapter(@Nullable List<AfterBuyGuideBean> data) {
    super(R.layout.item_aftersale_guidelayout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, AfterBuyGuideBean item) {
    helper.setText(R.id.item_aftersaleguide_tv, item.getGuidetext());
  }
}
