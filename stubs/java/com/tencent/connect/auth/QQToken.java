// Stand-in for the QQ open SDK 3.x (com.tencent.tauth / com.tencent.connect, not served by any registry): only the members this app calls.
package com.tencent.connect.auth;

/** The app id, access token and openid of a QQ session. */
public class QQToken {
    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
