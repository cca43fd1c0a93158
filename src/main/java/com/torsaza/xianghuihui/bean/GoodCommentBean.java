/*
 * Mirrors one page of the goods comment list: a rating text, a nested counts object, and the
 * comments, each with its own picture list. All fields are read-only.
 */
package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * One page of goods comments, with the goods' rating and the comment counts (all and with
 * pictures).
 */
public class GoodCommentBean {
    /**
     * The rating is kept as text, not as a number.
     */
    private String evaluate;
    private CommentsCountBean comments_count;
    private List<CommentsDataBean> comments_data;

    public String getEvaluate() {
        return evaluate;
    }

    public CommentsCountBean getComments_count() {
        return comments_count;
    }

    public List<CommentsDataBean> getComments_data() {
        return comments_data;
    }

    public static class CommentsCountBean {
        private int tot;
        private int pic;

        public int getTot() {
            return tot;
        }

        public int getPic() {
            return pic;
        }
    }

    /**
     * One comment. add_time is in epoch seconds.
     */
    public static class CommentsDataBean {
        private String head;
        private String nickname;
        /**
         * These are int seconds, so multiply by 1000L rather than 1000 when building milliseconds.
         * For example, 1600000000 * 1000 overflows int.
         */
        private int add_time;
        private String spec_style;
        private String content;
        /**
         * Each picture is a PicBean object with a pic field rather than a plain string.
         */
        private List<PicBean> pic;

        public String getHead() {
            return head;
        }

        public String getNickname() {
            return nickname;
        }

        public int getAdd_time() {
            return add_time;
        }

        public String getSpec_style() {
            return spec_style;
        }

        public String getContent() {
            return content;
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
}
