/*
 * Binds goods reviews to rows showing the reviewer's avatar and nickname, the review date, the
 * reviewed spec, the text and any attached photos. Photos go into a list nested inside the row,
 * laid out four per line by a grid manager. The inner adapter loads each picture into an image
 * view.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.GoodCommentBean;
import com.torsaza.xianghuihui.util.GlideHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<GoodCommentBean.CommentsDataBean, BaseViewHolder> {

  public CommentAdapter(@Nullable List<GoodCommentBean.CommentsDataBean> data) {
    super(R.layout.item_gooodcomment_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, GoodCommentBean.CommentsDataBean item) {
    GlideHelper.setDefaultImg(mContext, item.getHead(), helper.getView(R.id.item_comment_useravator_iv));
    helper.setText(R.id.item_comment_username_tv, item.getNickname());
    int add_time = item.getAdd_time();
    SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
    // add_time holds seconds, so it is multiplied by the long 1000L to get milliseconds. The long
    // arithmetic keeps the product from overflowing int.
    helper.setText(R.id.item_comment_datetv, sfd.format(new Date(add_time * 1000L)));
    helper.setText(R.id.item_comment_goodinfotv, item.getSpec_style());
    String content = item.getContent();
    // Null or empty review text falls back to the no-comment string resource.
    if (TextUtils.isEmpty(content)) {
      content = mContext.getString(R.string.user_no_comment);
    }
    helper.setText(R.id.item_comment_contenttv, content);
    List<GoodCommentBean.CommentsDataBean.PicBean> pic = item.getPic();
    RecyclerView recyclerView = helper.getView(R.id.item_comment_rv);
    // A null or empty picture list sets the nested list to gone. Otherwise the list is shown and
    // given a fresh manager and adapter on every bind, so a recycled row never keeps another
    // review's pictures.
    if (pic != null && pic.size() > 0) {
      helper.setGone(R.id.item_comment_rv, true);
      recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
      InnerAdapter innerAdapter = new InnerAdapter(pic);
      recyclerView.setAdapter(innerAdapter);
    } else {
      helper.setGone(R.id.item_comment_rv, false);
    }
  }

  class InnerAdapter extends BaseQuickAdapter<GoodCommentBean.CommentsDataBean.PicBean, BaseViewHolder> {
    public InnerAdapter(@Nullable List<GoodCommentBean.CommentsDataBean.PicBean> data) {
      super(R.layout.item_img_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodCommentBean.CommentsDataBean.PicBean item) {
      GlideHelper.setDefaultImg(mContext, item.getPic(), helper.getView(R.id.item_imgiv));
    }
  }
}
