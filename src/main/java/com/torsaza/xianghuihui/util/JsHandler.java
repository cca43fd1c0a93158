/*
 * Callback receiving a data string, a URL and a jsbridge CallBackFunction for replying.
 */
package com.torsaza.xianghuihui.util;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface JsHandler {
  void OnHandler(String data, String url, CallBackFunction function);
}
