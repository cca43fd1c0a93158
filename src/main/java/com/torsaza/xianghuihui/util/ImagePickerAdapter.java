package com.torsaza.xianghuihui.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.bean.ImageItem;
import com.torsaza.xianghuihui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的网格: 每张图一个缩略图，图片少于maxImgCount张时最后多一个"添加"格子。
 * 点击图片回调它在列表里的位置，点击"添加"格子回调 -1。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private int maxImgCount;
    private Context mContext;
    private ArrayList<ImageItem> mData;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        mData = new ArrayList<>(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 换成给定的图片(复制一份)并刷新网格。
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * 当前的图片，不含"添加"格子。
     */
    public List<ImageItem> getImages() {
        return mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivImg;
        private TextView tvAdd;
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvAdd = itemView.findViewById(R.id.tv_add_img);
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            if (position == mData.size()) {
                // 最后一格是"添加"
                ivImg.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
                clickPosition = -1;
            } else {
                tvAdd.setVisibility(View.GONE);
                ivImg.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(mData.get(position).path)
                        .apply(new RequestOptions().centerCrop())
                        .into(ivImg);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
