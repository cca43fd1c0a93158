package com.torsaza.xianghuihui.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The signed-in user of the Kotlin screens, as the server sends it; stored through LitePal (one row).
 * Every field starts as an empty string rather than null.
 */
public class UserBean extends LitePalSupport {
    public String mobile = "";
    public String head = "";
    public String nickname = "";
    public String union_id = "";
    public String taobao_user_id = "";
    public String token = "";
}
