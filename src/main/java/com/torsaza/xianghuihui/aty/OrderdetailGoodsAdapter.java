/*
 * Renders one row per ordered item in the order detail list: image, name, spec, quantity as "x"
 * plus the amount, and price with a ￥ prefix. The hasPay flag is fixed at construction and
 * decides, for every row alike, whether the change/refund button is shown and reported as a child
 * click.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.OrderDetailBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

public class OrderdetailGoodsAdapter extends BaseQuickAdapter<OrderDetailBean.ChildBean, BaseViewHolder> {

    private boolean hasPay;

    public OrderdetailGoodsAdapter(@Nullable List<OrderDetailBean.ChildBean> data, boolean hasPay) {
        super(R.layout.item_orderdetail_goodslayout, data);
        this.hasPay = hasPay;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.ChildBean item) {

        GlideHelper.setDefaultImg(mContext,item.getGoods_pic(), helper.getView(R.id.item_orderdetailrv_goodiv));
        helper.setText(R.id.item_orderdetailrv_goodnametv,item.getGoods_name());
        helper.setText(R.id.item_orderdetailrv_gooddesctv,item.getSpec_style());
        helper.setText(R.id.item_orderdetailrv_goodnumtv,"x"+item.getAmount());
        helper.setText(R.id.item_orderdetailrv_goodpricetv,"￥"+item.getPrice());
        // Relabels the button only when the item carries a refund object. Otherwise the row keeps
        // the label it already has.
        if(item.getRefund()!=null) {
            helper.setText(R.id.item_orderdetailrv_goodchangetv, "查看退款进度");
        }

        if(hasPay){//已付款
            // With true, setGone makes the button visible, and addOnClickListener routes its taps
            // to the adapter's child-click listener.
            helper.setGone(R.id.item_orderdetailrv_goodchangetv,true);
            helper.addOnClickListener(R.id.item_orderdetailrv_goodchangetv);

        } else {
            // With false, the button is set to GONE, so unpaid orders show no button and register
            // no click for it.
            helper.setGone(R.id.item_orderdetailrv_goodchangetv,false);
        }

    }
}
