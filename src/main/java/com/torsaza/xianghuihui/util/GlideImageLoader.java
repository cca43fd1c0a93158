package com.torsaza.xianghuihui.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * 图片选择器(ImagePicker)的图片加载器: 用Glide显示本地图片文件。
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * 选择网格里的缩略图，按 width x height 解码并居中剪切。
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(imageView);
    }

    /**
     * 预览里的整张图片，不剪切。
     */
    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .apply(new RequestOptions().override(width, height).fitCenter())
                .into(imageView);
    }

    /**
     * Glide自己管理内存缓存，这里没有要清的。
     */
    @Override
    public void clearMemoryCache() {
    }
}
