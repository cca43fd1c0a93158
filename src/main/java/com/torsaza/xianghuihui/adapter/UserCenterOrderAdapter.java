/*
 * Binds order-status shortcut rows, each showing an icon from a drawable resource id, a label and
 * a count badge.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.ImgTextBean;

import java.util.List;

public class UserCenterOrderAdapter extends BaseQuickAdapter<ImgTextBean, BaseViewHolder> {
    public UserCenterOrderAdapter(@Nullable List<ImgTextBean> data) {
        super(R.layout.item_user_order_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgTextBean item) {

        ImageView itemOrderLogoIv = helper.getView(R.id.item_order_logo_iv);

        itemOrderLogoIv.setImageResource(item.getResId());

        helper.setText(R.id.item_order_name_tv, item.getText());

        TextView tv = helper.getView(R.id.num_tv);

        // The badge is hidden when the count is zero, so 0 shows nothing and 3 shows "3". The text
        // is still set in both cases.
        tv.setVisibility(item.getNum() == 0 ? View.GONE : View.VISIBLE);


        helper.setText(R.id.num_tv, String.valueOf(item.getNum()));



    }
}
