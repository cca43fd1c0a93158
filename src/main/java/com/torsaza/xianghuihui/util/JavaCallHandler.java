/*
 * Callback receiving an old and a new URL string, left to implementers to act on.
 */
package com.torsaza.xianghuihui.util;

public interface JavaCallHandler {

  void OnHandler(String oldUrl, String newUrl);
}
