/*
 * Binds a flattened SKU list where each entry is either a section title or a single selectable
 * option, and picks the layout from the entry's item type. Title rows show a name. Option rows
 * rebuild one tag view inside a FlexboxLayout and colour it by the entry's checked flag. A tap on
 * a tag is passed to SonClick along with the entry's index in the data list.
 */
package com.torsaza.xianghuihui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.flexbox.FlexboxLayout;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.SkuContentTwo;
import com.torsaza.xianghuihui.bean.SkuTitleOne;

import java.util.List;

public class GoodSkuAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Item type for title rows. An entry reporting this type must be a SkuTitleOne, or the cast in
     * convert throws ClassCastException.
     */
    public final static int ARTWORK_LEVEL_ONE = 1;
    public final static int ARTWORK_LEVEL_TWO = 2;
    /**
     * Receives option taps. It is set only through the constructor.
     */
    private SonClick mClick;

    public GoodSkuAdapter(List<MultiItemEntity> data, SonClick sonClick) {
        super(data);
        addItemType(ARTWORK_LEVEL_ONE, R.layout.item_section_header_layout);
        addItemType(ARTWORK_LEVEL_TWO, R.layout.item_sku_content_layout);
        mClick = sonClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        Log.e("sku-test", helper.getItemViewType() + "sss");

        switch (helper.getItemViewType()) {
            case ARTWORK_LEVEL_ONE:
                SkuTitleOne titleOne = (SkuTitleOne) item;
                helper.setText(R.id.item_section_head_tv, titleOne.getName());
                break;
            case ARTWORK_LEVEL_TWO:
                SkuContentTwo contentTwo = (SkuContentTwo) item;
                Log.e("sku-test", contentTwo.getName() + contentTwo.isChecked());
                FlexboxLayout box = helper.getView(R.id.item_skucontent_flexbox);
                // Clears the tag left by an earlier binding of this recycled holder. Without it,
                // every rebind would add another tag to the box.
                box.removeAllViews();
                TextView tag_tv = new TextView(mContext);
                tag_tv.setText(contentTwo.getName());
                if (contentTwo.isChecked()) {
                    tag_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    tag_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_main_tv));
                } else {
                    tag_tv.setTextColor(mContext.getResources().getColor(R.color.gray_6666));
                    tag_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_sku_tv));
                }
                // Padding and margins are raw pixel values, not dp.
                tag_tv.setPadding(16, 6, 16, 6);
                tag_tv.setMaxLines(1);
                tag_tv.setEllipsize(TextUtils.TruncateAt.END);
                tag_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subtracting the header count turns the layout position into an index in
                        // the data list. For example, layout position 5 with one header gives 4.
                        mClick.sonrvClick(v, helper.getLayoutPosition() - getHeaderLayoutCount());
                    }
                });
                box.addView(tag_tv);
                // The FlexboxLayout supplies its own LayoutParams during addView, so this cast
                // works only after the view has been added.
                FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) tag_tv.getLayoutParams();
                params.setMargins(10, 10, 10, 10);
                tag_tv.setLayoutParams(params);

                break;
            default:
                break;

        }
    }


    public interface SonClick {
        void sonrvClick(View v, int position);
    }

}
