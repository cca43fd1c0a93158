package com.torsaza.xianghuihui.net;

/**
 * Holds the app token that ParameterInterceptor adds to multipart uploads. It lives in memory only.
 */
public class AppUser {
    private static final AppUser instance = new AppUser();

    private String app_token;

    private AppUser() {
    }

    public static AppUser getInstance() {
        return instance;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }
}
