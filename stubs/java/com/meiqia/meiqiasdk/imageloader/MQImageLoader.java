// Stand-in for the Meiqia chat SDK 3.x (com.meiqia.meiqiasdk, not served by any registry): only the members this app calls.
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/** How the chat screens load images; the app gives a Glide-based subclass (util.MQGlideImageLoader4). */
public abstract class MQImageLoader {

    /**
     * Shows the image at path (a URL or a file path) in imageView at about width x height pixels, with
     * loadingResId while it loads and failResId when it fails; tells listener (may be null) on success.
     */
    public abstract void displayImage(Activity activity, ImageView imageView, String path, int loadingResId,
                                      int failResId, int width, int height, MQDisplayImageListener listener);

    /** Fetches the image at path as a Bitmap and hands it to listener. */
    public abstract void downloadImage(Context context, String path, MQDownloadImageListener listener);

    public interface MQDisplayImageListener {
        void onSuccess(View view, String path);
    }

    public interface MQDownloadImageListener {
        void onSuccess(String path, Bitmap bitmap);

        void onFailed(String path);
    }
}
