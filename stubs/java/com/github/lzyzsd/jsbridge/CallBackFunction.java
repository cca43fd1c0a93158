// Stand-in for JsBridge 1.0.x (com.github.lzyzsd.jsbridge, not served by any registry): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/**
 * Receives the answer of a JavaScript bridge call.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
