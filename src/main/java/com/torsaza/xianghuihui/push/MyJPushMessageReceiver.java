/*
 * An empty subclass of the JPush receiver; every callback keeps the JPushMessageReceiver defaults.
 */
package com.torsaza.xianghuihui.push;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
