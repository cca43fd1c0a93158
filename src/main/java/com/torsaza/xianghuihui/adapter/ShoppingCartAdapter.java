/*
 * Binds a two-level shopping cart list in which brand header rows (CartLevelOne) and item rows
 * (CartLevelTwo) share one list, each view type with its own layout. Brand rows show a check state
 * and open BrandActivity with the brand id when the row is tapped. Item rows show image, name,
 * style, quantity, price and a sold-out label. The check, minus and add areas are registered as
 * child click targets, so the screen's item-child-click listener handles selection and quantity
 * changes; the adapter itself never changes the data.
 */
package com.torsaza.xianghuihui.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.aty.BrandActivity;
import com.torsaza.xianghuihui.bean.CartLevelOne;
import com.torsaza.xianghuihui.bean.CartLevelTwo;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.util.List;

//   **购物车的适配器

public class ShoppingCartAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type values that each entity must report from getItemType; addItemType in the
     * constructor maps each value to its layout.
     */
    public static final int ARTWORK_LEVEL_ONE = 1;
    public static final int ARTWORK_LEVEL_TWO = 2;


    public ShoppingCartAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ARTWORK_LEVEL_ONE, R.layout.item_cart_brand_layout);
        addItemType(ARTWORK_LEVEL_TWO, R.layout.item_cart_good_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        // The casts below depend on every entity of type 1 being a CartLevelOne and every entity
        // of type 2 being a CartLevelTwo, otherwise a ClassCastException is thrown.
        switch (helper.getItemViewType()) {
            case ARTWORK_LEVEL_ONE:

                final CartLevelOne levelOne = (CartLevelOne) item;
                // 第一条数据隐藏灰色条
                if (levelOne.isFirst()) {
                    // In this adapter library setGone(id, false) hides the view and setGone(id,
                    // true) shows it, so the first brand row hides its top divider.
                    helper.setGone(R.id.item_cartbrand_headerdecoration_view, false);
                } else {
                    helper.setGone(R.id.item_cartbrand_headerdecoration_view, true);
                }

                helper.setText(R.id.item_cart_brand_name, levelOne.getTitle());

                //              有勾||无勾
                if (levelOne.isClicked()) {
                    helper.setImageResource(R.id.item_cart_brand_check_iv, R.drawable.ic_check_big);
                } else {
                    helper.setImageResource(R.id.item_cart_brand_check_iv, R.drawable.ic_uncheck_big);
                }
//                   品牌点击跳转
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, BrandActivity.class)
                                .putExtra("bid", levelOne.getId()));
                    }
                });

                // The check area is a child click target, so a tap there goes to the child-click
                // listener instead of the row listener that opens the brand page.
                helper.addOnClickListener(R.id.item_cartbrand_checklayout);


                break;
            case ARTWORK_LEVEL_TWO:
                final CartLevelTwo levelTwo = (CartLevelTwo) item;

                if (levelTwo.isChecked()) {
                    helper.setImageResource(R.id.item_cartgood_checkiv, R.drawable.ic_check_big);
                } else {
                    helper.setImageResource(R.id.item_cartgood_checkiv, R.drawable.ic_uncheck_big);
                }
//                 图片
                GlideHelper.setDefaultImg(mContext, levelTwo.getPic(), helper.getView(R.id.item_cartgood_iv));
//                 简介
                helper.setText(R.id.item_cartgood_titletv, levelTwo.getName());
//                 款式
                helper.setText(R.id.item_cartgood_desctv, levelTwo.getContent());
//                 价格
                String price = levelTwo.getPrice();
//                 数量
                helper.setText(R.id.item_cartgood_notv, String.valueOf(levelTwo.getNum()));
                // The price string is shown unchanged behind a yuan sign, so "12.50" becomes
                // "￥12.50".
                StringBuilder sb = new StringBuilder();
                sb.append("￥").append(price);
//               is_sell  ..上架    is_del  ..删除
                if (levelTwo.getIs_sell() == 1 && levelTwo.getIs_del() != 1) {
//                     is_sku_del  ..下架

                    if (levelTwo.getIs_sku_del() == 1) {
                        helper.setGone(R.id.item_cartgood_soldout_tv, true);
                        helper.setText(R.id.item_cartgood_soldout_tv, "该款式已下架");
                    }else{
                        helper.setGone(R.id.item_cartgood_soldout_tv,false);
                    }
                }else {
                    helper.setGone(R.id.item_cartgood_soldout_tv,true);
                    helper.setText(R.id.item_cartgood_soldout_tv, "商品已下架");
                }
                helper.setText(R.id.item_cartgood_pricetv, sb);

                // These three areas are routed to the child-click listener, which tells them apart
                // by view id.
                helper.addOnClickListener(R.id.item_cartgood_checklayout);
                helper.addOnClickListener(R.id.item_cartgood_minuslayout);
                helper.addOnClickListener(R.id.item_cartgood_addlayout);


                break;

        }
    }

}
