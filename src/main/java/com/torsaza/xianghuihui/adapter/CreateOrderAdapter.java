/*
 * Builds the order confirmation list, one block per cart group. Each block shows the brand name,
 * the group's freight and a total of goods price plus freight, and nests a vertical list of the
 * group's goods. The nested list gets a new linear layout manager and inner adapter on every bind.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.GoodsBuyBean;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.view.CustomItemDecoration;

import java.util.List;

public class CreateOrderAdapter extends BaseQuickAdapter<GoodsBuyBean.CartListBean, BaseViewHolder> {

  public CreateOrderAdapter(@Nullable List<GoodsBuyBean.CartListBean> data) {
    super(R.layout.item_createorder_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, GoodsBuyBean.CartListBean item) {
    helper.setText(R.id.item_co_brandtv, item.getBrand().getBrand_name());
    helper.setText(R.id.item_co_transporttv, String.valueOf(item.getTotal_freight()));
    // The total adds the goods price and the freight before converting to text, so goods of 100
    // with freight of 10 show their sum, 110.
    helper.setText(R.id.item_co_totaltv,
        String.valueOf(item.getTotal_goods_price() + item.getTotal_freight()));
    RecyclerView recyclerView = helper.getView(R.id.item_co_goodrv);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    // A block bound again keeps the divider it already has.
    if (recyclerView.getItemDecorationCount() == 0) {
      recyclerView.addItemDecoration(new CustomItemDecoration(mContext, LinearLayoutManager.VERTICAL));
    }
    InnerAdapter innerAdapter = new InnerAdapter(item.getGoods());
    recyclerView.setAdapter(innerAdapter);
  }

  /**
   * Binds one goods line inside a cart group, showing its image, name, spec, price and quantity.
   */
  class InnerAdapter extends BaseQuickAdapter<GoodsBuyBean.CartListBean.GoodsBean, BaseViewHolder> {

    public InnerAdapter(@Nullable List<GoodsBuyBean.CartListBean.GoodsBean> data) {
      super(R.layout.item_goodsbuy_childlayout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBuyBean.CartListBean.GoodsBean item) {
      GlideHelper.setDefaultImg(mContext, item.getGoods_pic(), helper.getView(R.id.item_subrv_goodiv));
      helper.setText(R.id.item_subrv_goodnametv, item.getGoods_name());
      helper.setText(R.id.item_subrv_gooddesctv, item.getSpec_style());
      // The price is prefixed with the yuan sign, and the quantity reads "x " plus the count, so 3
      // shows "x 3".
      helper.setText(R.id.item_subrv_goodpricetv, "￥" + item.getPrice());
      helper.setText(R.id.item_subrv_goodnumtv, "x " + item.getNum());
    }
  }
}
