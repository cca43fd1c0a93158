/*
 * Lists the progress entries of an order cancellation, with one formatted time and one message per
 * row.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.CancleOProgressBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProgressCancleOAdapter extends BaseQuickAdapter<CancleOProgressBean,BaseViewHolder> {
    public ProgressCancleOAdapter(@Nullable List<CancleOProgressBean> data) {
        super(R.layout.item_progerss_cancleo_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CancleOProgressBean item) {

        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // add_time is a string of seconds, and Integer.parseInt throws NumberFormatException on
        // text that is not a number. The 1000L widens the result to long milliseconds, so "60"
        // becomes 60000 ms, formatted in the device time zone.
        Date date=new Date(Integer.parseInt(item.getAdd_time())*1000L);
        String format = dateFormat.format(date);
        helper.setText(R.id.item_progress_corder_time,format);
        helper.setText(R.id.item_progress_corder_text,item.getContent());
    }
}
