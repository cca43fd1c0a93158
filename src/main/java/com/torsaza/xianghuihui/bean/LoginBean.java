/*
 * Carries the user record returned by login and bind calls, read-only with no setters.
 */
package com.torsaza.xianghuihui.bean;

/**
 * The signed-in user as login and bind calls return it. The is_ flags are 1 when set.
 */
public class LoginBean {
    private int id;
    private String token;
    private String head;
    private String nickname;
    private String mobile;
    private int sex;
    private int is_qq;
    private int is_wechat;
    /**
     * Like is_qq and is_wechat, this reads as set only at 1; 0, which is also the int default,
     * means unset.
     */
    private int is_pwd;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }

    public int getIs_qq() {
        return is_qq;
    }

    public int getIs_wechat() {
        return is_wechat;
    }

    public int getIs_pwd() {
        return is_pwd;
    }
}
