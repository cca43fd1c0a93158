// Stand-in for imagepicker 0.6.x (com.lzy.imagepicker, not served by any registry): only the members this app calls.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.loader.ImageLoader;

/** What the two picker screens share: showing an image file and the top bar. */
final class PickerUi {
    private PickerUi() {
    }

    /** Shows the file through the app's ImageLoader, or decodes it scaled down when none is set. */
    static void show(Activity activity, String path, ImageView view, int width, int height, boolean preview) {
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            view.setImageBitmap(BitmapFactory.decodeFile(path, options));
        } else if (preview) {
            loader.displayImagePreview(activity, path, view, width, height);
        } else {
            loader.displayImage(activity, path, view, width, height);
        }
    }

    /** A dark bar: back on the left, title in the middle, action on the right (added to root). */
    static TextView[] bar(Activity activity, LinearLayout root, String action) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#303135"));
        TextView back = text(activity, "返回");
        TextView title = text(activity, "");
        title.setGravity(Gravity.CENTER);
        TextView right = text(activity, action);
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(right);
        int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new TextView[]{back, title, right};
    }

    private static TextView text(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }
}
