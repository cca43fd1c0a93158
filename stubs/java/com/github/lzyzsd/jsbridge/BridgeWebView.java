// Stand-in for JsBridge 1.0.x (com.github.lzyzsd.jsbridge, not served by any registry): only the members this app calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls native handlers by name and gets their answers.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * The page's WebViewJavascriptBridge.callHandler(handlerName, data, answer): runs the handler registered under
     * that name with data; its answer goes to answer (none: dropped). A name nobody registered is not answered.
     */
    public void callHandlerFromPage(String handlerName, String data, CallBackFunction answer) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler != null) {
            handler.handler(data, answer != null ? answer : ignored -> { });
        }
    }
}
