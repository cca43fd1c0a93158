/*
 * Binds a product grid cell with its image, name, price and a sold-count line.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.Utils;

import java.util.List;

public class GridGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
  public GridGoodsAdapter(@Nullable List<GoodsBean> data) {
    super(R.layout.item_goods_grid_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, GoodsBean item) {
    GlideHelper.setDefaultImg(mContext, item.getGoods_pic(), helper.getView(R.id.item_grid_goods_iv));
    helper.setText(R.id.item_grid_goods_intro_tv, item.getGoods_name());
    helper.setText(R.id.item_grid_goods_price_tv, item.getPrice());
    StringBuilder sb=new StringBuilder("已售");
    int num = item.getNum_sell();
    // Counts of 10000 or more are shown in units of ten thousand. For example, 12345 becomes
    // 1.2345, which Utils.twoaccuracy formats before the unit suffix is added. A count of 9999 is
    // shown as is.
    if (num>9999){
      double v = num/10000d;
      String twoaccuracy = Utils.twoaccuracy(v);
      sb.append(twoaccuracy);
      sb.append("万件");
    }else {
      sb.append(num);
      sb.append("件");
    }
    helper.setText(R.id.item_gridgoods_sale_tv, sb.toString());
  }
}
