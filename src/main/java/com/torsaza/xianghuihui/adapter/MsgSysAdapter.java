/*
 * Binds a system message row with its content and its time, shown in the pattern year.month.day
 * hour:minute.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.MsgSysBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsgSysAdapter extends BaseQuickAdapter<MsgSysBean, BaseViewHolder> {
    public MsgSysAdapter(@Nullable List<MsgSysBean> data) {
        super(R.layout.item_msg_syslayout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgSysBean item) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // add_time is in seconds; multiplying by 1000L gives the milliseconds Date expects, using
        // long arithmetic.
        helper.setText(R.id.item_msgsys_timetv,sdf.format(new Date(item.getAdd_time()*1000L)));
        helper.setText(R.id.item_msgsys_contenttv,item.getContent());
    }
}
