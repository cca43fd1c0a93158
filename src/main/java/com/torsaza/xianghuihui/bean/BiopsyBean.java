package com.torsaza.xianghuihui.bean;

/**
 * The parameters of one face verification, as the server sends them for the face SDK.
 */
public class BiopsyBean {
    public String face_id;
    public String order_no;
    public String app_id;
    public String version;
    public String nonce_str;
    public String user_id;
    public String sign;
    public String license;
}
