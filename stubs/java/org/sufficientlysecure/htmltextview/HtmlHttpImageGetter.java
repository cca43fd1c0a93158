// Stand-in for html-textview 3.x (org.sufficientlysecure.htmltextview, not served by any registry): only the members this app calls.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Html.ImageGetter for a TextView: each &lt;img&gt; gets an empty placeholder at once; the picture
 * is downloaded on a background thread, then fills the placeholder (scaled to the TextView's width
 * when matchParentWidth, else at its own size in dp) and the text is laid out again.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView container;
    private final String baseUrl;
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        this.container = textView;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable placeholder = new UrlDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(source);
                if (bitmap == null) {
                    return;
                }
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        show(placeholder, bitmap);
                    }
                });
            }
        }, "html-image").start();
        return placeholder;
    }

    private Bitmap download(String source) {
        HttpURLConnection connection = null;
        try {
            URL url = baseUrl == null ? new URL(source) : new URL(new URL(baseUrl), source);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void show(UrlDrawable placeholder, Bitmap bitmap) {
        float density = container.getResources().getDisplayMetrics().density;
        int width = Math.round(bitmap.getWidth() * density);
        int height = Math.round(bitmap.getHeight() * density);
        int available = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        if (matchParentWidth && available > 0) {
            height = Math.round((float) bitmap.getHeight() * available / bitmap.getWidth());
            width = available;
        }
        placeholder.drawable = new BitmapDrawable(container.getResources(), bitmap);
        placeholder.drawable.setBounds(0, 0, width, height);
        placeholder.setBounds(0, 0, width, height);
        // Setting the same text again makes the TextView measure the image spans anew.
        container.setText(container.getText());
    }

    /**
     * The drawable handed to Html: empty until its picture has arrived.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
