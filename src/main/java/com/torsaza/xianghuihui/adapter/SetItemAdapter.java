/*
 * Shows a settings list in which each row displays one bean's text in item_set_manage_tv.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.SimpelCharsquenceBean;

import java.util.List;

/**
 * 设置页item
 */

public class SetItemAdapter extends BaseQuickAdapter<SimpelCharsquenceBean,BaseViewHolder> {
    public SetItemAdapter(@Nullable List<SimpelCharsquenceBean> data) {
        super(R.layout.item_set_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpelCharsquenceBean item) {
        helper.setText(R.id.item_set_manage_tv,item.getText());
    }
}
