package com.torsaza.xianghuihui.bean;

/**
 * Return type of UserApi.getRefundLogistics, which nothing calls; no member is read.
 */
public class RefundLogisticsBean {
}
