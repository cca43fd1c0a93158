package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.OrderLogisticsBean;

import java.util.List;

/**
 * 物流信息adapter
 */

public class OrderLogisticsAdapter extends BaseQuickAdapter<OrderLogisticsBean.DataBean,BaseViewHolder>{

    public OrderLogisticsAdapter(@Nullable List<OrderLogisticsBean.DataBean> data) {
        super(R.layout.item_order_logistics_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderLogisticsBean.DataBean item) {
        // The first entry hides the connector above its dot and gets the main-color dot, and the
        // last entry hides the connector below. With only one entry, just the first-entry branch
        // runs, because position 0 is checked first. A reused row starts from the plain look.
        int layoutPosition = helper.getLayoutPosition();
        helper.setVisible(R.id.ioll_header_line,true);
        helper.setVisible(R.id.ioll_footer_line,true);
        helper.setBackgroundRes(R.id.ioll_dot_tv,R.drawable.shape_logistics_gray);
        if (layoutPosition==0){
            helper.setVisible(R.id.ioll_header_line,false);
            helper.setBackgroundRes(R.id.ioll_dot_tv,R.drawable.shape_logistics_maincolor);
        }else if (layoutPosition==getData().size()-1){
            helper.setVisible(R.id.ioll_footer_line,false);
        }
        helper.setText(R.id.ioll_desc_tv,item.getContext());
        helper.setText(R.id.ioll_time_tv,item.getFtime());
    }
}
