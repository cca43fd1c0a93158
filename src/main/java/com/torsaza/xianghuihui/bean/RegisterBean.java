/*
 * Read-only result of sign-up: the new user's id, session token, nickname and mobile, with no
 * setters, so callers only read them.
 */
package com.torsaza.xianghuihui.bean;

/**
 * The new user after registration.
 */
public class RegisterBean {
    private int id;
    private String token;
    private String nickname;
    private String mobile;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }
}
