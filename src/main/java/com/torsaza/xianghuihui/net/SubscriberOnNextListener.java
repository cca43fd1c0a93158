/*
 * Callback contract that receives one parsed value through onNext.
 */
package com.torsaza.xianghuihui.net;

public interface SubscriberOnNextListener<T> {
    void onNext(T data);
}
