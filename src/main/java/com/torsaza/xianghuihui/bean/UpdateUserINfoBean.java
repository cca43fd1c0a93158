package com.torsaza.xianghuihui.bean;

/**
 * The user's data after a profile change.
 */
public class UpdateUserINfoBean {
    private String nickname;
    private String head;
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public String getHead() {
        return head;
    }

    public int getSex() {
        return sex;
    }
}
