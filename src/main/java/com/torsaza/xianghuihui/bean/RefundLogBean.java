package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * One negotiation log entry of a refund: its time (epoch seconds) and pictures.
 */
public class RefundLogBean {
    private long add_time;
    private List<PicBean> pic;

    public long getAdd_time() {
        return add_time;
    }

    public List<PicBean> getPic() {
        return pic;
    }

    public static class PicBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
