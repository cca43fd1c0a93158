package com.torsaza.xianghuihui.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * A WebView that can also be inflated on Android 5.0 and 5.1, where WebView fails with the
 * resources of an appcompat activity: there it gets a context with a plain configuration. The page
 * calls the app through its JsBridge handlers.
 */
open class LollipopFixedWebView : BridgeWebView {
    constructor(context: Context) : super(fixedContext(context))
    constructor(context: Context, attrs: AttributeSet?) : super(fixedContext(context), attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(fixedContext(context), attrs, defStyleAttr)

    companion object {
        private fun fixedContext(context: Context): Context =
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) context.createConfigurationContext(Configuration()) else context
    }
}
