// Stand-in for Alibaba Baichuan trade SDK 4.x login (com.alibaba.baichuan, not served by any registry): only the members this app calls.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String accessToken, String openId);

    void onFailure(int code, String msg);
}
