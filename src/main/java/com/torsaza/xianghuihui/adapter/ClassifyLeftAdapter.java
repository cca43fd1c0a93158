/*
 * Renders the first-level category column, where each row shows the category name and reflects the
 * bean's checked flag.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.FirstClassifyBean;

import java.util.List;

public class ClassifyLeftAdapter extends BaseQuickAdapter<FirstClassifyBean, BaseViewHolder> {

  public ClassifyLeftAdapter(@Nullable List<FirstClassifyBean> data) {
    super(R.layout.item_classify_left_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, FirstClassifyBean item) {
    helper.setText(R.id.item_one_level_tv, item.getClassify_name());
    // A checked row shows its indicator view on a white background, while other rows hide the
    // indicator on light gray. The flag lives on the bean, so the owning screen must update it and
    // refresh the rows to move the highlight.
    if (item.isChecked()) {
      helper.setVisible(R.id.item_one_level_view, true);
      helper.setBackgroundColor(R.id.item_layout, mContext.getResources().getColor(R.color.white));
    } else {
      helper.setVisible(R.id.item_one_level_view, false);
      helper.setBackgroundColor(R.id.item_layout, mContext.getResources().getColor(R.color.gray_f3f4f5));
    }
  }
}
