// Stand-in for JsBridge 1.0.x (com.github.lzyzsd.jsbridge, not served by any registry): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/**
 * Native code the page calls by name; function answers the page.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
