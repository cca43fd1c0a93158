// Stand-in for the QQ open SDK 3.x (com.tencent.tauth / com.tencent.connect, not served by any registry): only the members this app calls.
// QQ sign-in and sharing can't be had here: login and share report the error "QQ不可用" at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The error every QQ call reports. */
    static UiError unavailable() {
        return new UiError(-1, "QQ不可用", "QQ sign-in and sharing are not available");
    }

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** No QQ screen is ever started, so there is no result to hand to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Reports the error to listener; returns -1 (not started). */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(unavailable());
        return -1;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    /** Always false: there is never a QQ session. */
    public boolean isSessionValid() {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(unavailable());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(unavailable());
    }
}
