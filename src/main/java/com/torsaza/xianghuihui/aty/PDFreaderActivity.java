/*
 * Shows a help PDF from assets as a vertical list of page images. openPdf copies the asset named
 * by the "dir" extra into the cache dir and opens a PdfRenderer on the copy. PageAdapter then
 * renders one page per row on demand, and onDestroy closes the renderer. The adapter is attached
 * only after openPdf succeeds, so every adapter method runs with pdfRenderer set.
 */
package com.torsaza.xianghuihui.aty;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 帮助文档: 标题为 extra "title"，内容是 assets 里 extra "dir" (例如 helpcenter/word1.pdf) 的PDF，
 * 每页画成一张图片，按顺序竖向排列。
 */
public class PDFreaderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.apr_rv)
    RecyclerView aprRv;

    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer pdfRenderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfreader);
        ButterKnife.bind(this);
        CustomToolBar toolBar = new CustomToolBar(this, toolbar);
        toolBar.setToolbarTitle(getIntent().getStringExtra("title"));
        toolBar.setLeftBack();

        aprRv.setLayoutManager(new LinearLayoutManager(this));
        // If the copy or open fails, no adapter is set: the list stays empty and only a toast
        // appears.
        try {
            openPdf(getIntent().getStringExtra("dir"));
            aprRv.setAdapter(new PageAdapter());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "文档打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * PdfRenderer needs a seekable file, so the asset is copied to the cache dir first.
     */
    private void openPdf(String dir) throws IOException {
        // The cache path mirrors the asset path, so "helpcenter/word1.pdf" becomes
        // cacheDir/helpcenter/word1.pdf. Each opening overwrites the copy.
        File file = new File(getCacheDir(), dir);
        // Creates the subfolder, such as helpcenter, that the asset path implies.
        file.getParentFile().mkdirs();
        InputStream in = getAssets().open(dir);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        pdfRenderer = new PdfRenderer(fileDescriptor);
    }

    @Override
    protected void onDestroy() {
        try {
            // Null when openPdf failed, so there is nothing to close.
            if (pdfRenderer != null) {
                pdfRenderer.close();
                fileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(PDFreaderActivity.this);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // With a wrap_content height, this makes the row as tall as the bitmap's aspect ratio
            // requires at the full width.
            imageView.setAdjustViewBounds(true);
            return new PageHolder(imageView);
        }

        /**
         * Renders the page at the screen's width, white behind the page's content.
         */
        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            // PdfRenderer allows only one open page at a time, so the page is closed below before
            // the next bind opens another.
            PdfRenderer.Page page = pdfRenderer.openPage(position);
            int width = getResources().getDisplayMetrics().widthPixels;
            // Keeps the page's aspect ratio with integer division. For example, a 595×842 page on
            // a 1080-pixel-wide screen gives 1080*842/595 = 1528 rows.
            int height = width * page.getHeight() / page.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The renderer draws only the page's content, so the bitmap is filled white first.
            // Otherwise areas the page leaves undrawn would stay transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return pdfRenderer.getPageCount();
        }

        class PageHolder extends RecyclerView.ViewHolder {
            PageHolder(ImageView itemView) {
                super(itemView);
            }
        }
    }
}
