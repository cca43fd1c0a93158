/*
 * Shows negotiation records. Each row builds a caption from the stored "user" nickname, the word
 * "于", the record time and "上传了", then fills a nested four-column grid with the row's pictures. On
 * every bind, convert creates a new GridLayoutManager and a new InnerAdapter for the row's
 * RecyclerView, so no grid state carries over between recycled rows.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.RefundLogBean;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.Sp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 协商记录adapter
 */

public class NegoiateLogAdapter extends BaseQuickAdapter<RefundLogBean,BaseViewHolder> {
    public NegoiateLogAdapter(@Nullable List<RefundLogBean> data) {
        super(R.layout.item_negoiate_log_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundLogBean item) {

        // The name is read from the "user" store, not from the record, so every row shows the same
        // name.
        StringBuilder stringBuilder=new StringBuilder(Sp.getSp(mContext,"user").get("nick"));
        stringBuilder.append("于");
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // add_time is in seconds, and the long literal 1000L makes the product a long, so 90
        // becomes 90000 ms. SimpleDateFormat then formats it in the device's default time zone.
        Date data=new Date(item.getAdd_time()*1000L);
        String format=sdf.format(data);
        stringBuilder.append(format).append("上传了");
        helper.setText(R.id.item_negoiate_content_tv,stringBuilder);
        RecyclerView view = helper.getView(R.id.item_negoiate_rv);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,4);
        view.setLayoutManager(gridLayoutManager);
        List<RefundLogBean.PicBean> pic = item.getPic();
        ArrayList<String> list=new ArrayList<>();
        // Each PicBean is reduced to its picture string for the inner grid. An empty pic list
        // gives an empty grid.
        for (RefundLogBean.PicBean bean:pic){
            list.add(bean.getPic());
        }
        InnerAdapter innerAdapter=new InnerAdapter(list);
        view.setAdapter(innerAdapter);
    }

    class InnerAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
        public InnerAdapter(@Nullable List<String> data) {
            super(R.layout.item_img_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            GlideHelper.setDefaultImg(mContext,item,helper.getView(R.id.item_imgiv));
        }
    }
}
