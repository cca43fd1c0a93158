package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * Tracking of an order: express company, tracking number and the tracking steps under the key
 * data.
 */
public class OrderLogisticsBean {
    private String delivery_com;
    private String delivery_num;
    private List<DataBean> data;

    public String getDelivery_com() {
        return delivery_com;
    }

    public String getDelivery_num() {
        return delivery_num;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String context;
        private String ftime;

        public String getContext() {
            return context;
        }

        public String getFtime() {
            return ftime;
        }
    }
}
