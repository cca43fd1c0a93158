/*
 * Binds one home menu cell: the category icon, loaded through GlideHelper with its default image,
 * and the category name. It uses the same HomeMenuBean as LevelTwomenuAdapter; only the layout and
 * view ids differ.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.HomeMenuBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<HomeMenuBean, BaseViewHolder> {
  public HomeMenuAdapter(@Nullable List<HomeMenuBean> data) {
    super(R.layout.item_home_menu_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, HomeMenuBean item) {
    GlideHelper.setDefaultImg(mContext,item.getIcon(), helper.getView(R.id.item_menu_icon));
    helper.setText(R.id.item_menu_text, item.getClassify_name());
  }
}
