/*
 * Lists share channels, each row showing a drawable icon and a channel label taken from a
 * ShareBean.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.ShareBean;

import java.util.List;

public class ShareItemAdapter extends BaseQuickAdapter<ShareBean,BaseViewHolder> {
    public ShareItemAdapter(@Nullable List<ShareBean> data) {
        super(R.layout.item_share_window_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        // getPicRes must return a drawable resource id, because setImageResource resolves it as
        // one.
        helper.setImageResource(R.id.item_share_channeliv,item.getPicRes());
        helper.setText(R.id.item_share_channeltv,item.getChannel());
    }
}
