/*
 * Lists help topics, each with an icon resource, a title and a nested vertical list of document
 * entries. A tap on an entry's title goes from InnerAdapter, through its own
 * OnRecyclerViewItemClickListener, to the outer OutRecyclerClickListener. That listener receives
 * both the entry position and the topic's layout position. Either listener may be left unset, and
 * taps are then dropped.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.bean.HelpCenterBean;

import java.util.List;

public class HelpCenterAdapter extends BaseQuickAdapter<HelpCenterBean, BaseViewHolder> {
  /**
   * Optional; when null, entry taps are ignored.
   */
  private OutRecyclerClickListener listener;

  public void setListener(OutRecyclerClickListener listener) {
    this.listener = listener;
  }

  public HelpCenterAdapter(@Nullable List<HelpCenterBean> data) {
    super(R.layout.item_helpcenter_layout, data);
  }

  @Override
  protected void convert(final BaseViewHolder helper, HelpCenterBean item) {
    helper.setImageResource(R.id.item_help_iconiv, item.getImg());
    helper.setText(R.id.item_help_title_tv, item.getTitle());
    List<HelpCenterBean.PDFBean> pdf_list = item.getSubItems();
    // The nested list is set up only when the topic has entries. A null or empty sublist takes
    // away the adapter that a recycled row had.
    if (pdf_list != null && pdf_list.size() > 0) {
      RecyclerView rv = helper.getView(R.id.item_help_content_rv);
      // A new LinearLayoutManager and InnerAdapter are created on each bind, so a recycled row
      // does not keep another topic's entries.
      rv.setLayoutManager(new LinearLayoutManager(mContext));
      InnerAdapter adapter = new InnerAdapter(pdf_list);
      rv.setAdapter(adapter);
      adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
          if (listener != null) {
            listener.onOutItemClick(v, position, helper.getLayoutPosition());
          }
        }
      });
    } else {
      ((RecyclerView) helper.getView(R.id.item_help_content_rv)).setAdapter(null);
    }
  }

  class InnerAdapter extends BaseQuickAdapter<HelpCenterBean.PDFBean, BaseViewHolder> {
    /**
     * This is separate from BaseQuickAdapter's own item click listener. The setOnItemClickListener
     * here is an overload that takes this file's interface, and it fires only when the title text
     * view is tapped.
     */
    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
      this.listener = listener;
    }

    public InnerAdapter(@Nullable List<HelpCenterBean.PDFBean> data) {
      super(R.layout.item_helptext_layout, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HelpCenterBean.PDFBean item) {
      helper.setText(R.id.item_help_simpletv, item.getTitle());
      final View view= helper.getView(R.id.item_help_simpletv);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            // Reports the entry's layout position; the outer callback adds the topic's position.
            listener.onItemClick(v, helper.getLayoutPosition());
          }
        }
      });
    }
  }

  public interface OutRecyclerClickListener {
    void onOutItemClick(View v, int inPosition, int outPosition);
  }

  public interface OnRecyclerViewItemClickListener {
    void onItemClick(View v, int position);
  }
}
