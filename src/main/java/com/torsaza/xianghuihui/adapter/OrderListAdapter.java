/*
 * Binds one order row: the order number, a status label and up to two action buttons chosen by the
 * numeric state, then a goods area and the total price. The goods area depends on the number of
 * child items. One item shows a picture with its title and spec, and two or more show only
 * pictures. Both buttons are registered as child-click views, so taps reach the adapter's
 * item-child click listener. That listener has to use the row's state to know which action the
 * label stood for.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.OrderListBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

/**
 * 订单列表adapter
 */

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean,BaseViewHolder> {
    public OrderListAdapter(@Nullable List<OrderListBean> data) {
        super(R.layout.item_list_order_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean item) {

        helper.setText(R.id.item_orderno_tv,item.getOrder_num());

        // Each case sets the visibility of both buttons, because a recycled row may still carry
        // the previous order's buttons. In BaseViewHolder, setGone(id, true) shows the view and
        // false removes it from layout. Text is set only on buttons that end up visible. A state
        // outside 0 to 10 matches no case and leaves the status and buttons as the recycled view
        // last had them.
        switch (item.getState()){
            case 0://待付款
                helper.setText(R.id.item_orderstatus_tv,"待付款");
                helper.setText(R.id.item_orderfirst_tv,"取消订单");
                helper.setText(R.id.item_ordersecond_tv,"付款");
                helper.setGone(R.id.item_orderfirst_tv,true);
                helper.setGone(R.id.item_ordersecond_tv,true);
                break;
            case 1://待发货
                helper.setText(R.id.item_orderstatus_tv,"待发货");
                helper.setGone(R.id.item_orderfirst_tv,false);
                helper.setText(R.id.item_ordersecond_tv,"取消订单");
                helper.setGone(R.id.item_ordersecond_tv,true);
                break;
            case 2://待收货
                helper.setText(R.id.item_orderstatus_tv,"待收货");
                helper.setText(R.id.item_orderfirst_tv,"追踪物流");
                helper.setText(R.id.item_ordersecond_tv,"确认收货");
                helper.setGone(R.id.item_orderfirst_tv,true);
                helper.setGone(R.id.item_ordersecond_tv,true);
                break;
            case 3://待评价
                helper.setText(R.id.item_orderstatus_tv,"待评价");
                helper.setText(R.id.item_orderfirst_tv,"评价");
                helper.setText(R.id.item_ordersecond_tv,"删除订单");
                helper.setGone(R.id.item_orderfirst_tv,true);
                helper.setGone(R.id.item_ordersecond_tv,true);
                break;
            case 4://已完成
                helper.setText(R.id.item_orderstatus_tv,"已完成");
                helper.setText(R.id.item_ordersecond_tv,"删除订单");
                helper.setGone(R.id.item_orderfirst_tv,false);
                helper.setGone(R.id.item_ordersecond_tv,true);
                break;
            case 5://交易关闭
                helper.setText(R.id.item_orderstatus_tv,"交易关闭");
                helper.setGone(R.id.item_orderfirst_tv,false);
                helper.setGone(R.id.item_ordersecond_tv,true);
                helper.setText(R.id.item_ordersecond_tv,"删除订单");
                break;
            // States 5 and 6 render identically.
            case 6://交易关闭
                helper.setText(R.id.item_orderstatus_tv,"交易关闭");
                helper.setGone(R.id.item_orderfirst_tv,false);
                helper.setGone(R.id.item_ordersecond_tv,true);
                helper.setText(R.id.item_ordersecond_tv,"删除订单");
                break;
            case 7://退款中
                helper.setText(R.id.item_orderstatus_tv,"退款中");
                helper.setGone(R.id.item_orderfirst_tv,false);
                helper.setText(R.id.item_ordersecond_tv,"查看进度");
                helper.setGone(R.id.item_ordersecond_tv,true);
                break;
            // Refused (8) and refunded (9) orders show no buttons at all.
            case 8://拒绝退款
                helper.setText(R.id.item_orderstatus_tv,"拒绝退款");
                helper.setGone(R.id.item_orderfirst_tv,false);
                helper.setGone(R.id.item_ordersecond_tv,false);
                break;
            case 9://退款完成
                helper.setText(R.id.item_orderstatus_tv,"已退款");
                helper.setGone(R.id.item_orderfirst_tv,false);
                helper.setGone(R.id.item_ordersecond_tv,false);
                break;
            // State 10 keeps only the second button, relabelled "退款进度".
            case 10://取消订单
                helper.setText(R.id.item_orderstatus_tv,"取消中");
                helper.setGone(R.id.item_orderfirst_tv,false);
                helper.setGone(R.id.item_ordersecond_tv,true);
                helper.setText(R.id.item_ordersecond_tv,"退款进度");
                break;
        }
        // These are registered on every bind. The same two ids carry different actions across
        // states: the second button means pay in state 0 but confirm receipt in state 2.
        helper.addOnClickListener(R.id.item_orderfirst_tv);
        helper.addOnClickListener(R.id.item_ordersecond_tv);
        List<OrderListBean.ChildBean> child = item.get_child();
        // A single item shows its title and spec text. Two or more items hide that text and show
        // one thumbnail per item, at most three.
        if (child.size()<=1){
            // This branch needs at least one child, since child.get(0) is read. It shows the intro
            // layout again and hides the second and third thumbnails that a multi-item row may
            // have left visible.
            helper.setGone(R.id.item_orderintro_layout,true);
            helper.setGone(R.id.item_order_twoimgiv,false);
            helper.setGone(R.id.item_order_threeimgiv,false);
            GlideHelper.setDefaultImg(mContext, child.get(0).getGoods_pic(),helper.getView(R.id.item_order_oneimgiv));
            helper.setText(R.id.item_ordertitle_tv,child.get(0).getGoods_name());
            helper.setText(R.id.item_orderintro_tv,child.get(0).getSpec_style());
        }else {
            helper.setGone(R.id.item_orderintro_layout,false);
            // Exactly two children fill two thumbnails and hide the third. With four or more
            // children, the branch below shows only the first three.
            if (child.size()==2){
                helper.setGone(R.id.item_order_twoimgiv,true);
                helper.setGone(R.id.item_order_threeimgiv,false);
                GlideHelper.setDefaultImg(mContext, child.get(0).getGoods_pic(),helper.getView(R.id.item_order_oneimgiv));
                GlideHelper.setDefaultImg(mContext, child.get(1).getGoods_pic(),helper.getView(R.id.item_order_twoimgiv));
            }else if (child.size()>=3){
                helper.setGone(R.id.item_order_twoimgiv,true);
                helper.setGone(R.id.item_order_threeimgiv,true);
                GlideHelper.setDefaultImg(mContext, child.get(0).getGoods_pic(),helper.getView(R.id.item_order_oneimgiv));
                GlideHelper.setDefaultImg(mContext, child.get(1).getGoods_pic(),helper.getView(R.id.item_order_twoimgiv));
                GlideHelper.setDefaultImg(mContext, child.get(2).getGoods_pic(),helper.getView(R.id.item_order_threeimgiv));
            }
        }
        // The total is set exactly as getTot_price returns it, with no formatting here.
        helper.setText(R.id.item_ordersum_tv,item.getTot_price());
    }

    /**
     * Binds each child's goods picture into item_imgiv of item_img_layout, one cell per child.
     */
    class InnerAdapter extends BaseQuickAdapter<OrderListBean.ChildBean,BaseViewHolder>{
        public InnerAdapter(@Nullable List<OrderListBean.ChildBean> data) {
            super(R.layout.item_img_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListBean.ChildBean item) {
            GlideHelper.setDefaultImg(mContext,item.getGoods_pic(),helper.getView(R.id.item_imgiv));
        }
    }
}
