// Stand-in for imagepicker 0.6.x (com.lzy.imagepicker, not served by any registry): only the members this app calls.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/** Shows image files in the picker's views; the app supplies one (util.GlideImageLoader). */
public interface ImageLoader extends Serializable {
    /** A thumbnail in the grid, about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** A full image in the preview. */
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
