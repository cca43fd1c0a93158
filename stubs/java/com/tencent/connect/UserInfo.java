// Stand-in for the QQ open SDK 3.x (com.tencent.tauth / com.tencent.connect, not served by any registry): only the members this app calls.
// QQ can't be had here: getUserInfo reports the error "QQ不可用".
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** Fetches the QQ profile of the token's user. */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ不可用", "QQ user info is not available"));
    }
}
