/*
 * Persisted by LitePal as a table row; its six public String fields start as empty strings rather
 * than null.
 */
package com.torsaza.xianghuihui.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 当前登录用户的bean
 */
public class XhhUserBean extends LitePalSupport{
    public String mobile="";
    public String head="";
    public String nickname="";
    public String union_id="";
    public String taobao_user_id="";
    public String token="";
}
