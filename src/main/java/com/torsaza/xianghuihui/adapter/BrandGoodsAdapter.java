/*
 * Binds a brand's goods to product cards showing the image, brand tag, name, price and a sold
 * count. The count switches to units of ten thousand once sales pass 9999.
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

public class BrandGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

  public BrandGoodsAdapter(@Nullable List<GoodsBean> data) {
    super(R.layout.item_new_first_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, GoodsBean item) {
    GlideHelper.setDefaultImg(mContext, item.getGoods_pic(), helper.getView(R.id.item_newfirst_iv));
    helper.setText(R.id.item_newfirst_tagtv, item.getBrand_name());
    helper.setText(R.id.item_newfirst_introtv, item.getGoods_name());
    helper.setText(R.id.item_newfirst_pricetv, String.valueOf(item.getPrice()));
    StringBuilder sb = new StringBuilder("已售");
    int num_sell = item.getNum_sell();
    // Counts of 10000 and up are divided by 10000 and formatted by Utils.twoaccuracy before the
    // ten-thousand suffix, so 12345 passes 1.2345 to it. A count of 9999 or less is shown as is,
    // followed by the piece suffix.
    if (num_sell > 9999) {
      String twoaccuracy = Utils.twoaccuracy((double) num_sell / 10000);
      sb.append(twoaccuracy);
      sb.append("万件");
    } else {
      sb.append(num_sell);
      sb.append("件");
    }
    helper.setText(R.id.item_newfirst_sale_tv, sb.toString());
  }
}
