/*
 * Fills each row of the user-center management list with the text of its SimpelCharsquenceBean,
 * using one fixed layout for every row.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.SimpelCharsquenceBean;

import java.util.List;

public class UserCenterManageAdapter extends BaseQuickAdapter<SimpelCharsquenceBean, BaseViewHolder> {
    public UserCenterManageAdapter(@Nullable List<SimpelCharsquenceBean> data) {
        super(R.layout.item_usercenter_manage_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpelCharsquenceBean item) {

        helper.setText(R.id.item_manage_tv, item.getText());

    }
}
