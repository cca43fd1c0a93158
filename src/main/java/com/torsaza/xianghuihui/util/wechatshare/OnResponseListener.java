package com.torsaza.xianghuihui.util.wechatshare;

public interface OnResponseListener {
    /**
     * success result
     */
    void onSuccess();

    /**
     * failed result
     *
     * @param failedMsg msg
     */
    void onFail(String failedMsg);

    /**
     * cancel result
     */
    void onCancel();
}
