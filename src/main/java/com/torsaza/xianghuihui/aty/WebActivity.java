/*
 * Hosts a web page in a WebView with JavaScript and DOM storage enabled. The chrome client copies
 * each page title into the toolbar, and the back key walks back through the WebView's history
 * before leaving the activity.
 */
package com.torsaza.xianghuihui.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollalor.network.base.NetworkApi;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.view.CustomToolBar;


/**
 * 网页: 显示 extra "url" 的页面，标题栏显示网页标题。页面内的链接在本页打开，返回键先回退网页。
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.aw_webview)
    WebView awWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        final CustomToolBar toolBar = new CustomToolBar(this, toolbar);
        toolBar.setLeftBack();

        WebSettings settings = awWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient makes links open inside this WebView instead of being
        // handed to another app.
        awWebview.setWebViewClient(new WebViewClient());
        awWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                toolBar.setToolbarTitle(title);
            }
        });
        // serverUrl swaps in the scheme, host and port from the server.url system property when it
        // is set. Otherwise the URL is loaded as given.
        awWebview.loadUrl(NetworkApi.serverUrl(getIntent().getStringExtra("url")));
    }

    @Override
    public void onBackPressed() {
        if (awWebview.canGoBack()) {
            awWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed here because the activity is ending and the view will not be
        // reused.
        awWebview.destroy();
        super.onDestroy();
    }
}
