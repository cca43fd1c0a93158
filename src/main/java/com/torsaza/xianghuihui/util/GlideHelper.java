/*
 * Loads images into ImageViews through Glide, with a per-use default picture shown while loading
 * and when loading fails. All five methods build the same options (center crop, disk caching of
 * both source and transformed images, high priority) and differ only in that default drawable:
 * avatar, banner, brand banner, brand list or product image.
 */
package com.torsaza.xianghuihui.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torsaza.xianghuihui.R;

/**
 * Only static methods; nothing is kept between calls, so each call builds its own RequestOptions.
 */
public class GlideHelper {
    /**
     * 设置用户默认头像 居中
     *
     * @param activity  Glide的with函数所需要的参数 用于绑定生命周期
     * @param url       图片的url地址 Glide的load函数所需要的参数 (可以是String 也可以是Uri)
     * @param imageView 目标ImageView
     */

    public static void setDefaultAvatorImage(Context
                                                     activity, Object url, ImageView
                                                     imageView) {
        //priority(值)设定优先级，高 可以保障项目中的张图片被优先加载。
        RequestOptions options = new RequestOptions()
                .centerCrop() //居中剪切
                .error(R.mipmap.ic_default_avator)  //设置错误图片
                .placeholder(R.mipmap.ic_default_avator) //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL) //设置硬盘缓存策略
                .priority(Priority.HIGH); //设置优先级高，会被优先加载

        // Glide.with ties the request to the given context's lifecycle, so passing an Activity
        // lets Glide stop the load when it is destroyed; url is an Object so a String, Uri, File
        // or resource id all work.
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 设置广告轮播图默认bg
     *
     * @param activity  Glide的with函数所需要的参数 用于绑定生命周期
     * @param url       图片的url地址 Glide的load函数所需要的参数 (可以是String 也可以是Uri)
     * @param imageView 目标ImageView
     */
    public static void setDefaultBannerBg(Context
                                                  activity, Object url, ImageView
                                                  imageView) {
        //priority(值)设定优先级，高 可以保障项目中的张图片被优先加载。
        RequestOptions options = new RequestOptions()
                .centerCrop() //居中剪切
                .error(R.mipmap.ic_default_banner)  //设置错误图片
                .placeholder(R.mipmap.ic_default_banner) //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL) //设置硬盘缓存策略
                .priority(Priority.HIGH); //设置优先级高，会被优先加载

        // With no fallback drawable set, a null url shows the error image, here the default
        // banner.
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 设置brand banner默认bg
     */
    public static void setDefaultBrandBanner(Context
                                                     activity, Object url, ImageView
                                                     imageView) {
        //priority(值)设定优先级，高 可以保障项目中的张图片被优先加载。
        RequestOptions options = new RequestOptions()
                .centerCrop() //居中剪切
                .error(R.mipmap.ic_default_brandbanner)  //设置错误图片
                .placeholder(R.mipmap.ic_default_brandbanner) //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL) //设置硬盘缓存策略
                .priority(Priority.HIGH); //设置优先级高，会被优先加载

        // DiskCacheStrategy.ALL stores both the downloaded data and the center-cropped result, so
        // a later load of the same url at the same target size can skip the download and the crop.
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 设置brand列表默认图片
     */
    public static void setDefaultBrand(Context
                                               activity, Object url, ImageView
                                               imageView) {
        //priority(值)设定优先级，高 可以保障项目中的张图片被优先加载。
        RequestOptions options = new RequestOptions()
                .centerCrop() //居中剪切
                .error(R.mipmap.ic_default_brandlist)  //设置错误图片
                .placeholder(R.mipmap.ic_default_brandlist) //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL) //设置硬盘缓存策略
                .priority(Priority.HIGH); //设置优先级高，会被优先加载

        // Loading into the same ImageView again cancels the earlier request for that view, so list
        // cells reused while scrolling do not end up showing an older image.
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 设置普通的商品默认图片
     *
     * @param activity  Glide的with函数所需要的参数 用于绑定生命周期
     * @param url       图片的url地址 Glide的load函数所需要的参数 (可以是String 也可以是Uri)
     * @param imageView 目标ImageView
     */
    public static void setDefaultImg(Context
                                             activity, Object url, ImageView
                                             imageView) {
        //priority(值)设定优先级，高 可以保障项目中的张图片被优先加载。
        RequestOptions options = new RequestOptions()
                .centerCrop() //居中剪切
                .error(R.mipmap.ic_default_good)  //设置错误图片
                .placeholder(R.mipmap.ic_default_good) //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL) //设置硬盘缓存策略
                .priority(Priority.HIGH); //设置优先级高，会被优先加载
        // Priority.HIGH only moves this request ahead of lower-priority requests waiting in
        // Glide's queue; caching and the error image still apply as above.
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
