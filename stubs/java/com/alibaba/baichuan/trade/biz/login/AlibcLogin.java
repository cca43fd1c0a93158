// Stand-in for Alibaba Baichuan trade SDK 4.x login (com.alibaba.baichuan, not served by any registry): only the members this app calls.
// Taobao sign-in can't be had here: nobody is ever signed in, so logging out always succeeds.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Taobao sign-in can't be had: answers onFailure(-1, ...) at once. */
    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "Taobao sign-in not available");
    }

    /** There is no Taobao session to end: answers onSuccess(0, "", "") at once. */
    public void logout(AlibcLoginCallback callback) {
        callback.onSuccess(0, "", "");
    }
}
