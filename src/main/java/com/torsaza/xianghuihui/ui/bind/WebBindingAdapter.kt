package com.torsaza.xianghuihui.ui.bind

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.BindingAdapter
import com.sollalor.network.base.Constants
import com.sollalor.network.base.NetworkApi
import com.torsaza.xianghuihui.model.MainViewModel
import com.torsaza.xianghuihui.view.LollipopFixedWebView

object WebBindingAdapter {

    /**
     * Sets up the web shell and loads the web site (Constants.WEB_URL; server.url replaces its
     * scheme, host and port when set). Page loads report into vm.progress, and
     * vm.progressVisibility turns true (the bar hides) once a page is complete; the page calls
     * vm.jsHandlers through the bridge. Nothing happens until there is a vm.
     */
    @JvmStatic
    @BindingAdapter("webSetting")
    fun webSetting(web: LollipopFixedWebView, vm: MainViewModel?) {
        if (vm == null) {
            return
        }
        web.settings.javaScriptEnabled = true
        // Links open inside the shell, not in a browser.
        web.webViewClient = WebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                vm.progress.set(newProgress)
                vm.progressVisibility.set(newProgress >= 100)
            }
        }
        for ((name, handler) in vm.jsHandlers) {
            web.registerHandler(name) { data, function -> handler.OnHandler(data, web.url, function) }
        }
        web.loadUrl(NetworkApi.serverUrl(Constants.WEB_URL))
    }
}
