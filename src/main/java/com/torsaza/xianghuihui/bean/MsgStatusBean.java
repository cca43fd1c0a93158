/*
 * Holds two int flags, is_order_msg and is_sys_msg, each 0 until set; the getters and setters do
 * no checking.
 */
package com.torsaza.xianghuihui.bean;

public class MsgStatusBean {
    private int is_order_msg;
    private int is_sys_msg;

    public int getIs_order_msg() {
        return is_order_msg;
    }

    public void setIs_order_msg(int is_order_msg) {
        this.is_order_msg = is_order_msg;
    }

    public int getIs_sys_msg() {
        return is_sys_msg;
    }

    public void setIs_sys_msg(int is_sys_msg) {
        this.is_sys_msg = is_sys_msg;
    }
}
