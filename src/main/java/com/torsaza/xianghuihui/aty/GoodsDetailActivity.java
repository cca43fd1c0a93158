/*
 * Shows one product page for the goods id in the "gid" intent extra. getGoodDetail fetches the
 * product, and initViews fills the banner pager (an optional video page first, then images), the
 * price, name, comment preview, brand block, attribute list and HTML detail body. Until that
 * succeeds, a LoadSir wrapper shows the loading, error and other states. Scrolling fades in a
 * white title bar and moves a three-tab indicator to the section in view. The comment preview
 * slides in a paged list of all or picture-only comments. Buy and add-to-cart load the
 * specifications into a popup, where skuMap collects one option per specification before the stock
 * check and the order request; share fetches a link and hands it to the clipboard or to the WeChat
 * and QQ SDKs.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.CommentAdapter;
import com.torsaza.xianghuihui.adapter.GoodAttrAdapter;
import com.torsaza.xianghuihui.adapter.GoodBrandImgAdapter;
import com.torsaza.xianghuihui.adapter.GoodSkuAdapter;
import com.torsaza.xianghuihui.adapter.GoodSkuTestAdapter;
import com.torsaza.xianghuihui.adapter.ShareItemAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.BuyResultBean;
import com.torsaza.xianghuihui.bean.GoodCommentBean;
import com.torsaza.xianghuihui.bean.GoodDetailBean;
import com.torsaza.xianghuihui.bean.GoodsDetailVpBean;
import com.torsaza.xianghuihui.bean.SKUBean;
import com.torsaza.xianghuihui.bean.ShareBean;
import com.torsaza.xianghuihui.bean.ShareGoodBean;
import com.torsaza.xianghuihui.bean.SkuDetailBean;
import com.torsaza.xianghuihui.bean.TempGoodsBean;
import com.torsaza.xianghuihui.callback.EmptyCallback;
import com.torsaza.xianghuihui.callback.ErrorCallback;
import com.torsaza.xianghuihui.callback.LoadingCallback;
import com.torsaza.xianghuihui.callback.SoldoutCallback;
import com.torsaza.xianghuihui.callback.TimeoutCallback;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.MQGlideImageLoader4;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.util.Utils;
import com.torsaza.xianghuihui.view.SecondScrollView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.xml.sax.XMLReader;

import retrofit2.Retrofit;

import rx.Observable;

public class GoodsDetailActivity extends BaseActivity {

    /**
     * App IDs passed to WXAPIFactory.createWXAPI and Tencent.createInstance when the user shares
     * to WeChat or QQ.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    @BindView(R.id.agd_title_layout)
    MagicIndicator agdTitleLayout;
    @BindView(R.id.goods_vp)
    ViewPager goodsVp;
    @BindView(R.id.agd_s_price)
    TextView agdSPrice;
    @BindView(R.id.agd_s_oldprice_tv)
    TextView agdSOldpriceTv;
    @BindView(R.id.agd_s_goods_name)
    TextView agdSGoodsName;
    @BindView(R.id.agd_s_share_layout)
    RelativeLayout agdSShareLayout;
    @BindView(R.id.agd_s_comment_anchor)
    LinearLayout agdSCommentAnchor;
    @BindView(R.id.agd_s_brand_layout)
    LinearLayout agdSBrandLayout;
    @BindView(R.id.agd_s_detail_tv)
    TextView agdSDetailTv;
    @BindView(R.id.agd_s_back_layout)
    RelativeLayout agdSBackLayout;
    @BindView(R.id.agd_scroll_view)
    SecondScrollView agdScrollView;
    @BindView(R.id.agd_comment_layout)
    LinearLayout agdCommentLayout;
    @BindView(R.id.agd_main_layout)
    RelativeLayout agdMainLayout;
    @BindView(R.id.agd_c_back_layout)
    RelativeLayout agdCBackLayout;
    @BindView(R.id.agd_c_rv)
    RecyclerView agdCRv;
    @BindView(R.id.agd_cs_layout)
    LinearLayout agdCsLayout;
    @BindView(R.id.agd_want_layout)
    LinearLayout agdWantLayout;
    @BindView(R.id.agd_add_cart_tv)
    TextView agdAddCartTv;
    @BindView(R.id.agd_buy_tv)
    TextView agdBuyTv;
    @BindView(R.id.agd_cart_layout)
    LinearLayout agdCartLayout;
    @BindView(R.id.agd_title_llayout)
    LinearLayout agdTitleLlayout;
    @BindView(R.id.agd_s_detail_text_rv)
    RecyclerView agdSDetailTextRv;
    @BindView(R.id.agd_s_brand_img_rv)
    RecyclerView agdSBrandImgRv;
    @BindView(R.id.agd_s_brand_avator)
    ImageView agdSBrandAvator;
    @BindView(R.id.agd_s_brand_name)
    TextView agdSBrandName;
    @BindView(R.id.agd_s_brand_content)
    TextView agdSBrandContent;
    @BindView(R.id.agd_s_detail_richtext)
    TextView agdSDetailRichtext;
    @BindView(R.id.agd_wantlogo_iv)
    ImageView agdWantlogoIv;
    @BindView(R.id.agd_c_rank_tv)
    TextView agdCRankTv;
    @BindView(R.id.agd_c_all_tv)
    TextView agdCAllTv;
    @BindView(R.id.agd_c_pic_tv)
    TextView agdCPicTv;
    @BindView(R.id.vp_ll)
    LinearLayout vpLl;
    @BindView(R.id.agd_s_comment_avator)
    CircleImageView agdSCommentAvator;
    @BindView(R.id.agd_s_comment_name)
    TextView agdSCommentName;
    @BindView(R.id.agd_s_comment_text)
    TextView agdSCommentText;
    @BindView(R.id.agd_s_comment_no)
    TextView agdSCommentNo;

    private Context mContext;
    private GoodSkuAdapter goodSkuAdapter;
    /**
     * Pages of the top ViewPager, rebuilt by initBanner. A flag of 0 marks an image URL and 1
     * marks the video URL, which sits at index 0 when present.
     */
    private List<GoodsDetailVpBean> banners = new ArrayList<>();
    private boolean isPause;
    /**
     * Becomes true in the video callback's onPrepared. onDestroy releases the player only when
     * this is set.
     */
    private boolean isPlay;
    /**
     * Created in instantiateItem when the video page is built, so it stays null for goods without
     * a video. It is replaced whenever the pager builds that page again.
     */
    private StandardGSYVideoPlayer player;
    private OrientationUtils orientationUtils;
    /**
     * Goods id from the launching intent, or -1 when the extra is missing. It is sent with every
     * request on this page.
     */
    private int gid;
    private PopupWindow popupWindow;
    private GoodSkuTestAdapter skuTestAdapter;
    /**
     * Specification id mapped to the chosen option id, with a null value while that specification
     * is still unchosen. addCartWindow adds one null entry per specification. The stock lookup and
     * the order both run only once no value is null.
     */
    private HashMap<Integer, Integer> skuMap = new HashMap<>();
    /**
     * Product image used for the video thumbnail and as the default picture in the cart popup.
     */
    private String goods_pic;
    private String goodprice;
    /**
     * Quantity shown in the cart popup. Each popup starts it at 1, and the plus and minus buttons
     * keep it between 1 and currentSkuInventory. A stock lookup returning 0 sets it to 0.
     */
    private int goodsNo;
    /**
     * Price from the latest successful stock lookup; null until one arrives. placeOrder prefers it
     * over goodprice.
     */
    private String currentSkuPrice;
    /**
     * Stock of the fully chosen option set, 0 until updateInventory answers. While it is 0, the
     * plus button cannot raise goodsNo past 1.
     */
    private int currentSkuInventory;
    /**
     * True while the comment panel covers the main layout. onBackPressed closes the panel first
     * when this is set.
     */
    private boolean commentShown;
    private int brandId;
    /**
     * Favorite state from the server: 0 shows the plain icon, any other value the added icon.
     * goodsWant overwrites it after a successful toggle.
     */
    private int is_collection;
    private ArrayList<String> mTitleDataList = new ArrayList<>();
    /**
     * Guards a one-time read of nick, gender, mobile and avatar from the "user" preferences on the
     * first customer-service tap.
     */
    private boolean init;
    private String mobile;
    private String gender;
    private String nick;
    private String avatar;
    /**
     * Top of the detail heading, refreshed on every layout pass. The scroll listener compares the
     * scroll offset against it.
     */
    private int agdSDetailTvTop;
    /**
     * Scroll distance over which the title bar fades from transparent to opaque white. It is set
     * in onCreate.
     */
    private int realHeight;
    private GoodDetailBean data;
    /**
     * Top of the comment preview block, refreshed on every layout pass for the scroll listener.
     */
    private int agdSCommentAnchorTop;
    private String art_no;
    private String uuid;
    private CommentAdapter commentAdapter;
    /**
     * True once initCommentAdapter has run, so the comment panel builds its adapters and requests
     * the first page only once.
     */
    private boolean commentInit;
    /**
     * Page size for both comment lists. start is the offset of the all-comments list and grows by
     * count on each load-more.
     */
    private int count = 10;
    private int start = 0;
    /**
     * False only before the first load-more of the all-comments list. Once it is true, responses
     * append instead of replacing the list.
     */
    private boolean isLoadMore;
    /**
     * Backing lists of the two comment adapters: all comments and comments with pictures. Each
     * response appends to one of them or replaces its contents.
     */
    private ArrayList<GoodCommentBean.CommentsDataBean> allcomList = new ArrayList<>();
    private ArrayList<GoodCommentBean.CommentsDataBean> piccomList = new ArrayList<>();
    private CommentAdapter picAdapter;
    /**
     * 0 shows all comments and 1 shows only those with pictures. It is sent to the server and
     * decides which list a response fills.
     */
    private int is_pic = 0;
    /**
     * Offset of the picture-comment list, advanced by count on each load-more and reset to 0 when
     * that tab is first fetched.
     */
    private int pic_start = 0;
    private boolean pic_isloadMore;
    /**
     * LoadSir wrapper around the activity content; it shows the Loading callback until showSuccess
     * is called.
     */
    private LoadService loadService;
    /**
     * Dot indicator views under the pager, one per banner page in the same order, so a page index
     * selects its dot.
     */
    private List<ImageView>  imgList = new ArrayList<>();
    /**
     * Image URLs only, with no video entry. They are sent to BigPicActivity, which is why banner
     * indexes are shifted by one when a video exists.
     */
    private List<String> newlist = new ArrayList<>();
    /**
     * Set after the first picture-comment response, so switching back to the picture tab shows the
     * loaded list instead of fetching page 0 again.
     */
    private boolean picCommentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        // Starts with a fully transparent status bar over the title layout. The scroll listener
        // raises this alpha as the page scrolls.
        StatusBarUtil.setTranslucentForImageView(this, 0, agdTitleLlayout);
        // Five state pages are registered. Loading is the default, so registering below shows the
        // loading page at once.
        LoadSir loadSir = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new SoldoutCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build();
        // register wraps this activity's content view. A reload from an error or timeout page
        // shows loading again and repeats the detail request for the same gid.
        loadService = loadSir.register(this, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getGoodDetail(gid);
            }
        });

        // The tops change as images load and push content down, so each global layout pass
        // re-reads them. A one-time measurement would point the tabs at stale offsets.
        agdSDetailTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                agdSDetailTvTop = agdSDetailTv.getTop();
            }
        });
        agdSCommentAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                agdSCommentAnchorTop = agdSCommentAnchor.getTop();
            }
        });


        // Adds this page to the app-wide queue of open product pages. The brand image click trims
        // that queue before opening another product.
        App.goodsDetailActivities.offer(this);
        mContext = this;
        gid = getIntent().getIntExtra("gid", -1);
        // mutate() gives this view its own drawable state, so setting alpha 0 does not also clear
        // other views that share the same background drawable.
        agdTitleLlayout.getBackground().mutate().setAlpha(0);
        initIndicator();
        getGoodDetail(gid);
        // For example, at density 3 with a 72 px status bar: dp2px gives 1125 px, so realHeight is
        // 1125 - 72 = 1053 px.
        realHeight = dp2px(this, 375) - getStatusBarHeight(this);
        agdScrollView.setOnScrollListener(new SecondScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Negative offsets are ignored. Below realHeight the bar's alpha scales linearly:
                // with realHeight 1053, t = 526 gives alpha 127, so the tabs stay hidden and the
                // status bar stays translucent. At t = 700 the alpha is 169, so the tabs appear
                // and the status bar turns white at that alpha.
                if (t >= 0) {
                    if (t < realHeight) {
                        agdTitleLayout.onPageSelected(0);
                        float alpha = ((float) t / (float) realHeight) * 255;
                        if (alpha < 160) {
                            agdTitleLayout.setVisibility(View.GONE);
                            StatusBarUtil.setTranslucentForImageView(GoodsDetailActivity.this, (int) alpha, agdTitleLlayout);
                        } else {
                            agdTitleLayout.setVisibility(View.VISIBLE);
                            StatusBarUtil.setColor(GoodsDetailActivity.this, Color.argb((int) alpha, 255, 255, 255));
                        }
                        agdTitleLlayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    } else {
                        agdTitleLlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        if (t >= realHeight && t < agdSCommentAnchorTop) {
                            agdTitleLayout.onPageSelected(0);
                        } else if (t >= agdSCommentAnchorTop && t < agdSDetailTvTop) {
                            agdTitleLayout.onPageSelected(2);
                        } else {
                            agdTitleLayout.onPageSelected(1);
                        }
                    }
                }
            }
        });
    }


    /**
     * Converts dp to px, rounding to the nearest pixel with the +0.5. For example, 375 dp at
     * density 2.75 gives 1031.25 + 0.5 = 1031.75, which truncates to 1031.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads the framework's status_bar_height dimension by name. If that resource were missing,
     * getIdentifier would return 0 and getDimensionPixelSize would throw
     * Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Requests one page of comments at the given offset with page size count and the current
     * is_pic filter. The response fills the list that matches is_pic at the time it arrives. A
     * page shorter than count ends paging: with count 10, a first page of 10 lets the user load
     * more from offset 10, and a second page of 4 calls loadMoreEnd.
     */
    private void getCommentData(final int start) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<GoodCommentBean>> observable = userApi.getGoodComment(Sp.getSp(mContext, "user").get("token"), gid, is_pic, start, count);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<GoodCommentBean>>() {
            @Override
            public void onNext(ResponseEntity<GoodCommentBean> responseEntity) {
                GoodCommentBean data = responseEntity.getData();
                List<GoodCommentBean.CommentsDataBean> comments = data.getComments_data();

                if (is_pic == 0) {
                    // Both adapters share agdCRv, so the one matching the active tab is attached
                    // again on each response.
                    agdCRv.setAdapter(commentAdapter);
                    if (comments != null) {
                        if (!isLoadMore) {
                            allcomList.clear();
                        }
                        allcomList.addAll(comments);
                        commentAdapter.setNewData(allcomList);
                        if (comments.size() < count) {
                            commentAdapter.loadMoreEnd();
                        } else {
                            commentAdapter.loadMoreComplete();
                        }
                    } else {
                        // A null page after earlier pages means there is nothing more, so paging
                        // ends. A null first page clears the list so the adapter shows its empty
                        // view.
                        if (allcomList.size() > 0 && start > 0) {
                            commentAdapter.loadMoreEnd();
                        } else {
                            allcomList.clear();
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    picCommentRequest = true;
                    agdCRv.setAdapter(picAdapter);
                    if (comments != null) {
                        if (!pic_isloadMore) {
                            piccomList.clear();
                        }
                        piccomList.addAll(comments);
                        picAdapter.setNewData(piccomList);
                        if (comments.size() < count) {
                            picAdapter.loadMoreEnd();
                        } else {
                            picAdapter.loadMoreComplete();
                        }
                    } else {
                        if (piccomList.size() > 0 && pic_start > 0) {
                            picAdapter.loadMoreEnd();
                        } else {
                            piccomList.clear();
                            picAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The header score and the two tab counts are refreshed from every response,
                // including load-more pages.
                initCommentView(data);
            }
        }));
    }

    private void initCommentView(GoodCommentBean data) {
        agdCRankTv.setText(String.valueOf(data.getEvaluate()));
        // The total and picture counts are shown inside the tab labels, for example 全部(25) and
        // 有图(8).
        agdCAllTv.setText("全部(" + data.getComments_count().getTot() + ")");
        agdCPicTv.setText("有图(" + data.getComments_count().getPic() + ")");
    }

    /**
     * Both adapters bind to the same RecyclerView and use the same empty view. Whichever is passed
     * to setAdapter later is the one displayed. Each load-more listener advances only its own
     * offset, by count, before requesting the next page.
     */
    private void initCommentAdapter() {
        commentAdapter = new CommentAdapter(allcomList);
        agdCRv.setLayoutManager(new LinearLayoutManager(mContext));
        commentAdapter.bindToRecyclerView(agdCRv);
        commentAdapter.setEmptyView(R.layout.item_empty_view);

        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                start = start + count;
                getCommentData(start);

            }
        }, agdCRv);

        picAdapter = new CommentAdapter(piccomList);
        picAdapter.bindToRecyclerView(agdCRv);
        picAdapter.setEmptyView(R.layout.item_empty_view);
        picAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pic_isloadMore = true;
                pic_start = pic_start + count;
                getCommentData(pic_start);
            }
        }, agdCRv);
        commentInit = true;
    }

    /**
     * The three titles match the scroll sections in order: goods (0), details (1) and comments
     * (2). With fewer than five titles, adjust mode spreads them evenly across the bar.
     */
    private void initIndicator() {
        mTitleDataList.add("商品");
        mTitleDataList.add("详情");
        mTitleDataList.add("评价");
        CommonNavigator commonNavigator = new CommonNavigator(this);

        if (mTitleDataList.size() < 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.indicator_pager_title_layout);
                commonPagerTitleView.findViewById(R.id.view_underline);
                final TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_title);
                tvTitle.setText(mTitleDataList.get(index));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    // The selected title turns dark and deselected titles turn gray. No underline
                    // indicator is drawn, because getIndicator returns null.
                    @Override
                    public void onSelected(int i, int i1) {
                        tvTitle.setTextColor(getResources().getColor(R.color.black_3333));

                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        tvTitle.setTextColor(getResources().getColor(R.color.gray_9999));
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        mContext.getResources().getDimensionPixelSize(resourceId);
                        // Scrolls the chosen section to just below the title bar by subtracting
                        // the bar's bottom from the section's top. The goods tab scrolls to the
                        // very top.
                        if (index == 0) {
                            agdScrollView.scrollTo(0, 0);
                            agdTitleLayout.onPageSelected(0);
                        }
                        if (index == 1) {
                            agdScrollView.scrollTo(0, agdSDetailTv.getTop() - agdTitleLlayout.getBottom());
                            agdTitleLayout.onPageSelected(1);
                        }
                        if (index == 2) {
                            agdScrollView.scrollTo(0, agdSCommentAnchor.getTop() - agdTitleLlayout.getBottom());
                            agdTitleLayout.onPageSelected(2);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        agdTitleLayout.setNavigator(commonNavigator);
    }

    /**
     * Loads the product detail and hands loadService to RtHttp. Success is shown and the views are
     * filled only when the response has data, so a null payload leaves the current state page in
     * place.
     */
    private void getGoodDetail(int gid) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<GoodDetailBean>> observable = userApi.getGoodDetail(Sp.getSp(mContext, "user").get("token"), gid);
        RtHttp.with(mContext).setObservable(observable).setLoadsir(loadService).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<GoodDetailBean>>() {
            @Override
            public void onNext(ResponseEntity<GoodDetailBean> responseEntity) {
                // Kept in a field because initBanner, the share channels and wxpicHandler read it
                // after this callback returns.
                data = responseEntity.getData();
                if (data != null) {
                    loadService.showSuccess();
                    initViews(data);
                }
            }
        }));
    }

    /**
     * Fills every static part of the page from one detail response. goods_pic is assigned before
     * initBanner because the video page's thumbnail loads it when the pager builds that page.
     */
    private void initViews(GoodDetailBean data) {
        art_no = data.getArt_no();
        goods_pic = data.getGoods_pic();//商品详情页，商品加入购物车时候的图片
        initBanner(data.getPic_play());
        goodprice = data.getPrice();
        agdSPrice.setText(goodprice);
        agdSOldpriceTv.setText("￥" + data.getReference_price());
        // The reference price is drawn with a strike-through line; ANTI_ALIAS_FLAG is kept
        // alongside it for smooth text.
        agdSOldpriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        agdSGoodsName.setText(data.getGoods_name());
        //评价模块
        String s = String.valueOf(data.getComment_num());
        agdSCommentNo.setText("(" + s + ")");
        uuid = data.getUuid();
        // The preview shows the single comment included in the detail response. When its content
        // is empty, a string resource replaces it; with no comment at all, a fixed message is
        // shown.
        if (data.getComments() != null) {
            GlideHelper.setDefaultAvatorImage(mContext, data.getComments().getHead(), agdSCommentAvator);
            agdSCommentName.setText(data.getComments().getNickname());
            String content = data.getComments().getContent();
            agdSCommentText.setText(TextUtils.isEmpty(content) ? getString(R.string.user_no_comment) : content);
        } else {
            agdSCommentText.setText("暂无商品评价");
        }


        //品牌
        GlideHelper.setDefaultAvatorImage(mContext, data.getBrand_info().getBrand_pic(), agdSBrandAvator);
        agdSBrandName.setText(data.getBrand_info().getBrand_name());
        agdSBrandContent.setText(data.getBrand_info().getDescribe());
        // brandId is what the brand-layout click opens in BrandActivity.
        brandId = data.getBrand_info().getId();
        //品牌图片列表
        final List<GoodDetailBean.GoodsNewsPicBean> goods_news_pic = data.getGoods_news_pic();
        if (goods_news_pic != null) {
            agdSBrandImgRv.setLayoutManager(new GridLayoutManager(mContext, 3));
            GoodBrandImgAdapter brandImgAdapter = new GoodBrandImgAdapter(goods_news_pic);
            // Every item gets 10 px on its left. Items in the third column (positions 2, 5, 8, …)
            // also get 10 px on their right, so the grid has a margin on both outer edges.
            agdSBrandImgRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    if ((position + 1) % 3 == 0) {
                        outRect.right = 10;
                    }
                    outRect.left = 10;
                }
            });
            agdSBrandImgRv.setAdapter(brandImgAdapter);
            brandImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // When two or more product pages are queued, the oldest is removed from the
                    // queue before a new page opens for the tapped item's id.
                    if (App.goodsDetailActivities.size() >= 2) {
                        App.goodsDetailActivities.poll();
                    }
                    startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("gid", goods_news_pic.get(position).getId()));
                }
            });
        }

        //商品参数列表
        final List<GoodDetailBean.AttributesBean> attributes = data.getAttributes();
        if (attributes != null) {
            agdSDetailTextRv.setLayoutManager(new LinearLayoutManager(mContext));
            GoodAttrAdapter attrAdapter = new GoodAttrAdapter(attributes);
            agdSDetailTextRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = 10;
                }
            });
            agdSDetailTextRv.setAdapter(attrAdapter);
        }
        //商品详情图片列表
        List<GoodDetailBean.DetailPicBean> detail_pic = data.getDetail_pic();
        String detail_page = data.getDetail_page();
        StringBuilder detailBuilder = new StringBuilder();
        if (detail_pic != null && detail_pic.size() > 0) {
            for (int i = 0; i < detail_pic.size(); i++) {
                detailBuilder.append("<p>");
                detailBuilder.append("<img").append(" ").append("src=");
                detailBuilder.append("\"");
                detailBuilder.append(detail_pic.get(i).getPic());
                detailBuilder.append("\"");
                detailBuilder.append("/>").append("</p>");
            }

        }
        StringBuilder richTextBuilder = new StringBuilder(detailBuilder);
        richTextBuilder.append(detail_page);
        // LinkMovementMethod lets ClickableSpans in the rendered text receive taps.
        // HtmlHttpImageGetter loads the img sources into this TextView, and URLTagHandler gets the
        // tags that Html passes to it.
        agdSDetailRichtext.setMovementMethod(LinkMovementMethod.getInstance());
        agdSDetailRichtext.setText(Html.fromHtml(richTextBuilder.toString(), new HtmlHttpImageGetter(agdSDetailRichtext, null, true), new URLTagHandler(mContext)));
        //商品是否收藏
        is_collection = data.getIs_collection();
        if (is_collection == 0) {
            agdWantlogoIv.setImageResource(R.drawable.ic_want);
        } else {
            agdWantlogoIv.setImageResource(R.drawable.ic_want_add);
        }

        // A long press copies the goods name to the clipboard; returning true consumes the press.
        agdSGoodsName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utils.copy(GoodsDetailActivity.this, agdSGoodsName.getText().toString());
                return true;
            }
        });
    }

    /**
     * Rebuilds newlist and banners from the picture list. If a video URL exists, it is inserted at
     * banner index 0. For example, three pictures plus a video give four banner pages and three
     * newlist URLs, so banner page 2 is picture 1.
     */
    private void initBanner(List<String> pic_play) {
        newlist.clear();
        banners.clear();
        for (int i = 0; i < pic_play.size(); i++) {
            newlist.add(pic_play.get(i));
            GoodsDetailVpBean bean = new GoodsDetailVpBean(pic_play.get(i), 0);
            banners.add(bean);
        }
        if (!TextUtils.isEmpty(data.getGoods_video())) {

            banners.add(0, new GoodsDetailVpBean(data.getGoods_video(), 1));
        }

        goodsVp.setAdapter(pagerAdapter);
        initVpImg();
        // On each page change, every dot is reset to white and only the current page's dot is
        // painted gray.
        goodsVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < imgList.size(); i++) {
                    imgList.get(i).setImageResource(R.drawable.white_radius);
                }
                imgList.get(position).setImageResource(R.drawable.gray_radius);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one dot per banner page, sized a width-eightieth of the screen with the same margin
     * on each side. On a 1080 px screen that is 13 px dots with 13 px margins. The first dot
     * starts gray to match the pager's first page.
     */
    private void initVpImg() {
        vpLl.removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels / 80;
        for (int i = 0; i < banners.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            params.rightMargin = size;
            if (i == 0)
                imageView.setImageResource(R.drawable.gray_radius);
            else
                imageView.setImageResource(R.drawable.white_radius);
            imgList.add(imageView);
            vpLl.addView(imageView, params);
        }
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Returns the number of banner pages. An empty list gives 0, so the pager shows
            // nothing until initBanner fills it.
            return banners.isEmpty() ? 0 : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, since that view is also the page's
            // key object.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            if (banners.get(position).getFlag() == 0) {
                ImageView imageView = new ImageView(GoodsDetailActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideHelper.setDefaultImg(GoodsDetailActivity.this, banners.get(position).getUrl(), imageView);
                container.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, BigPicActivity.class);
                        // Converts the banner index to a newlist index. When a video occupies
                        // banner 0, banners is one longer than newlist, so the index is reduced by
                        // one.
                        intent.putExtra("position", banners.size() > newlist.size() ? position - 1 : position);
                        intent.putStringArrayListExtra("imgUrl", (ArrayList<String>) newlist);
                        startActivity(intent);
                    }
                });

                return imageView;
            } else {
                // The video page shows goods_pic as its thumbnail. Rotation follows the device
                // only once playback is prepared, and only while the player is not locked.
                ImageView thumbImageView = new ImageView(GoodsDetailActivity.this);
                thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                Glide.with(GoodsDetailActivity.this).load(goods_pic).into(thumbImageView);

                player = new StandardGSYVideoPlayer(GoodsDetailActivity.this);
                player.getTitleTextView().setVisibility(View.GONE);
                player.getBackButton().setVisibility(View.GONE);
                orientationUtils = new OrientationUtils(GoodsDetailActivity.this, player);
                orientationUtils.setEnable(false);

                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                gsyVideoOption.setThumbImageView(thumbImageView)
                        .setIsTouchWiget(true)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setAutoFullWithSize(false)
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setUrl(banners.get(position).getUrl())
                        .setCacheWithPlay(false)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                //开始播放了才能旋转和全屏
                                orientationUtils.setEnable(true);
                                isPlay = true;
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                if (orientationUtils != null) {
                                    orientationUtils.backToProtVideo();
                                }
                            }

                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                            }
                        })
                        .setLockClickListener(new LockClickListener() {
                            @Override
                            public void onClick(View view, boolean lock) {
                                if (orientationUtils != null) {
                                    orientationUtils.setEnable(!lock);
                                }
                            }
                        })
                        .build(player);
                // The player's fullscreen button is replaced by a handler that opens window
                // fullscreen with the action bar and status bar flags set to true.
                player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        player.startWindowFullscreen(GoodsDetailActivity.this, true, true);
                    }
                });

                // The new player's state is resumed right after building, and isPause is cleared.
                player.getCurrentPlayer().onVideoResume(false);
                isPause = false;
                container.addView(player);
                return player;
            }
        }
    };

    /**
     * Back first closes the comment panel. Otherwise it restores portrait orientation; if
     * GSYVideoManager reports that it left a fullscreen video, the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (commentShown) {
            hideCommentLayout();
        } else {
            if (orientationUtils != null)
                orientationUtils.backToProtVideo();

            if (GSYVideoManager.backFromWindowFull(this)) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the current video, whether inline or fullscreen, whenever the activity leaves the
        // foreground.
        if (player != null)
            player.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        // The player is released only if playback was prepared at least once. The orientation
        // listener is always released when a player exists.
        if (player != null) {
            if (isPlay)
                player.getCurrentPlayer().release();
            if (orientationUtils != null)
                orientationUtils.releaseListener();
        }
        super.onDestroy();
    }

    @OnClick({R.id.agd_s_comment_anchor, R.id.agd_s_brand_layout, R.id.agd_s_share_layout, R.id.agd_s_back_layout, R.id.agd_c_back_layout, R.id.agd_c_all_tv, R.id.agd_c_pic_tv, R.id.agd_cs_layout, R.id.agd_want_layout, R.id.agd_cart_layout, R.id.agd_add_cart_tv, R.id.agd_buy_tv})
    public void onViewClicked(View view) {
        // isLogin is true when the stored token is empty. In that case the favorite, add-to-cart
        // and buy actions open LoginActivity instead of calling the server.
        boolean isLogin = TextUtils.isEmpty(Sp.getSp(mContext, "user").get("token"));
        switch (view.getId()) {
            case R.id.agd_s_back_layout:
                finish();
                break;
            case R.id.agd_s_share_layout:
                getShareUrl();
                break;
            case R.id.agd_s_comment_anchor:
                //商品评价模块的查看全部评价
                if (!commentInit) {
                    initCommentAdapter();
                    getCommentData(start);
                }
                // The main layout slides out to the right while the comment panel slides in from
                // the right, both over 500 ms. commentShown records that the panel is open for
                // onBackPressed.
                TranslateAnimation gotoComment = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                gotoComment.setDuration(500);
                agdMainLayout.startAnimation(gotoComment);
                agdMainLayout.setVisibility(View.GONE);
                TranslateAnimation showComment = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                showComment.setDuration(500);
                agdCommentLayout.startAnimation(showComment);
                agdCommentLayout.setVisibility(View.VISIBLE);
                commentShown = true;
                break;
            case R.id.agd_s_brand_layout:
                // The brand page opens only when the product response carried a non-empty uuid.
                if (!TextUtils.isEmpty(uuid)) {
                    startActivity(new Intent(mContext, BrandActivity.class).putExtra("bid", brandId));
                }
                break;
            case R.id.agd_c_back_layout:
                hideCommentLayout();
                break;
            case R.id.agd_c_all_tv:
                // Each tab acts only when switching away from the other. It swaps the filled and
                // outlined styles and reattaches the matching adapter. The all-comments list is
                // not refetched here.
                if (is_pic == 1) {
                    is_pic = 0;
                    agdCAllTv.setBackground(getResources().getDrawable(R.drawable.shape_one_quater_tv));
                    agdCAllTv.setTextColor(getResources().getColor(R.color.white));
                    agdCPicTv.setBackground(getResources().getDrawable(R.drawable.shape_one_quater_tag_tv));
                    agdCPicTv.setTextColor(getResources().getColor(R.color.gray_6666));
                    agdCRv.setAdapter(commentAdapter);
                }
                break;
            case R.id.agd_c_pic_tv:
                if (is_pic == 0) {
                    is_pic = 1;
                    agdCAllTv.setBackground(getResources().getDrawable(R.drawable.shape_one_quater_tag_tv));
                    agdCAllTv.setTextColor(getResources().getColor(R.color.gray_6666));
                    agdCPicTv.setBackground(getResources().getDrawable(R.drawable.shape_one_quater_tv));
                    agdCPicTv.setTextColor(getResources().getColor(R.color.white));
                    agdCRv.setAdapter(picAdapter);
                    // The picture list is fetched from offset 0 only until its first response
                    // arrives. After that, switching back just reattaches picAdapter.
                    if (!picCommentRequest) {
                        pic_start = 0;
                        pic_isloadMore = false;
                        getCommentData(pic_start);
                    }
                }
                break;
            case R.id.agd_cs_layout:
                Sp user = Sp.getSp(mContext, "user");
                // The stored sex value is read as text: 1 gives 男, 0 gives 女, and any other value
                // gives 未设置.
                if (!init) {
                    nick = user.get("nick");
                    gender = user.getInt("sex") == 1 ? "男" : (user.getInt("sex") == 0 ? "女" : "未设置");
                    mobile = user.get("mobile");
                    avatar = user.get("head");
                    init = true;
                }
                // Opens the customer-service chat with client info. Missing name, phone and avatar
                // fall back to 游客, and the product's article number, goods name and brand name are
                // included. The order-related keys are sent empty because this page has no order.
                MQImage.setImageLoader(new MQGlideImageLoader4());

                HashMap<String, String> clientInfo = new HashMap<String, String>();
                clientInfo.put("name", TextUtils.isEmpty(nick) ? "游客" : nick);
                clientInfo.put("gender", gender);
                clientInfo.put("tel", TextUtils.isEmpty(mobile) ? "游客" : mobile);
                clientInfo.put("avatar", TextUtils.isEmpty(avatar) ? "游客" : avatar);
                clientInfo.put("货号", art_no);//用来标识货号
                clientInfo.put("总支付", "");
                clientInfo.put("订单号", "");
                clientInfo.put("订单态", "");
                clientInfo.put("快递单", "");
                clientInfo.put("收货人", "");
                clientInfo.put("收货地", "");
                clientInfo.put("收货电", "");
                clientInfo.put("退货单", "");
                clientInfo.put("退货态", "");
                clientInfo.put("商品名", agdSGoodsName.getText().toString());
                clientInfo.put("品牌名", agdSBrandName.getText().toString());
                int uid = user.getInt("uid");
                String customId;
                // A positive stored uid identifies the chat user. Otherwise the JPush registration
                // id is used, so anonymous visitors still get a stable id per install.
                if (uid > 0) {
                    customId = String.valueOf(uid);
                } else {
                    customId = JPushInterface.getRegistrationID(mContext);
                }
                Intent intent = new MQIntentBuilder(mContext).setCustomizedId(customId)
                        .updateClientInfo(clientInfo)
                        .build();
                startActivity(intent);
                break;
            case R.id.agd_want_layout:
                if (isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Requests the opposite state: 1 when the goods is not yet a favorite, 0 when
                    // it is. The icon changes only after the server confirms.
                    if (is_collection == 0) {
                        goodsWant(1);
                    } else {
                        goodsWant(0);
                    }
                }
                break;
            case R.id.agd_cart_layout:
                // Keeps at most two cart pages. When two are already queued, the oldest is
                // finished before a new one starts.
                if (App.shoppingCartActivities.size() >= 2) {
                    App.shoppingCartActivities.poll().finish();
                }
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;
            case R.id.agd_add_cart_tv:
                if (isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // way 1 is add-to-cart and way 2 is buy-now. Both load the specifications
                    // first and open the selection popup.
                    getSku(gid, 1);
                }
                break;
            case R.id.agd_buy_tv:
                if (isLogin) {
                    // When not logged in, buy-now opens the login page and recreates this
                    // activity.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    recreate();
                } else {
                    getSku(gid, 2);
                }
                break;
        }
    }

    /**
     * Reverses the panel transition: the comment panel slides out to the right while the main
     * layout slides back in from the right, both over 500 ms.
     */
    private void hideCommentLayout() {
        TranslateAnimation hideComment = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        hideComment.setDuration(500);
        agdCommentLayout.startAnimation(hideComment);
        agdCommentLayout.setVisibility(View.GONE);
        TranslateAnimation showDetail = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showDetail.setDuration(500);
        agdMainLayout.startAnimation(showDetail);
        agdMainLayout.setVisibility(View.VISIBLE);
        commentShown = false;
    }

    //请求分享的url
    private void getShareUrl() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<ShareGoodBean>> observable = userApi.getSharegoodUrl(Sp.getSp(mContext, "user").get("token"), gid);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<ShareGoodBean>>() {
            @Override
            public void onNext(ResponseEntity<ShareGoodBean> responseEntity) {
                if (responseEntity.getData() != null) {
                    showSharePopupWindow(responseEntity.getData().getGoods_id());
                }
            }
        }));
    }

    /**
     * 显示分享的PopupWindow
     */
    private void showSharePopupWindow(final String url) {
        View view = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.window_share_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] channels = new String[]{"复制链接", "微信好友", "生活圈", "QQ好友", "QQ空间"};
        Integer[] pics = new Integer[]{R.drawable.link_img, R.drawable.ic_share_wechat, R.drawable.ic_share_wechatf, R.drawable.ic_share_qq, R.drawable.ic_share_qzone};
        List<ShareBean> sharelist = new ArrayList<>();
        for (int i = 0; i < channels.length; i++) {
            sharelist.add(new ShareBean(channels[i], pics[i]));
        }

        view.findViewById(R.id.share_close_layout);
        RecyclerView rv = view.findViewById(R.id.share_rv);
        ShareItemAdapter shareItemAdapter = new ShareItemAdapter(sharelist);
        rv.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv.setAdapter(shareItemAdapter);
        shareItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (position) {
                    case 0://复制链接
                        Utils.copy(GoodsDetailActivity.this, url);
                        break;

                    case 1://微信好友
                    case 2://微信朋友圈
                        // The product image is downloaded on a worker thread, since Android
                        // forbids network I/O on the main thread. It is scaled to a 60×60
                        // thumbnail, and the original bitmap is recycled. A failed download leaves
                        // the thumbnail null, and wxpicHandler then sends nothing.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Bitmap bmp = null;
                                try {
                                    bmp = BitmapFactory.decodeStream(new URL(data.getGoods_pic()).openStream());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Bitmap thumbBmp = null;
                                if (bmp != null) {
                                    thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                                    bmp.recycle();
                                }

                                // The thumbnail, the channel position and the link travel in one
                                // Message to wxpicHandler, which builds the WeChat request on the
                                // main thread.
                                Message msg = Message.obtain();
                                msg.obj = thumbBmp;
                                Bundle bundle = new Bundle();
                                bundle.putInt("pos", position);
                                bundle.putString("url", url);
                                msg.setData(bundle);
                                wxpicHandler.sendMessage(msg);
                            }
                        }.start();
                        break;
                    case 3: //qq好友
                        // Shares the link to a QQ friend with the goods name, a fixed summary and
                        // the product image URL. baseUiListener reports success, error or cancel.
                        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
                        Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", data.getGoods_name());
                        params.putString("summary", "使用手机/PC端购买，下载优选集手机APP，给您更便捷的服务。");
                        params.putString("targetUrl", url);
                        params.putString("imageUrl", data.getGoods_pic());
                        params.putString("appName", "优选集");
                        mTencent.shareToQQ(GoodsDetailActivity.this, params, baseUiListener);
                        break;
                    case 4: //qq空间
                        // Qzone takes the image URLs as a list. This branch dismisses the popup
                        // directly, while the WeChat branches dismiss it in wxpicHandler.
                        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
                        Bundle zoneParams = new Bundle();
                        zoneParams.putInt("req_type", 1);
                        zoneParams.putString("title", data.getGoods_name());
                        zoneParams.putString("summary", "使用手机/PC端购买，下载优选集手机APP，给您更便捷的服务。");
                        zoneParams.putString("targetUrl", url);
                        ArrayList<String> value = new ArrayList<>();
                        value.add(data.getGoods_pic());
                        zoneParams.putStringArrayList("imageUrl", value);
                        mTencent.shareToQzone(GoodsDetailActivity.this, zoneParams, baseUiListener);
                        popupWindow.dismiss();
                        break;
                }
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(agdAddCartTv, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * Shows a short toast for each QQ share outcome: success, failure or cancel.
     */
    private IUiListener baseUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Null until a QQ channel is chosen. onActivityResult forwards results to the Tencent SDK only
     * after that.
     */
    private Tencent mTencent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10104 are passed to Tencent.onActivityResultData, and
        // only when a Tencent instance exists. Other results reach only the superclass.
        if (mTencent != null && requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        }
    }

    /**
     * 微信分享
     */
    private Handler wxpicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            Bundle data = msg.getData();
            int pos = data.getInt("pos", -1);//1微信好友，2朋友圈
            String url = data.getString("url");
            if (bitmap != null && pos >= 0 && !TextUtils.isEmpty(url)) {
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
                WXWebpageObject wxWebpageObj = new WXWebpageObject();
                wxWebpageObj.webpageUrl = url;

                WXMediaMessage msgobj = new WXMediaMessage(wxWebpageObj);
                // The local Bundle named data shadows the product field, so the title is read
                // through GoodsDetailActivity.this.data.
                msgobj.title = GoodsDetailActivity.this.data.getGoods_name();
                msgobj.description = "使用手机/PC端购买，下载优选集手机APP，给您更便捷的服务。";
                // Passing true recycles the thumbnail once its PNG bytes are copied; the bitmap is
                // not used after this.
                msgobj.thumbData = bmpToByteArray(bitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msgobj;
                if (pos == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (pos == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(req);
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Appends the current millisecond time to the type text, for example "webpage" followed by the
     * millis, so each WeChat request gets a distinct transaction id.
     */
    private String buildTransaction(String text) {
        return (text == null) ? String.valueOf(System.currentTimeMillis()) : text + System.currentTimeMillis();
    }

    /**
     * Encodes the bitmap as PNG; the quality value of 100 has no effect on the lossless PNG
     * format. The bitmap is recycled only after compress has written every byte to the stream.
     * Closing a ByteArrayOutputStream has no effect on the array already returned.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the requested favorite state. The field and the icon change only when the response
     * code is 1; any other code leaves them unchanged.
     */
    private void goodsWant(final int state) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.addgoodswant(Sp.getSp(mContext, "user").get("token"), gid, state);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> responseEntity) {
                if (responseEntity.getCode() == 1) {
                    is_collection = state;
                    if (is_collection == 0) {
                        agdWantlogoIv.setImageResource(R.drawable.ic_want);
                    } else {
                        agdWantlogoIv.setImageResource(R.drawable.ic_want_add);
                    }
                }
            }
        }));
    }

    /**
     * Loads the goods' specifications and opens the selection popup for the given way (1 = add to
     * cart, 2 = buy now). A response without data shows a toast instead.
     */
    private void getSku(int gid, final int way) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<SKUBean>> observable = userApi.getGoodSku(Sp.getSp(mContext, "user").get("token"), gid);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<SKUBean>>() {
            @Override
            public void onNext(ResponseEntity<SKUBean> responseEntity) {
                if (responseEntity.getData() != null) {
                    addCartWindow(responseEntity.getData(), way);
                } else {
                    Toast.makeText(mContext, "无商品规格", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    private void addCartWindow(final SKUBean data, final int way) {
        // Each popup starts at quantity 1 and shows the product's default image and price with an
        // empty stock field. The stock lookup replaces these once every specification has an
        // option.
        goodsNo = 1;
        View view = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.window_addcart_layout, null);
        // The popup is full width and four fifths of the screen height, for example 1536 px on a
        // 1920 px screen.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 4 / 5);
        View close = view.findViewById(R.id.window_close_layout);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        final ImageView goodIv = view.findViewById(R.id.window_goodimg_iv);
        GlideHelper.setDefaultImg(mContext, goods_pic, goodIv);
        final TextView priceTv = view.findViewById(R.id.window_goodprice_tv);
        final TextView inventoryTv = view.findViewById(R.id.window_goodinventory_tv);
        priceTv.setText(goodprice);
        inventoryTv.setText("");
        final TextView selectConditionTv = view.findViewById(R.id.window_select_condition_tv);
        final TextView addCartTv = view.findViewById(R.id.window_addcart_tv);
        if (way == 2) {
            addCartTv.setText("立即购买");
        } else {
            addCartTv.setText("加入购物车");
        }
        View goodAddNo = view.findViewById(R.id.window_goodadd_layout);
        View goodMinusLayout = view.findViewById(R.id.window_goodminus_layout);
        final TextView goodNoTv = view.findViewById(R.id.window_goodno_tv);
        RecyclerView selectRv = view.findViewById(R.id.window_select_rv);

        final List<SKUBean.SpecificationBean> specification = data.getSpecification();//规格

        // tipStringlist starts as the specification names, one per row. skuMap gets a null entry
        // for each specification id, which marks it as unchosen.
        final List<String> tipStringlist = new ArrayList<>();
        if (specification.size() > 0) {
            for (int i = 0; i < specification.size(); i++) {
                tipStringlist.add(specification.get(i).getName());
                skuMap.put(specification.get(i).getId(), null);
            }
        }
        selectConditionTv.setText(getTips(tipStringlist));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        selectRv.setLayoutManager(manager);
        skuTestAdapter = new GoodSkuTestAdapter(specification);
        skuTestAdapter.setSkuClickListener(new GoodSkuTestAdapter.SKUListener() {
            @Override
            public void skuClick(BaseQuickAdapter adapter, View view, int position, final int layoutPosition) {
                SKUBean.SpecificationBean specificationBean = specification.get(layoutPosition);
                List<SKUBean.SpecificationBean.ChildBean> childBeans = specificationBean.get_child();
                SKUBean.SpecificationBean.ChildBean childBean = childBeans.get(position);
                if (childBean.isCheck()) {
                    childBean.setCheck(false);
                    skuMap.put(specificationBean.getId(), null);
                    tipStringlist.set(layoutPosition, specificationBean.getName());
                } else {
                    for (SKUBean.SpecificationBean.ChildBean bean : childBeans) {
                        bean.setCheck(false);
                    }
                    childBean.setCheck(true);
                    skuMap.put(specificationBean.getId(), childBean.getId());
                    tipStringlist.set(layoutPosition, childBean.getName());
                }
                // With two specifications, picking a color still leaves the size null, so the
                // header resets to the defaults. Picking the size too makes the map complete and
                // triggers the stock lookup.
                boolean allChosen = true;
                Set<Integer> keySet = skuMap.keySet();
                for (Integer integer : keySet) {
                    if (skuMap.get(integer) == null) {
                        allChosen = false;
                        break;
                    }
                }
                if (!allChosen) {
                    GlideHelper.setDefaultImg(mContext, goods_pic, goodIv);
                    priceTv.setText(goodprice);
                    inventoryTv.setText("");
                    addCartTv.setEnabled(true);
                    addCartTv.setAlpha(1f);
                } else {
                    updateInventory(goodIv, priceTv, inventoryTv, goodNoTv, addCartTv);//获取当前sku商品库存
                }
                // The adapter is redrawn after every tap so the check marks follow the ChildBean
                // flags, and the header text lists the current choices.
                skuTestAdapter.notifyDataSetChanged();
                selectConditionTv.setText(getTips(tipStringlist));
            }
        });
        selectRv.setAdapter(skuTestAdapter);

        goodAddNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity cannot exceed known stock. With a stock of 3, taps raise it 1→2→3,
                // and further taps are ignored. Before a stock lookup the limit is 0, so the count
                // stays at 1.
                if (goodsNo < currentSkuInventory) {
                    goodsNo++;
                    goodNoTv.setText(String.valueOf(goodsNo));
                }
            }
        });
        goodMinusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minus button never lowers the quantity below 1.
                if (goodsNo > 1) {
                    goodsNo--;
                    goodNoTv.setText(String.valueOf(goodsNo));
                }
            }
        });
        addCartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is refused with a toast while any specification is unchosen. Otherwise
                // the current quantity and the way go to placeOrder.
                Set<Integer> keySet = skuMap.keySet();
                for (Integer integer : keySet) {
                    if (skuMap.get(integer) == null) {
                        Toast.makeText(mContext, "请选择商品参数", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //下单
                placeOrder(goodsNo, way, popupWindow);
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The anchor view only supplies the window token; gravity places the popup at the
        // bottom-left of the screen. The window behind is dimmed to 0.5 alpha until dismiss
        // restores it.
        popupWindow.showAtLocation(agdSBackLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * Joins the entries with no separator after a fixed prefix. For example, ["红色", "XL"] gives
     * "选择 红色XL", and an empty list gives just "选择 ".
     */
    private String getTips(List<String> tipStringlist) {
        StringBuilder sb = new StringBuilder();
        sb.append("选择 ");
        for (String s : tipStringlist) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Builds the SKU key from gid followed by "#" and each chosen option id, ordered by ascending
     * specification id. For example, gid 12 with skuMap {7→30, 3→21} gives "12#21#30". The
     * response sets the image, price and stock.
     */
    private void updateInventory(final ImageView goodIv, final TextView priceTv, final TextView inventoryTv, final TextView goodNoTv, final TextView addCartTv) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        map.put("gid", gid);
        StringBuilder skubuilder = new StringBuilder();
        skubuilder.append(gid);
        Set<Integer> integers = skuMap.keySet();
        List<Integer> keyList = new ArrayList<Integer>();
        keyList.addAll(integers);
        Collections.sort(keyList);
        for (Integer specId : keyList) {
            skubuilder.append("#").append(skuMap.get(specId));
        }
        map.put("sku", skubuilder.toString());
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<SkuDetailBean>> observable = userApi.getskuDetail(map);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<SkuDetailBean>>() {
            @Override
            public void onNext(ResponseEntity<SkuDetailBean> responseEntity) {
                SkuDetailBean data = responseEntity.getData();
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getImg_url())) {
                        GlideHelper.setDefaultImg(mContext, data.getImg_url(), goodIv);
                    }
                    currentSkuPrice = data.getPrice();
                    priceTv.setText(currentSkuPrice);
                    currentSkuInventory = data.getNum();
                    inventoryTv.setText(String.valueOf(currentSkuInventory));
                    // With stock, the quantity resets to 1 and the button is enabled. With no
                    // stock, the quantity becomes 0 and the button is disabled and drawn at 40%
                    // opacity.
                    if (currentSkuInventory > 0) {
                        goodsNo = 1;
                        goodNoTv.setText(String.valueOf(goodsNo));
                        addCartTv.setEnabled(true);
                        addCartTv.setAlpha(1f);
                    } else {
                        goodsNo = 0;
                        goodNoTv.setText("" + 0);
                        addCartTv.setEnabled(false);
                        addCartTv.setAlpha(.4f);
                    }
                }
            }
        }));
    }

    /**
     * Sends the order or cart request with the same sorted SKU key as updateInventory, the
     * quantity, and is_cart 1 for way 1 or 0 otherwise.
     */
    private void placeOrder(final int goodsNo, final int way, final PopupWindow popupWindow) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        map.put("uid", Sp.getSp(mContext, "user").getInt("uid"));
        map.put("uuid", uuid);
        map.put("gid", gid);

        StringBuilder skubuilder = new StringBuilder();
        skubuilder.append(gid);
        Set<Integer> integers = skuMap.keySet();
        List<Integer> keyList = new ArrayList<Integer>();
        keyList.addAll(integers);
        Collections.sort(keyList);
        for (Integer specId : keyList) {
            skubuilder.append("#").append(skuMap.get(specId));
        }
        map.put("sku", skubuilder.toString());
        Log.e("skutest", skubuilder.toString());
        map.put("num", goodsNo);
        map.put("is_cart", way == 1 ? 1 : 0);
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<BuyResultBean>> observable = userApi.buyoraddcart(map);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<BuyResultBean>>() {
            @Override
            public void onNext(ResponseEntity<BuyResultBean> responseEntity) {
                if (responseEntity.getData() != null) {
                    String cart_id = responseEntity.getData().getCart_id();
                    // Buy-now moves on to ConfirmOrderActivity with one TempGoodsBean built from
                    // the returned cart id. Add-to-cart only confirms with a toast and closes the
                    // popup.
                    if (way == 2) {
                        // cart_id must parse as an int and the price as a double, or this
                        // throws NumberFormatException. currentSkuPrice is set only by a
                        // successful updateInventory response; a goods without specifications
                        // has none, so its own price is taken.
                        TempGoodsBean tempGoodsBean = new TempGoodsBean(Integer.parseInt(cart_id), goodsNo, Double.parseDouble(currentSkuPrice != null ? currentSkuPrice : goodprice));
                        ArrayList<TempGoodsBean> tempList = new ArrayList<>();
                        tempList.add(tempGoodsBean);
                        startActivity(new Intent(mContext, ConfirmOrderActivity.class).putParcelableArrayListExtra("data", tempList));
                    } else {//加入购物车
                        Toast.makeText(mContext, "商品已加入购物车中", Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                    }
                }
            }
        }));
    }

    /**
     * Keeps only the application context, so the handler holds no reference to the activity.
     * Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which
     * ClickableImage adds.
     */
    private static class URLTagHandler implements Html.TagHandler {
        private Context mContext;

        public URLTagHandler(Context context) {
            mContext = context.getApplicationContext();
        }

        private class ClickableImage extends ClickableSpan {
            private String url;
            private Context context;

            public ClickableImage(Context context, String url) {
                this.context = context;
                this.url = url;
            }

            /**
             * Opens SingleImgActivity with the image URL stored when the span was created.
             */
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, SingleImgActivity.class);
                intent.putExtra("url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // When called with an img tag, it takes the ImageSpan on the last character of the
            // text so far and adds a ClickableImage with that image's source over the same
            // character. A tap on the picture then opens it alone.
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                //获取长度
                int len = output.length();
                //获取图片地址
                ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
                String imgURL = images[0].getSource();
                //使图片可点击并且添加点击事件
                output.setSpan(new ClickableImage(mContext, imgURL), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
