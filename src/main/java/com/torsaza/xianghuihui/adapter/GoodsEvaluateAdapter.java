/*
 * Builds the review form for each purchased item of an order: product image, name and spec, a grid
 * for picking photos, a star rating and a text box. The rating and the text are written straight
 * back into the bound ChildBean, so the data list itself holds the form's state. Photo-grid taps
 * go to the PickerClickListener with both the photo position and the row's layout position.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.OrderDetailBean;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.ImagePickerAdapter;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class GoodsEvaluateAdapter extends BaseQuickAdapter<OrderDetailBean.ChildBean, BaseViewHolder> {
  /**
   * Reassigned on every bind, so it refers only to the picker of the most recently bound row.
   */
  private ImagePickerAdapter adapter;
  /**
   * Upper limit on photos, passed to each row's ImagePickerAdapter.
   */
  private int maxImgCount = 4;
  private PickerClickListener listener;

  public GoodsEvaluateAdapter(@Nullable List<OrderDetailBean.ChildBean> data) {
    super(R.layout.item_good_evaluate_layout, data);
  }

  @Override
  protected void convert(final BaseViewHolder helper, final OrderDetailBean.ChildBean item) {
    GlideHelper.setDefaultImg(mContext, item.getGoods_pic(), helper.getView(R.id.item_aeg_good_imgiv));
    helper.setText(R.id.item_aeg_goodtitle_tv, item.getGoods_name());
    helper.setText(R.id.item_aeg_gooddesctv, item.getSpec_style());

    RecyclerView rvpic = helper.getView(R.id.item_aeg_addpic_rv);
    adapter = new ImagePickerAdapter(mContext, item.getImageItemList(), maxImgCount);
    adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        listener.listener(view, position, helper.getLayoutPosition());
      }
    });
    rvpic.setLayoutManager(new GridLayoutManager(mContext, 4));
    rvpic.setHasFixedSize(true);
    rvpic.setAdapter(adapter);
    //设置评分
    MaterialRatingBar ratingbar = helper.getView(R.id.item_aeg_ratingbar);
    ratingbar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
      @Override
      public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
        // The float rating is truncated, so 3.5 stars is stored as 3.
        item.setStar((int) rating);
      }
    });
    ratingbar.setRating(item.getStar());
    //评价
    EditText et = helper.getView(R.id.item_aeg_evaluate_et);
    // The watcher kept in the tag belongs to whatever item this recycled EditText showed before.
    // It must be removed before setText, or that call would run it and copy this item's text into
    // the previous item.
    if (et.getTag() != null && et.getTag() instanceof TextWatcher) {
      et.removeTextChangedListener((TextWatcher) et.getTag());
    }
    et.setText(item.getInput());
    TextWatcher watcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // An empty box stores an empty string rather than keeping the old text.
        if (s.length() > 0) {
          item.setInput(s.toString());
        } else {
          item.setInput("");
        }
      }
    };
    et.addTextChangedListener(watcher);
    et.setTag(watcher);
  }

  public void setPickerListener(PickerClickListener listener) {
    this.listener = listener;
  }

  public interface PickerClickListener {
    void listener(View v, int position, int rvPosition);
  }
}
