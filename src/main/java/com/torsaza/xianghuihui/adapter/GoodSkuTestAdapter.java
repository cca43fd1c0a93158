/*
 * Shows one row per specification, each with a title and a nested RecyclerView of its option
 * values. The options run left to right and wrap onto new lines. Every bind gives the nested list
 * a fresh FlexboxLayoutManager and an InnerAdapter built from the specification's child list. A
 * tap on an option goes to the SKUListener with the inner adapter, the inner position and the
 * outer row's layout position, so setSkuClickListener must be called before the first tap.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.SKUBean;

import java.util.List;

public class GoodSkuTestAdapter extends BaseQuickAdapter<SKUBean.SpecificationBean, BaseViewHolder> {

    public GoodSkuTestAdapter(@Nullable List<SKUBean.SpecificationBean> data) {
        super(R.layout.item_goodsku_testlayout, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SKUBean.SpecificationBean item) {
        helper.setText(R.id.item_skutest_section_head_tv, item.getName());
        RecyclerView rv=helper.getView(R.id.item_skutest_content_rv);
        final FlexboxLayoutManager layoutManager=new FlexboxLayoutManager(mContext);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv.setLayoutManager(layoutManager);
        // A new inner adapter per bind means a rebind picks up checked flags changed since the
        // last bind.
        InnerAdapter adapter=new InnerAdapter(item.get_child());
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null==listener){
                    // A missing listener is treated as a setup error and raised at tap time rather
                    // than ignored.
                    throw new NullPointerException("请设置sku点击监听");
                }

                // The last argument tells the caller which specification row the tapped option
                // belongs to.
                listener.skuClick(adapter,view,position,helper.getLayoutPosition());
            }
        });
    }


    /**
     * Renders one option value: white text on the selected background when isCheck is true, grey
     * text on the plain background otherwise.
     */
    class InnerAdapter extends BaseQuickAdapter<SKUBean.SpecificationBean.ChildBean,BaseViewHolder>{

        public InnerAdapter(@Nullable List<SKUBean.SpecificationBean.ChildBean> data) {
            super(R.layout.item_sku_contenttv_layout, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SKUBean.SpecificationBean.ChildBean item) {
            final TextView tag_tv= helper.getView(R.id.item_skutest_content_tv);
            tag_tv.setText(item.getName());
            if (item.isCheck()) {
                tag_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                tag_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_main_tv));
            } else {
                tag_tv.setTextColor(mContext.getResources().getColor(R.color.gray_6666));
                tag_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_sku_tv));
            }
        }
    }

    /**
     * Single receiver for option taps from every row.
     */
    private SKUListener listener;

    public void setSkuClickListener(SKUListener listener) {
        this.listener = listener;
    }

    public interface SKUListener{
        void skuClick(BaseQuickAdapter adapter, View view, int position,int layoutPosition);
    }
}
