/*
 * Fills each row of the refund order list. A row shows a status label chosen from the refund's
 * numeric state, the refund number, and the image, name, spec and quantity of the first goods item
 * in the refund.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.RefundOrderListBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

public class AfterSaleAdapter extends BaseQuickAdapter<RefundOrderListBean, BaseViewHolder> {
  public AfterSaleAdapter(@Nullable List<RefundOrderListBean> data) {
    super(R.layout.item_aftersale_orderlist_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, RefundOrderListBean item) {
    // States 0 to 5 map to refunding, refund completed, refund refused, fill in shipping info,
    // awaiting merchant confirmation and refund cancelled. Any other value sets no status text
    // here.
    switch (item.getState()) {
      case 0:
        helper.setText(R.id.item_afterorderstatus_tv, "退款中");
        break;
      case 1:
        helper.setText(R.id.item_afterorderstatus_tv, "退款完成");
        break;
      case 2:
        helper.setText(R.id.item_afterorderstatus_tv, "退款拒绝");
        break;
      case 3:
        helper.setText(R.id.item_afterorderstatus_tv, "填写物流信息");
        break;
      case 4:
        helper.setText(R.id.item_afterorderstatus_tv, "待商家确认");
        break;
      case 5:
        helper.setText(R.id.item_afterorderstatus_tv, "退款取消");
        break;
    }
    helper.setText(R.id.item_afterorderno_tv, item.getRefund_num());
    // Only the first child item is shown, so the refund's child list must hold at least one entry
    // or get(0) throws.
    RefundOrderListBean.ChildBean childBean = item.get_child().get(0);

    GlideHelper.setDefaultImg(mContext, childBean.getGoods_pic(),
        helper.getView(R.id.item_afterorder_goodiv));
    helper.setText(R.id.item_afterordertitle_tv, childBean.getGoods_name());
    helper.setText(R.id.item_afterorderintro_tv, childBean.getSpec_style());
    // The quantity reads as "x" followed by the amount, so an amount of 2 shows "x2".
    StringBuilder sb = new StringBuilder("x");
    sb.append(String.valueOf(childBean.getAmount()));
    helper.setText(R.id.item_afterorder_numtv, sb);
  }
}
