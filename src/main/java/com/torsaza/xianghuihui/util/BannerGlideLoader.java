package com.torsaza.xianghuihui.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载器: 每页的图片(setImages里的一个元素，通常是url)用Glide居中剪切显示。
 */
public class BannerGlideLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }
}
