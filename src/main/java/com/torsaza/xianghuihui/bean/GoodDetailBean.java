/*
 * Holds one goods detail response: identity and prices, the pager pictures and optional video, the
 * latest comment, the brand and other goods of that brand, attribute rows, detail pictures with
 * their aspect ratios, and an HTML detail page. All fields are read-only, and the nested static
 * classes mirror the nested objects of the response.
 */
package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * Goods detail page. comments is the latest comment (null when there is none); detail_page is
 * HTML; goods_video is empty when the goods has no video; is_collection is 0 when not collected.
 */
public class GoodDetailBean {
    private String art_no;
    private String uuid;
    private String goods_name;
    private String goods_pic;
    /**
     * Plain url strings, unlike detail_pic, whose entries are objects that carry a ratio.
     */
    private List<String> pic_play;
    /**
     * Since the no-video case arrives as empty text, a null check alone would treat it as present;
     * test for empty before adding a video page.
     */
    private String goods_video;
    /**
     * Both prices are text, so parse them before comparing: as strings, "9.00" sorts after
     * "10.00".
     */
    private String price;
    private String reference_price;
    /**
     * A total count that is independent of comments, which holds at most one comment, so a count
     * of 12 can sit beside a single shown comment.
     */
    private int comment_num;
    /**
     * Null-check before calling its getters.
     */
    private CommentsBean comments;
    private BrandInfoBean brand_info;
    private List<GoodsNewsPicBean> goods_news_pic;
    private List<AttributesBean> attributes;
    private List<DetailPicBean> detail_pic;
    private String detail_page;
    private int is_collection;

    public String getArt_no() {
        return art_no;
    }

    public String getUuid() {
        return uuid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public List<String> getPic_play() {
        return pic_play;
    }

    public String getGoods_video() {
        return goods_video;
    }

    public String getPrice() {
        return price;
    }

    public String getReference_price() {
        return reference_price;
    }

    public int getComment_num() {
        return comment_num;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public BrandInfoBean getBrand_info() {
        return brand_info;
    }

    public List<GoodsNewsPicBean> getGoods_news_pic() {
        return goods_news_pic;
    }

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    public List<DetailPicBean> getDetail_pic() {
        return detail_pic;
    }

    public String getDetail_page() {
        return detail_page;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public static class CommentsBean {
        private String head;
        private String nickname;
        private String content;

        public String getHead() {
            return head;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }

    public static class BrandInfoBean {
        private int id;
        private String brand_name;
        private String brand_pic;
        private String describe;

        public int getId() {
            return id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_pic() {
            return brand_pic;
        }

        public String getDescribe() {
            return describe;
        }
    }

    /**
     * Another goods of the same brand; id is its goods id.
     */
    public static class GoodsNewsPicBean {
        private int id;
        private String goods_pic;

        public int getId() {
            return id;
        }

        public String getGoods_pic() {
            return goods_pic;
        }
    }

    public static class AttributesBean {
        /**
         * One attribute row: name is the label and data is its value text.
         */
        private String name;
        private String data;

        public String getName() {
            return name;
        }

        public String getData() {
            return data;
        }
    }

    /**
     * One detail picture; ratio is its height divided by its width.
     */
    public static class DetailPicBean {
        private String pic;
        /**
         * Display height is width times ratio. A view 1080 pixels wide with ratio 1.5 is 1620
         * pixels tall.
         */
        private double ratio;

        public String getPic() {
            return pic;
        }

        public double getRatio() {
            return ratio;
        }
    }
}
