/*
 * Holds app-wide constants: a push channel id, a customer service number, and three codes telling
 * which screen a refund request came from.
 */
package com.torsaza.xianghuihui.util;

public class Constant {
    public static final int FLAG = 1;

    /**
     * 极光后台设置的channelid
     */
    public static final  String Channel_ID = "";

    /**
     * 客服电话
     */
    public  static final String CustomerNumber = "4000000000";


    //退款来源售后
    public  static final int REFUND_SOURCE_AFTERSALE = 1;
    //退款来源兑换中心
    public  static final int REFUND_SOURCE_EXCHANGEHOME = 2;
    //退款来源订单详情
    public  static final int REFUND_SOURCE_ORDERDETAIL = 3;

}
