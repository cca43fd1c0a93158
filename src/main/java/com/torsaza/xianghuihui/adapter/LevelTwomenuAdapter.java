/*
 * Binds a second-level menu cell from a HomeMenuBean, showing the category name and its icon
 * through GlideHelper's default-image loader. It differs from HomeMenuAdapter only in its layout
 * and view ids.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.HomeMenuBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

public class LevelTwomenuAdapter extends BaseQuickAdapter<HomeMenuBean, BaseViewHolder> {
  public LevelTwomenuAdapter(@Nullable List<HomeMenuBean> data) {
    super(R.layout.item_leveltwo_menu_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, HomeMenuBean item) {
    helper.setText(R.id.item_leveltwomenu_text, item.getClassify_name());
    GlideHelper.setDefaultImg(mContext,item.getIcon(), helper.getView(R.id.item_leveltwomenu_icon));
  }
}
