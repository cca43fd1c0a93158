package com.torsaza.xianghuihui.bean;

/**
 * Result of a refund request: the new refund id as text.
 */
public class CommitRefundBean {
    private String refund_id;

    public String getRefund_id() {
        return refund_id;
    }
}
