/*
 * Binds each address record to one row of the address list. The row shows the receiver, gender and
 * phone, plus a one-line address built from province, city, district and street. Clicks on the
 * row's select and edit areas are registered so that the owning screen's child-click listener can
 * tell them apart.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.AddressBean;

import java.util.List;

public class AddressManageAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

  public AddressManageAdapter(@Nullable List<AddressBean> data) {
    super(R.layout.item_address_manage_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, AddressBean item) {
    // The default label shows only when default_state is 1. In this library, setGone(id, true)
    // makes the view visible and false sets it to gone.
    helper.setGone(R.id.item_am_default_tv, item.getDefault_state() == 1);
    helper.setText(R.id.item_amname_tv, item.getReceiver());
    helper.setText(R.id.item_amgender_tv, item.getGender());
    helper.setText(R.id.item_amphone_tv, item.getMobile());
    StringBuilder sb = new StringBuilder(item.getProvince_name());
    sb.append(" ").append(item.getCity_name()).append(" ").append(item.getDistrict_name()).append(" ")
        .append(item.getAddress());
    helper.setText(R.id.item_amdetail_tv, sb);

    helper.addOnClickListener(R.id.item_addr_select_layout);
    helper.addOnClickListener(R.id.item_addr_edit_layout);
  }
}
