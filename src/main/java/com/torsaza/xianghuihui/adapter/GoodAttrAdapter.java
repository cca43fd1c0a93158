/*
 * Lists a goods item's attributes as key and value rows, with each attribute's name in the key
 * text view and its data in the value text view.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.GoodDetailBean;

import java.util.List;

public class GoodAttrAdapter extends BaseQuickAdapter<GoodDetailBean.AttributesBean, BaseViewHolder> {
  public GoodAttrAdapter(@Nullable List<GoodDetailBean.AttributesBean> data) {
    super(R.layout.item_gooddetail_attr_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, GoodDetailBean.AttributesBean item) {
    helper.setText(R.id.item_goodattr_key, item.getName());
    helper.setText(R.id.item_goodattr_value, item.getData());
  }
}
