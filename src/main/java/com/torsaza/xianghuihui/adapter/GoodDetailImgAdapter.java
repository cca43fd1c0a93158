/*
 * Lays out the rich-text images of a goods detail page as full-width pictures. Each picture's
 * height is the screen width times the entry's ratio. Each row is sized before Glide starts the
 * load, so the row takes its final size before the image arrives.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.GoodDetailBean;

import java.util.HashMap;
import java.util.List;

/**
 * 商品详情商品富文本图片列表
 */
public class GoodDetailImgAdapter extends BaseQuickAdapter<GoodDetailBean.DetailPicBean, BaseViewHolder> {
  /**
   * Maps each adapter position to the ratio first bound there, and later binds of that position
   * reuse the stored ratio.
   */
  private HashMap<Integer, Double> indexMap;

  public GoodDetailImgAdapter(@Nullable List<GoodDetailBean.DetailPicBean> data) {
    super(R.layout.item_gooddetail_img_layout, data);
    indexMap = new HashMap<>();
  }

  @Override
  protected void convert(BaseViewHolder helper, GoodDetailBean.DetailPicBean item) {
    ImageView imageView = helper.getView(R.id.item_gdetail_img);
    helper.getView(R.id.item_gdetail_imglayout);
    // The width is the full screen width in pixels and the height is width times ratio. For
    // example, 1080 pixels wide with a ratio of 1.5 gives a height of 1620.
    int width = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
    ViewGroup.LayoutParams params = imageView.getLayoutParams();
    params.width = width;
    if (!indexMap.containsKey(helper.getAdapterPosition())) {
      indexMap.put(helper.getAdapterPosition(), item.getRatio());
      params.height = (int) (params.width * item.getRatio());
    } else {
      params.height = (int) (params.width * indexMap.get(helper.getAdapterPosition()));
    }
    imageView.setLayoutParams(params);
    // Glide resizes to the same width and the ratio-derived height, then center-crops. It skips
    // the disk cache and uses the default goods image both as placeholder and on error.
    RequestOptions options =
        new RequestOptions().centerCrop().error(R.mipmap.ic_default_good).override(params.width, (int) (params.width *
            item.getRatio())).placeholder(R.mipmap.ic_default_good).diskCacheStrategy(
            DiskCacheStrategy.NONE).priority(Priority.HIGH);
    Glide.with(mContext).load(item.getPic()).apply(options).into(imageView);
  }
}
