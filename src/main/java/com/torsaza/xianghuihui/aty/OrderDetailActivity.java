/*
 * Shows the detail screen for one order. It reads an order id from the launching intent, fetches
 * that order with the token stored in the "user" preferences, and fills the header, logistics,
 * recipient, goods list and price rows from the response. A LoadSir wrapper over the scroll view
 * shows a loading state until a non-null order arrives, and its reload handler repeats the fetch.
 * initView copies values such as the brand id, recipient, state text and totals into fields, and
 * the brand and online-service click handlers read them later, so before a successful load they
 * see defaults or null. Calling the service line first passes a runtime CALL_PHONE permission
 * check.
 */
package com.torsaza.xianghuihui.aty;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.OrderDetailBean;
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
import com.torsaza.xianghuihui.util.Constant;
import com.torsaza.xianghuihui.util.MQGlideImageLoader4;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemNoMarginDecoration;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.aod_content_layout)
    ScrollView aodContentLayout;
    @BindView(R.id.aod_headeriv)
    ImageView aodHeaderiv;
    @BindView(R.id.aod_headertv)
    TextView aodHeadertv;
    @BindView(R.id.aod_logistics_infotv)
    TextView aodLogisticsInfotv;
    @BindView(R.id.aod_logistics_timetv)
    TextView aodLogisticsTimetv;
    @BindView(R.id.aod_logistics_layout)
    LinearLayout aodLogisticsLayout;
    @BindView(R.id.aod_user_nametv)
    TextView aodUserNametv;
    @BindView(R.id.aod_user_mobiletv)
    TextView aodUserMobiletv;
    @BindView(R.id.aod_user_addresstv)
    TextView aodUserAddresstv;
    @BindView(R.id.aod_userinfo_layout)
    LinearLayout aodUserinfoLayout;
    @BindView(R.id.aod_brandtv)
    TextView aodBrandtv;
    @BindView(R.id.aod_order_rv)
    RecyclerView aodOrderRv;
    @BindView(R.id.aod_transportfeetv)
    TextView aodTransportfeetv;
    @BindView(R.id.aod_total_tv)
    TextView aodTotalTv;
    @BindView(R.id.aod_payway_tv)
    TextView aodPaywayTv;
    @BindView(R.id.aod_createtime_tv)
    TextView aodCreatetimeTv;
    @BindView(R.id.aod_orderno_tv)
    TextView aodOrdernoTv;
    @BindView(R.id.aod_goodstotal_tv)
    TextView aodGoodstotalTv;
    @BindView(R.id.aod_discounts_tv)
    TextView aodDiscountsTv;
    @BindView(R.id.aod_transportfeetwotv)
    TextView aodTransportfeetwotv;
    /**
     * Held so the anonymous listeners and the network builder can use the activity as a Context
     * without qualifying this.
     */
    private Context mContext;
    /**
     * Wraps aodContentLayout. It is handed to RtHttp for the request and switched to success only
     * in onNext when data is present.
     */
    private LoadService loadService;
    /**
     * Order id from the intent extra "id", or -1 when the extra is missing. Values of zero or less
     * make onCreate and the reload handler finish the activity instead of fetching.
     */
    private int id;
    /**
     * Order state from the response. It picks the header text in initView and the adapter flag in
     * initRv.
     */
    private int state;
    private OrderdetailGoodsAdapter madapter;
    /**
     * The same list instance is passed to the adapter. Click positions reported by the adapter can
     * therefore index mlist directly.
     */
    private List<OrderDetailBean.ChildBean> mlist = new ArrayList<>();
    /**
     * This and the other response strings below are cached only to fill the client info sent to
     * the online service chat. They stay null until initView runs.
     */
    private String receiver;
    private String rece_address;
    /**
     * Stays 0 until the order loads. The brand click is ignored while it is not positive.
     */
    private int brandId;
    private String statetext;
    private String rece_mobile;
    private String tot_price;
    private String delivery_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        mContext = this;
        // -1 is the fallback when no id was passed. That value fails the id > 0 checks below.
        id = getIntent().getIntExtra("id", -1);
        Callback callback = new LoadingCallback();
        // Registers every state callback the RtHttp helper may switch to. LoadingCallback is the
        // default, so the content stays hidden behind it until showSuccess is called.
        LoadSir loadSir = new LoadSir.Builder()
                .addCallback(callback)
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new SoldoutCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build();
        // The reload listener is attached before the first fetch. Retrying from an error or
        // timeout view runs the same id check and request again.
        loadService = loadSir.register(aodContentLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                if (id > 0) {
                    getOrderdetail(id);
                } else {
                    finish();
                }
            }
        });
        CustomToolBar customToolBar = new CustomToolBar(this, toolbar);
        customToolBar.setLeftBack();
        customToolBar.setToolbarTitle(getString(R.string.order_detail));
        if (id > 0) {
            getOrderdetail(id);
        } else {
            finish();
        }
    }
    private void getOrderdetail(int id) {
        // A new Retrofit and UserApi are built on each call. A reload therefore creates its own
        // client rather than reusing one.
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Sp user = Sp.getSp(mContext, "user");
        String token = user.get("token");
        Observable<ResponseEntity<OrderDetailBean>> observable = userApi.orderDetail(token, id);
        // RtHttp receives the load service so it can drive the non-success states. This class only
        // handles the success path.
        RtHttp.with(mContext).setObservable(observable).setLoadsir(loadService)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<OrderDetailBean>>() {

                    @Override
                    public void onNext(ResponseEntity<OrderDetailBean> beanResponseEntity) {
                        // A response with null data calls neither showSuccess nor initView. The
                        // screen stays in whatever state the load service was showing.
                        if (beanResponseEntity.getData() != null) {
                            loadService.showSuccess();
                            initView(beanResponseEntity.getData());
                        }
                    }
                }));

    }

    /**
     * Fills every view from one order. It also stores the fields that the click handlers read
     * later, so it must run before those handlers can report real order data.
     */
    private void initView(OrderDetailBean orderDetailBean) {
        state = orderDetailBean.getState();
        delivery_num = orderDetailBean.getDelivery_num();
        int expire_time = orderDetailBean.getExpire_time();
        long time = System.currentTimeMillis() / 1000;
        // expire_time is in epoch seconds, so the current millis are divided by 1000 before
        // subtracting. For example, 93784 seconds left gives overday 1, overhour 2 (7384 / 3600),
        // overminute 3 (184 / 60) and overSecond 4. After the deadline, overtime is negative, and
        // Java division and remainder truncate toward zero, so every part comes out zero or
        // negative.
        int overtime = expire_time - (int) time;
        int overday = overtime / (60 * 60 * 24);
        int overhour = overtime % (60 * 60 * 24) / (60 * 60);
        int overminute = overtime % (60 * 60) / 60;
        int overSecond = overtime % (60 * 60) % 60;
        // States not listed here, such as 7 to 19, leave the header image and text as the layout
        // set them. statetext also keeps its previous value, which is null on first load.
        switch (state) {
            case 0:
                statetext = "等待买家付款";
                aodHeaderiv.setImageResource(R.drawable.ic_orderd_money);
                // Only hours, minutes and seconds are shown here. With more than a day left, the
                // days dropped by the modulo do not appear in this text.
                aodHeadertv.setText(Html.fromHtml("等待买家付款 <br><font color='#FFFFFF'><small>还剩" + overhour + "小时" + overminute + "分" + overSecond + "秒自动关闭</small></font>"));
                break;
            case 1:
                statetext = "等待卖家发货";
                aodHeaderiv.setImageResource(R.drawable.ic_orderd_cart);
                aodHeadertv.setText(Html.fromHtml("等待卖家发货 <br><font color='#FFFFFF'><small>如商家延迟发货，请联系客服咨询</small></font>"));
                break;
            case 2:
                statetext = "卖家已发货";
                aodHeaderiv.setImageResource(R.drawable.ic_orderd_car);
                aodHeadertv.setText(Html.fromHtml("卖家已发货 <br><font color='#FFFFFF'><small>还剩" + overday + "天" + overhour + "小时" + overminute + "分" + overSecond + "秒自动确认</small></font>"));
                break;
            case 3:
            case 4:
                statetext = "交易完成";
                aodHeaderiv.setImageResource(R.drawable.ic_orderd_complete);
                aodHeadertv.setText("交易完成");
                break;
            case 5:
            case 6:
                statetext = "交易关闭";
                aodHeaderiv.setImageResource(R.drawable.ic_orderd_close);
                aodHeadertv.setText(Html.fromHtml("交易关闭 <br><font color='#FFFFFF'><small>已取消订单</small></font>"));
                break;
            case 20:
                statetext = "交易关闭";
                aodHeaderiv.setImageResource(R.drawable.ic_orderd_close);
                aodHeadertv.setText(Html.fromHtml("交易关闭 <br><font color='#FFFFFF'><small>超过时间未付款</small></font>"));
                break;
        }
        OrderDetailBean.DeliveryLogBean delivery_log = orderDetailBean.getDelivery_log();
        // The logistics row is only made visible when a log entry with text exists. Otherwise it
        // keeps the visibility given in the layout.
        if (delivery_log != null && delivery_log.getContext() != null) {
            aodLogisticsLayout.setVisibility(View.VISIBLE);
            aodLogisticsInfotv.setText(delivery_log.getContext());
            aodLogisticsTimetv.setText(delivery_log.getTime());
        }

        receiver = orderDetailBean.getReceiver();
        aodUserNametv.setText(receiver);
        rece_mobile = orderDetailBean.getMobile();
        aodUserMobiletv.setText(rece_mobile);
        rece_address = orderDetailBean.getAddress();
        aodUserAddresstv.setText(rece_address);

        // getBrand() is dereferenced without a check. The order must carry a brand for initView to
        // finish.
        aodBrandtv.setText(orderDetailBean.getBrand().getBrand_name());
        brandId = orderDetailBean.getBrand().getId();
        List<OrderDetailBean.ChildBean> child = orderDetailBean.get_child();
        initRv(child, state);
        aodOrdernoTv.setText(orderDetailBean.getOrder_num());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // add_time is in seconds. Multiplying by 1000L makes the product a long, so the
        // milliseconds cannot overflow an int before being passed to Date.
        aodCreatetimeTv.setText(simpleDateFormat.format(new Date(orderDetailBean.getAdd_time() * 1000L)));

        tot_price = orderDetailBean.getTot_price();
        // The goods total shows the server string unchanged with the yuan suffix appended. No
        // number formatting is applied.
        aodGoodstotalTv.setText(String.valueOf(tot_price +"元"));

        if (state == 0) {
            aodPaywayTv.setText("未支付");
        } else {
            // A pay_type of 1 selects the first label, and any other value selects the second.
            // Unpaid orders (state 0) skip the pay type entirely.
            aodPaywayTv.setText(orderDetailBean.getPay_type() == 1 ? "支付宝" : "微信");
        }

        // The upper freight view gets the raw string, while the lower one gets it with the yuan
        // suffix.
        aodTransportfeetv.setText(orderDetailBean.getFreight());
        aodTransportfeetwotv.setText(String.valueOf(orderDetailBean.getFreight() +"元"));
        // Both strings must parse as numbers, or this throws at runtime. For example, "99.00" plus
        // "10.00" is shown as "109.0", the Double.toString form with no currency suffix. The sum is
        // taken in BigDecimal, so it carries no binary rounding.
        double totprice = Double.parseDouble(orderDetailBean.getTot_price());
        double freight = Double.parseDouble(orderDetailBean.getFreight());
        String money = String.valueOf(BigDecimal.valueOf(totprice).add(BigDecimal.valueOf(freight)));
        aodTotalTv.setText(money);
    }

    private void initRv(List<OrderDetailBean.ChildBean> list, int state) {
        // ArrayList.addAll throws if the response list is null, so the order must include its
        // child list.
        mlist.addAll(list);
        // 已发货或已完成的订单传 true 给适配器
        if (state == 2 || state == 3 || state == 4) {
            madapter = new OrderdetailGoodsAdapter(mlist, true);
        } else {
            madapter = new OrderdetailGoodsAdapter(mlist, false);
        }

        aodOrderRv.setLayoutManager(new LinearLayoutManager(mContext));
        aodOrderRv.addItemDecoration(new CustomItemNoMarginDecoration(mContext, LinearLayoutManager.VERTICAL));
        aodOrderRv.setAdapter(madapter);
        // Child-view clicks decide between two flows by the item's refund record. Items without
        // one open the exchange-type chooser with a bundle describing the item. Items with one
        // open the existing refund detail.
        madapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderDetailBean.ChildBean childBean = mlist.get(position);
                if (childBean.getRefund() == null) {
                    Bundle bundle = new Bundle();
                    // poid is the parent order id, while coid is the id of this child line in the
                    // order.
                    bundle.putInt("poid", id);
                    bundle.putInt("coid", childBean.getId());
                    bundle.putInt("gid", childBean.getGid());
                    bundle.putString("name", childBean.getGoods_name());
                    bundle.putString("spec_style", childBean.getSpec_style());
                    String price = childBean.getPrice();
                    // The price passed on is the line total, not the unit price. For example,
                    // "12.50" with amount 3 gives 37.5, written in Double.toString form. A price
                    // string that does not parse throws here.
                    double total = Double.parseDouble(price)*childBean.getAmount();
                    bundle.putString("price",String.valueOf(total));
                    bundle.putString("img", childBean.getGoods_pic());

                    startActivity(new Intent(mContext, ChooseExchangeTypeActivity.class).putExtra("bundle", bundle));

                } else {
                    startActivity(new Intent(mContext, RefundDetailActivity.class).
                            putExtra("refundid", childBean.getRefund().getFid()).putExtra("aty", Constant.REFUND_SOURCE_ORDERDETAIL).putExtra("oid", id));
                }
            }
        });
        // A tap on the row itself, outside its child views, opens the product page for that item's
        // gid.
        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int gid = mlist.get(position).getGid();
                startActivity(new Intent(mContext,GoodsDetailActivity.class).putExtra("gid", gid));
            }
        });
    }

    @OnClick({R.id.aod_brand_layout, R.id.aod_ordercopy_tv, R.id.aod_onlineservice_tv,R.id.aod_phoneservice_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aod_brand_layout:
                // brandId is still 0 before a successful load, so the tap does nothing then.
                if (brandId > 0) {
                    startActivity(new Intent(mContext, BrandActivity.class).putExtra("bid", brandId));
                }
                break;
            case R.id.aod_ordercopy_tv:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("", aodOrdernoTv.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(this, "订单号已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.aod_onlineservice_tv:
                // The image loader is set on every tap, before the chat intent is built.
                MQImage.setImageLoader(new MQGlideImageLoader4());
                Sp user = Sp.getSp(mContext, "user");
                // The profile values are read from preferences once per activity instance and
                // cached in the fields below. Profile changes made while this screen stays open
                // are not picked up.
                if (!init) {
                    nick = user.get("nick");
                    // A sex of 1 maps to the male label and 0 to the female label. Any other value
                    // maps to the not-set label.
                    gender = user.getInt("sex") == 1 ? "男" : user.getInt("sex") == 0 ? "女" : "未设置";
                    mobile = user.get("mobile");
                    avatar = user.get("head");
                    init = true;
                }

                Map<String, String> clientInfo = new HashMap<>();
                // Empty name, phone and avatar are each replaced by the visitor placeholder.
                // Gender always has one of its three labels.
                clientInfo.put("name", TextUtils.isEmpty(nick) ? "游客" : nick);
                clientInfo.put("gender", gender);
                clientInfo.put("tel", TextUtils.isEmpty(mobile) ? "游客" : mobile);
                clientInfo.put("avatar", TextUtils.isEmpty(avatar) ? "游客" : avatar);
                clientInfo.put("商品名","");
                clientInfo.put("品牌名","");
                clientInfo.put("货号","");
                clientInfo.put("退货单","");
                clientInfo.put("退货态","");
                // The order fields come from initView. If the order has not loaded yet, these
                // entries are null.
                clientInfo.put("总支付",tot_price);
                clientInfo.put("订单号",aodOrdernoTv.getText().toString());
                clientInfo.put("订单态",statetext);
                clientInfo.put("快递单",delivery_num);
                clientInfo.put("收货人",receiver);
                clientInfo.put("收货地",rece_address);
                clientInfo.put("收货电",rece_mobile);
                int uid = user.getInt("uid");
                // A positive stored uid identifies the customer. Otherwise the push registration
                // id is used, so a visitor keeps the same id on this device.
                String customId = uid > 0 ? String.valueOf(uid) : JPushInterface.getRegistrationID(mContext);

                Intent intent = new MQIntentBuilder(mContext)
                        .setCustomizedId(customId)
                        .updateClientInfo(clientInfo)
                        .build();
                startActivity(intent);
                break;
            case R.id.aod_phoneservice_tv:
                String phoneNumber = "4001234567";
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(this, "未能获取电话号码,请联系在线客服", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断是否有权限
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)) {
                    showCallDialog();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //申请权限
                        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                    }
                }
                break;
        }
    }
    /**
     * Cache for the profile values used by the online service chat. It is filled on the first
     * service tap and guarded by init.
     */
    private String nick;
    private String mobile;
    private String gender;
    private String avatar;
    private boolean init;
    /**
     * Asks for confirmation before dialing the fixed service number. Only the positive button
     * starts the call, and both buttons dismiss the dialog.
     */
    private void showCallDialog() {
        new MaterialDialog.Builder(mContext)
                .title("是否拨打号码")
                .content("4001234567")
                .positiveText("是")
                .negativeText("否")
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //拨打电话
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "4001234567"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, issued by the phone service click, is handled here. Other codes are
        // left to the superclass.
        if (1 == requestCode) {
            // grantResults can be empty when the permission request is interrupted. That case
            // shows the same reminder toast as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //拨打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "4001234567"));
                startActivity(intent);
            } else {
                Toast.makeText(this, "请开启通话权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
