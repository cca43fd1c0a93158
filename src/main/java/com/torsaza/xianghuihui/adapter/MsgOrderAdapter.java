/*
 * Shows order notifications. Each one has a title built from the order number and a state label,
 * the notice time, and a nested list of the order's goods with image, name, spec, price and
 * quantity. Each bind replaces the nested list's layout manager and adapter with new ones built
 * from the order's child list.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.MsgOrderBean;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.view.CustomItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsgOrderAdapter extends BaseQuickAdapter<MsgOrderBean, BaseViewHolder> {
    public MsgOrderAdapter(@Nullable List<MsgOrderBean> data) {
        super(R.layout.item_msg_orderlayout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgOrderBean item) {
        // The title is this prefix, then the order number, then the state label, with no separator
        // between the last two.
        StringBuilder sb=new StringBuilder("订单 ");
        MsgOrderBean.DataBean data = item.getData();
        sb.append(data.getOrder_num()+"");
        int state = data.getState();
        // States 0 to 10 each map to a label; any other value leaves only the prefix and the order
        // number.
        switch (state){
            case 0:
                sb.append("待付款");
                break;
            case 1:
                sb.append("待发货");
                break;
            case 2:
                sb.append("待收货");
                break;
            case 3:
                sb.append("待评价");
                break;
            case 4:
                sb.append("已完成");
                break;
            case 5:
                sb.append("已取消（未付款）");
                break;
            case 6:
                sb.append("已取消（退款）");
                break;
            case 7:
                sb.append("退款中");
                break;
            case 8:
                sb.append("拒绝退款");
                break;
            case 9:
                sb.append("已退款");
                break;
            case 10:
                sb.append("取消中");
                break;
        }
        helper.setText(R.id.item_msgorder_titletv,sb.toString());
        // A new formatter is made on each bind, using the device's default locale and time zone.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // add_time is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
        // 1600000000 becomes 1600000000000.
        helper.setText(R.id.item_msgorder_timetv,sdf.format(new Date(item.getAdd_time()*1000L)));
        RecyclerView rv=helper.getView(R.id.item_msgorder_rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // A recycled RecyclerView keeps its decorations, so the divider is added only when none
        // exists. Without this check, each rebind would stack another one.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new CustomItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        }
        InnerAdapter adapter=new InnerAdapter(data.get_child());
        rv.setAdapter(adapter);
    }

    class InnerAdapter extends BaseQuickAdapter<MsgOrderBean.DataBean.ChildBean,
            BaseViewHolder>{

        public InnerAdapter(@Nullable List<MsgOrderBean.DataBean.ChildBean> data) {
            super(R.layout.item_msgorder_childlayout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MsgOrderBean.DataBean.ChildBean item) {
            GlideHelper.setDefaultImg(mContext, item.getGoods_pic(), helper.getView(R.id.item_msgorder_iv));
            helper.setText(R.id.item_msgorder_goodnametv,item.getGoods_name());
            helper.setText(R.id.item_msgorder_gooddesctv,item.getSpec_style());
            // The price gets a currency-sign prefix and the amount an x prefix, as in x2.
            helper.setText(R.id.item_msgorder_goodpricetv,"￥"+item.getPrice());
            helper.setText(R.id.item_msgorder_goodnumtv,"x"+item.getAmount());
        }
    }
}
