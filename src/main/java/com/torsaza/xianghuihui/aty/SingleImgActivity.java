/*
 * Shows one remote image full screen in a zoomable view, and any tap on it closes the screen.
 * onCreate reads the image address from the "url" intent extra. Glide fetches it as a Drawable
 * into a SimpleTarget, and the bitmap is then handed to the SubsamplingScaleImageView. ButterKnife
 * must bind the view before the click listener and the load use it.
 */
package com.torsaza.xianghuihui.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.torsaza.xianghuihui.R;

public class SingleImgActivity extends AppCompatActivity {

    @BindView(R.id.singleimageView)
    SubsamplingScaleImageView singleimageView;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the image can take the whole screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_img);
        // Binding fills singleimageView through SingleImgActivity_ViewBinding, so it must come
        // before any use of that field below.
        ButterKnife.bind(this);
        mContext = this;
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        Log.e("single-imgurl", url);
        singleimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)mContext).finish();
            }
        });
        // A SimpleTarget is used because SubsamplingScaleImageView takes an ImageSource, not a
        // Drawable, so Glide cannot load straight into it.
        Glide.with(mContext).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Only bitmap-backed drawables can be passed on. Any other kind, such as an
                // animated GIF drawable, shows a short toast and closes the screen.
                if (resource instanceof BitmapDrawable) {
                    singleimageView.setImage(ImageSource.cachedBitmap(((BitmapDrawable) resource).getBitmap()));
                    // Limits zoom to scale 2, where each image pixel is drawn at most two screen
                    // pixels wide.
                    singleimageView.setMaxScale(2);
                } else {
                    Toast.makeText(mContext, "暂不支持.gif文件", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }
}
