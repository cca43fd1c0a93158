// Stand-in for imagepicker 0.6.x (com.lzy.imagepicker, not served by any registry): only the members this app calls.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The crop view's type; the app only uses its Style. Cropping is not done by this stand-in. */
public class CropImageView extends ImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
