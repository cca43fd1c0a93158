package com.torsaza.xianghuihui.bean;

/**
 * Tracking of a refund's return parcel (UserApi.getRefundLogistics), shaped as an order's.
 */
public class RefundLogisticsBean extends OrderLogisticsBean {
}
