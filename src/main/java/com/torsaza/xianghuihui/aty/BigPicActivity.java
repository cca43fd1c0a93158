/*
 * Full-screen pager over the URLs in the "imgUrl" extra. BigPicAdapter creates one zoomable view
 * per page, loads its bitmap with Glide, and frees the view's tiles when the page is destroyed.
 * Tapping any page finishes the activity.
 */
package com.torsaza.xianghuihui.aty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.view.ImageViewPager;

import java.util.ArrayList;

/**
 * 看大图: 左右滑动浏览商品图片(extra "imgUrl")，从第 "position" 张开始，双指缩放，单击关闭。
 */
public class BigPicActivity extends BaseActivity {

    @BindView(R.id.abp_vp)
    ImageViewPager abpVp;

    private ArrayList<String> imgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_big_pic);
        ButterKnife.bind(this);
        // getCount reads this list directly, so the activity expects the extra to be present.
        imgUrls = getIntent().getStringArrayListExtra("imgUrl");
        int position = getIntent().getIntExtra("position", 0);
        abpVp.setAdapter(new BigPicAdapter());
        // Called after setAdapter so the pager knows the page count. ViewPager clamps an index
        // past the last image to the last page.
        abpVp.setCurrentItem(position);
    }

    private class BigPicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object returned by instantiateItem is the view itself, so identity is the
            // whole check.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(BigPicActivity.this);
            // Caps pinch zoom at a scale of 3.
            imageView.setMaxScale(3);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The view joins the container before the image arrives: Glide loads asynchronously
            // and fills the view in onResourceReady.
            container.addView(imageView);
            Glide.with(BigPicActivity.this).asBitmap().load(imgUrls.get(position)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    // Glide owns the bitmap, so the view must not recycle it
                    imageView.setImage(ImageSource.cachedBitmap(resource));
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast holds because instantiateItem returns the view as the page object. recycle
            // drops the decoded image before the view leaves the pager.
            SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) object;
            imageView.recycle();
            container.removeView(imageView);
        }
    }
}
