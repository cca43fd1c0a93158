/*
 * Declares the app's HTTP endpoints for a Retrofit client: each method names a path relative to
 * the client's base URL, the form fields it posts, and the payload type that ResponseEntity is
 * parameterised with. The methods only build rx Observables, and nothing is sent until one is
 * subscribed. RtHttp.with(...).setObservable(...).subscriber(...) does that subscribing on the io
 * scheduler and delivers results on the main thread. Most calls carry a session value as the
 * "token" field, and several list calls page with start and num. Callers assemble every value, map
 * and list themselves, and the interface holds no state.
 */
package com.torsaza.xianghuihui.net;

import com.torsaza.xianghuihui.bean.AddressBean;
import com.torsaza.xianghuihui.bean.AlipayBean;
import com.torsaza.xianghuihui.bean.BannerBean;
import com.torsaza.xianghuihui.bean.BrandIndexBean;
import com.torsaza.xianghuihui.bean.BuyResultBean;
import com.torsaza.xianghuihui.bean.CancleOProgressBean;
import com.torsaza.xianghuihui.bean.CancleReasonBean;
import com.torsaza.xianghuihui.bean.CartListBean;
import com.torsaza.xianghuihui.bean.ClassifyBrandBean;
import com.torsaza.xianghuihui.bean.CommitRefundBean;
import com.torsaza.xianghuihui.bean.FirstClassifyBean;
import com.torsaza.xianghuihui.bean.GoodCommentBean;
import com.torsaza.xianghuihui.bean.GoodDetailBean;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.bean.GoodsBuyBean;
import com.torsaza.xianghuihui.bean.HomeMenuBean;
import com.torsaza.xianghuihui.bean.HotSearchBean;
import com.torsaza.xianghuihui.bean.LoginBean;
import com.torsaza.xianghuihui.bean.LogisticsProviderBean;
import com.torsaza.xianghuihui.bean.MsgOrderBean;
import com.torsaza.xianghuihui.bean.MsgStatusBean;
import com.torsaza.xianghuihui.bean.MsgSysBean;
import com.torsaza.xianghuihui.bean.OrderCountBean;
import com.torsaza.xianghuihui.bean.OrderCreateBean;
import com.torsaza.xianghuihui.bean.OrderDetailBean;
import com.torsaza.xianghuihui.bean.OrderListBean;
import com.torsaza.xianghuihui.bean.OrderLogisticsBean;
import com.torsaza.xianghuihui.bean.OrderRefundBean;
import com.torsaza.xianghuihui.bean.QiniuBean;
import com.torsaza.xianghuihui.bean.RecommendBannerBean;
import com.torsaza.xianghuihui.bean.RecommendBigbrandBean;
import com.torsaza.xianghuihui.bean.RefundDeclareBean;
import com.torsaza.xianghuihui.bean.RefundLogBean;
import com.torsaza.xianghuihui.bean.RefundLogisticsBean;
import com.torsaza.xianghuihui.bean.RefundOrderListBean;
import com.torsaza.xianghuihui.bean.RegisterBean;
import com.torsaza.xianghuihui.bean.SKUBean;
import com.torsaza.xianghuihui.bean.SearchBean;
import com.torsaza.xianghuihui.bean.SecondClassifyBean;
import com.torsaza.xianghuihui.bean.ShareAppBean;
import com.torsaza.xianghuihui.bean.ShareGoodBean;
import com.torsaza.xianghuihui.bean.SkuDetailBean;
import com.torsaza.xianghuihui.bean.SplashBean;
import com.torsaza.xianghuihui.bean.UpdateUserINfoBean;
import com.torsaza.xianghuihui.bean.VersionCheckBean;
import com.torsaza.xianghuihui.bean.WXPayBean;
import com.torsaza.xianghuihui.bean.WantBrandListBean;
import com.torsaza.xianghuihui.bean.WantGoodBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UserApi {

    @FormUrlEncoded
    @POST("user/auto_login")
    Observable<ResponseEntity<LoginBean>> loginauto(@Field("token") String token);

    @POST("index/index_view")
    Observable<ResponseEntity<SplashBean>> splash_img();

    @FormUrlEncoded
    @POST("index/banner_list")
    Observable<ResponseEntity<List<RecommendBannerBean>>> recommendBanner(@Field("token") String token);

    /**
     * The ints start and num are posted as decimal text, for example start=0&num=10. The same pair
     * pages the message, collection, order-list and refund-list calls below.
     */
    @FormUrlEncoded
    @POST("index/brand_recommend_list")
    Observable<ResponseEntity<List<RecommendBigbrandBean>>> recommendBigbrand(@Field("token") String token, @Field("start") int start, @Field("num") int num);

    /**
     * Unlike loginauto, which posts only a token, this call and the other login and bind calls
     * send channel_id next to the credentials and need no token. All of them parse their reply
     * into LoginBean.
     */
    @FormUrlEncoded
    @POST("user/verify_login")
    Observable<ResponseEntity<LoginBean>> loginSms(@Field("mobile") String mobile, @Field("verify") String verify, @Field("channel_id") String channel_id);

    @FormUrlEncoded
    @POST("user/pwd_login")
    Observable<ResponseEntity<LoginBean>> loginPwd(@Field("mobile") String mobile, @Field("password") String password, @Field("channel_id") String channel_id);

    @FormUrlEncoded
    @POST("user/wechat_login")
    Observable<ResponseEntity<LoginBean>> wechatlogin(@Field("code") String code, @Field("channel_id") String channel_id);

    @FormUrlEncoded
    @POST("user/qq_login")
    Observable<ResponseEntity<LoginBean>> qqlogin(@Field("qq_id") String qqid, @Field("channel_id") String channel_id);


    @FormUrlEncoded
    @POST("user/mobile_bind_wechat")
    Observable<ResponseEntity<LoginBean>> bindWX(@Field("mobile") String mobile, @Field("wechat_id") String code, @Field("verify") String verify, @Field("channel_id") String channel_id);

    @FormUrlEncoded
    @POST("user/mobile_bind_qq")
    Observable<ResponseEntity<LoginBean>> bindQQ(@Field("mobile") String mobile, @Field("qq_id") String code, @Field("verify") String verify, @Field("channel_id") String channel_id);

    @FormUrlEncoded
    @POST("user/qq_unbind")
    Observable<ResponseEntity<Object>> unbindQQ(@Field("token") String token, @Field("qq_id") String qq_id);//解绑qq

    /**
     * Here the parameter code really is posted as code, whereas unbindQQ posts qq_id, so the two
     * unbind calls use different form keys.
     */
    @FormUrlEncoded
    @POST("user/wechat_unbind")
    Observable<ResponseEntity<Object>> unbindWX(@Field("token") String token, @Field("code") String code);//解绑微信

    /**
     * Unlike setPwd, which posts a token and a password, this call sends mobile and verify and
     * carries no token.
     */
    @FormUrlEncoded
    @POST("user/password_edit")
    Observable<ResponseEntity<Object>> updatePwd(@Field("mobile") String mobile, @Field("verify") String verify,@Field("password") String password);


    @FormUrlEncoded
    @POST("user/bind_channel_id")
    Observable<ResponseEntity<Object>> bindJpush(@Field("token") String token, @Field("channel_id") String channel_id);

    @FormUrlEncoded
    @POST("index/goods_panel")
    Observable<ResponseEntity<List<GoodsBean>>> goodsList(@FieldMap Map<String, Object> params);

    /**
     * msgOrderlist and msgSyslist share the token/start/num shape but post to separate paths and
     * parse into different beans. msgStatus takes only the token.
     */
    @FormUrlEncoded
    @POST("index/order_msg_list")
    Observable<ResponseEntity<List<MsgOrderBean>>> msgOrderlist(@Field("token") String token, @Field("start") int start, @Field("num") int num);

    @FormUrlEncoded
    @POST("index/msg_state")
    Observable<ResponseEntity<MsgStatusBean>> msgStatus(@Field("token") String token);

    @FormUrlEncoded
    @POST("index/system_msg_list")
    Observable<ResponseEntity<List<MsgSysBean>>> msgSyslist(@Field("token") String token, @Field("start") int start, @Field("num") int num);

    @FormUrlEncoded
    @POST("user/logout")
    Observable<ResponseEntity<Object>> logout(@Field("token") String token);

    /**
     * getSms and register take only a map, so every field, including any mobile number or token,
     * must be an entry the caller puts into params.
     */
    @FormUrlEncoded
    @POST("user/send_verify")
    Observable<ResponseEntity<Object>> getSms(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/register")
    Observable<ResponseEntity<RegisterBean>> register(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/version_check")
    Observable<ResponseEntity<VersionCheckBean>> checkVersion(@Field("token") String token, @Field("version_name") String version_name, @Field("type") int type);

    @FormUrlEncoded
    @POST("common/qiniu_token")
    Observable<ResponseEntity<QiniuBean>> getQiniu(@Field("token") String token);

    /**
     * The map's pairs are written first and nickname after them. If params also holds a "nickname"
     * key, both pairs are sent, because form encoding appends rather than replaces.
     */
    @FormUrlEncoded
    @POST("person/update_user_info")
    Observable<ResponseEntity<UpdateUserINfoBean>> updateUserInfo(@FieldMap Map<String, String> params, @Field("nickname") String nick_name);

    @FormUrlEncoded
    @POST("person/mobile_edit")
    Observable<ResponseEntity<Object>> editMobile(@Field("token") String token, @Field("mobile") String mobile, @Field("verify") String verify);

    @FormUrlEncoded
    @POST("person/password_edit")
    Observable<ResponseEntity<Object>> setPwd(@Field("token") String token, @Field("password") String password);

    /**
     * bid and state are ints sent as text, for example bid=12&state=1. addgoodswant follows the
     * same pattern with gid in place of bid.
     */
    @FormUrlEncoded
    @POST("person/add_brand_collection")
    Observable<ResponseEntity<Object>> addbrandwant(@Field("token") String token, @Field("bid") int bid, @Field("state") int state);

    @FormUrlEncoded
    @POST("person/brand_collection")
    Observable<ResponseEntity<List<WantBrandListBean>>> brandwantlist(@Field("token") String token, @Field("start") int start, @Field("num") int num);

    @FormUrlEncoded
    @POST("person/add_goods_collection")
    Observable<ResponseEntity<Object>> addgoodswant(@Field("token") String token, @Field("gid") int gid, @Field("state") int state);

    @FormUrlEncoded
    @POST("person/goods_collection")
    Observable<ResponseEntity<List<WantGoodBean>>> goodwantlist(@Field("token") String token, @Field("start") int start, @Field("num") int num);

    /**
     * Each string in pic becomes its own pic[] pair, so ["a","b"] posts pic[]=a&pic[]=b with the
     * brackets percent-encoded. Null items are skipped, and an empty list adds no pic[] pair at
     * all.
     */
    @FormUrlEncoded
    @POST("person/apply_business")
    Observable<ResponseEntity<Object>> apply(@FieldMap Map<String, String> params,@Field("pic[]") List<String> pic);


    @FormUrlEncoded
    @POST("classify/classify_home")
    Observable<ResponseEntity<List<HomeMenuBean>>> getHomeMenu(@Field("token") String token);

    @FormUrlEncoded
    @POST("classify/classify_banner")
    Observable<ResponseEntity<List<BannerBean>>> getClassifyBanner(@Field("token") String token, @Field("cid") int cid);

    /**
     * This call posts pid, while getClassifyBanner and getSecondClassify post cid. It parses into
     * the same HomeMenuBean list as getHomeMenu.
     */
    @FormUrlEncoded
    @POST("classify/classify_list")
    Observable<ResponseEntity<List<HomeMenuBean>>> getClassifyList(@Field("token") String token, @Field("pid") int pid);

    @FormUrlEncoded
    @POST("classify/brand_list")
    Observable<ResponseEntity<ClassifyBrandBean>> getBrandList(@Field("token") String token);

    @FormUrlEncoded
    @POST("brand/index")
    Observable<ResponseEntity<BrandIndexBean>> getBrandIndex(@Field("token") String token, @Field("bid") int bid);

    /**
     * Like goodsList, this call takes only a map, so every field, token included, must be an entry
     * of params.
     */
    @FormUrlEncoded
    @POST("brand/brand_goods_list")
    Observable<ResponseEntity<List<GoodsBean>>> getBrandGoods(@FieldMap Map<String, Object> params);



    @FormUrlEncoded
    @POST("classify/classify_list_first")
    Observable<ResponseEntity<List<FirstClassifyBean>>> getFirstLevelClassify(@Field("token") String token);

    @FormUrlEncoded
    @POST("classify/classify_list_second")
    Observable<ResponseEntity<List<SecondClassifyBean>>> getSecondClassify(@Field("token") String token, @Field("cid") int cid);

    /**
     * This call mixes a map with a repeated bid[] list: the map pairs are written first, then one
     * bid[] pair for each non-null Integer, so [3, 7] adds bid[]=3&bid[]=7. The reply is a single
     * SearchBean, not a list.
     */
    @FormUrlEncoded
    @POST("index/goods_list")
    Observable<ResponseEntity<SearchBean>> search(@FieldMap Map<String, Object> parmas, @Field("bid[]") List<Integer> bid);
    @FormUrlEncoded
    @POST("index/hot_search")
    Observable<ResponseEntity<List<HotSearchBean>>> getHotSearch(@Field("token") String token) ;

    @FormUrlEncoded
    @POST("goods/goods_detail")
    Observable<ResponseEntity<GoodDetailBean>> getGoodDetail(@Field("token") String token, @Field("gid") int gid);

    @FormUrlEncoded
    @POST("goods/goods_sku")
    Observable<ResponseEntity<SKUBean>> getGoodSku(@Field("token") String token, @Field("gid") int gid);

    /**
     * This list pages with count rather than num. is_pic is an int posted as text next to gid.
     */
    @FormUrlEncoded
    @POST("goods/goods_comments")
    Observable<ResponseEntity<GoodCommentBean>> getGoodComment(@Field("token") String token, @Field("gid") int gid, @Field("is_pic") int is_pic, @Field("start") int start, @Field("count") int count);

    /**
     * The goods number is posted under id here, while getGoodDetail and getGoodSku post it as gid.
     */
    @FormUrlEncoded
    @POST("goods/share_goods")
    Observable<ResponseEntity<ShareGoodBean>> getSharegoodUrl(@Field("token") String token, @Field("id") int id);

    /**
     * getskuDetail and buyoraddcart take only a map, so the entries of parmas alone decide what is
     * posted.
     */
    @FormUrlEncoded
    @POST("goods/goods_repertory")
    Observable<ResponseEntity<SkuDetailBean>> getskuDetail(@FieldMap Map<String, Object> parmas);

    @FormUrlEncoded
    @POST("person/share_app")
    Observable<ResponseEntity<ShareAppBean>> getShareApp(@Field("token") String token);

    @FormUrlEncoded
    @POST("cart/cart_add")
    Observable<ResponseEntity<BuyResultBean>> buyoraddcart(@FieldMap Map<String, Object> parmas);

    /**
     * getCartList and getAddressList post uid alongside the token, so the caller must supply both
     * values.
     */
    @FormUrlEncoded
    @POST("cart/cart_list")
    Observable<ResponseEntity<List<CartListBean>>> getCartList(@Field("token") String token, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("cart/cart_num_change")
    Observable<ResponseEntity<Object>> modifyCartno(@Field("token") String token, @Field("cart_id") int cart_id, @Field("num") int num);

    /**
     * Each Integer in list becomes its own arr[] pair. With an empty list, only token is posted.
     */
    @FormUrlEncoded
    @POST("cart/cart_delete")
    Observable<ResponseEntity<Object>> deleteCart(@Field("token") String token, @Field("arr[]") List<Integer> list);


    //    order
    @FormUrlEncoded
    @POST("order/goods_buy")
    Observable<ResponseEntity<GoodsBuyBean>> getGoodsBuy(@Field("token") String token, @Field("goods_arr") String goods_arr, @Field("address_id") int address_id);

    /**
     * goods is a single string field, so the caller must encode the whole selection into it, and
     * it is sent as-is after form encoding. The reply is a list of OrderCreateBean, while
     * getPayOrderINfo returns one OrderCreateBean for a single id.
     */
    @FormUrlEncoded
    @POST("order/order_create")
    Observable<ResponseEntity<List<OrderCreateBean>>> createOrder(@Field("token") String token, @Field("goods") String goods, @Field("address_id") int address_id);

    /**
     * getAlipayParams and getWxpay post the same repeated id[] field, one pair per non-null
     * Integer, and differ only in path and reply bean.
     */
    @FormUrlEncoded
    @POST("order/goods_ali_pay")
    Observable<ResponseEntity<AlipayBean>> getAlipayParams(@Field("token") String token, @Field("id[]") List<Integer> list);

    @FormUrlEncoded
    @POST("order/goods_wechat_pay")
    Observable<ResponseEntity<WXPayBean>> getWxpay(@Field("token") String token, @Field("id[]") List<Integer> list);

    @FormUrlEncoded
    @POST("order/pay_order_info")
    Observable<ResponseEntity<OrderCreateBean>> getPayOrderINfo(@Field("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("address/address_list")
    Observable<ResponseEntity<List<AddressBean>>> getAddressList(@Field("token") String token, @Field("uid") int uid);

    /**
     * editAddr takes only a map, so token and every address value must be entries of parmas.
     */
    @FormUrlEncoded
    @POST("address/address_edit")
    Observable<ResponseEntity<Object>> editAddr(@FieldMap Map<String, Object> parmas);

    /**
     * Both id and uid are posted with the token.
     */
    @FormUrlEncoded
    @POST("address/address_delete")
    Observable<ResponseEntity<Object>> deleteAddress(@Field("token") String token, @Field("id") int id, @Field("uid") int uid);


    /**
     * state is posted next to the start/num paging pair, and the reply is a list of OrderListBean.
     */
    @FormUrlEncoded
    @POST("order/order_list")
    Observable<ResponseEntity<List<OrderListBean>>> orderlist(@Field("token") String token, @Field("state") int state, @Field("start") int start, @Field("num") int num);

    @FormUrlEncoded
    @POST("order/order_list_count")
    Observable<ResponseEntity<List<OrderCountBean>>> order_list_count(@Field("token") String token);

    @FormUrlEncoded
    @POST("order/order_detail")
    Observable<ResponseEntity<OrderDetailBean>> orderDetail(@Field("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("order/order_express")
    Observable<ResponseEntity<OrderLogisticsBean>> orderLogistics(@Field("token") String token, @Field("id") int id);

    /**
     * ResponseEntity is parameterised with List<Object> here, where the other action calls in this
     * interface use Object.
     */
    @FormUrlEncoded
    @POST("order/order_delete")
    Observable<ResponseEntity<List<Object>>> deleteOrder(@Field("token") String token, @Field("id") int id);

    /**
     * token and id are written first, then the map's pairs. A map entry with either of those keys
     * adds a second pair rather than replacing the first.
     */
    @FormUrlEncoded
    @POST("order/order_cancel")
    Observable<ResponseEntity<Object>> cancleOrder(@Field("token") String token, @Field("id") int id, @FieldMap Map<String, Object> parmas);

    @FormUrlEncoded
    @POST("order/order_cancel_info")
    Observable<ResponseEntity<List<CancleReasonBean>>> cancleOrderReason(@Field("token") String token);

    /**
     * This call posts the order number as oid, while the other order calls post id.
     */
    @FormUrlEncoded
    @POST("order/order_cancel_schedule")
    Observable<ResponseEntity<List<CancleOProgressBean>>> cancleOrderProgress(@Field("token") String token, @Field("oid") int oid);

    @FormUrlEncoded
    @POST("order/order_complete")
    Observable<ResponseEntity<Object>> completeOrder(@Field("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("comments/order_comment_add")
    Observable<ResponseEntity<Object>> orderComment(@Field("token") String token, @Field("id") int id, @Field("comments") String comments);

    /**
     * The map pairs come first, then one refund_pic[] pair per string, then one id[] pair per
     * Integer. An empty list contributes no pairs for its key.
     */
    @FormUrlEncoded
    @POST("order/order_refund")
    Observable<ResponseEntity<CommitRefundBean>> commitRefund(@FieldMap Map<String, Object> parmas, @Field("refund_pic[]") List<String> refund_pic, @Field("id[]") List<Integer> ids);

    /**
     * Each string in delivery_pic is posted as its own delivery_pic[] pair after the map's
     * entries.
     */
    @FormUrlEncoded
    @POST("order/refund_delivery_submit")
    Observable<ResponseEntity<Object>> commitRefundLogistics(@FieldMap Map<String, Object> parmas, @Field("delivery_pic[]") List<String> delivery_pic);

    /**
     * Unlike cancleOrderReason, which posts only the token, this call also sends type. Both parse
     * into a list of CancleReasonBean.
     */
    @FormUrlEncoded
    @POST("order/order_refund_reason_list")
    Observable<ResponseEntity<List<CancleReasonBean>>> refundOrderReason(@Field("token") String token, @Field("type") int type);

    @FormUrlEncoded
    @POST("order/order_refund_info")
    Observable<ResponseEntity<OrderRefundBean>> orderRrefund(@Field("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("order/order_refund_log")
    Observable<ResponseEntity<List<RefundLogBean>>> orderRefundLog(@Field("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("order/wuliu_list")
    Observable<ResponseEntity<List<LogisticsProviderBean>>> getLogisticsList(@Field("token") String token);

    @FormUrlEncoded
    @POST("order/refund_order_list")
    Observable<ResponseEntity<List<RefundOrderListBean>>> getRefundList(@Field("token") String token, @Field("start") int start, @Field("num") int num);

    @FormUrlEncoded
    @POST("order/order_refund_cancel")
    Observable<ResponseEntity<Object>> cancleRefund(@Field("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("order/refund_order_express")
    Observable<ResponseEntity<RefundLogisticsBean>> getRefundLogistics(@Field("token") String token, @Field("id") int id);

    /**
     * The method name differs from its path, refund_declare, and the reply parses into
     * RefundDeclareBean.
     */
    @FormUrlEncoded
    @POST("order/refund_declare")
    Observable<ResponseEntity<RefundDeclareBean>> getRefundDescribe(@Field("token") String token, @Field("id") int id);


}
