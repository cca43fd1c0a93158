/*
 * Shows the detail of one after-sale refund, fetched from the server again on every resume using
 * the refund id from the launching intent. Each response sets the title, hint text, guidance list,
 * goods summary and visible buttons from the refund's state, and from its type while the refund is
 * pending. The state and bean kept from the last response then decide what the two action buttons
 * and the other tap targets do: modify the request, cancel it after a confirmation dialog, enter
 * return shipping, or open the description, tracking and negotiation screens. Back navigation
 * depends on the source code in the "aty" extra, and the customer-service button opens Meiqia chat
 * with the user profile and refund numbers.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.AfterBuyGuideAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.AfterBuyGuideBean;
import com.torsaza.xianghuihui.bean.OrderRefundBean;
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
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.MQGlideImageLoader4;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * =====================
 * 售后详情
 * =====================
 */
public class RefundDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ard_titletv)
    TextView ardTitletv;
    @BindView(R.id.ard_subtitle_tv)
    TextView ardSubtitleTv;
    @BindView(R.id.ard_threebutton_layout)
    LinearLayout ardThreebuttonLayout;
    /**
     * Its label and its action both depend on the state. In state 0 it modifies the request, and
     * in states 2 to 4 it cancels the request after confirmation.
     */
    @BindView(R.id.ard_revocation_tv)
    TextView ardSecondTv;
    /**
     * In state 0 this button is labelled as cancel, and in state 2 as modify. In state 3 it keeps
     * its layout label and opens return-logistics entry. In state 4 and state 5 it is hidden.
     */
    @BindView(R.id.ard_input_logisticstv)
    TextView ardThirdTv;
    @BindView(R.id.ard_desc_rv)
    RecyclerView ardDescRv;
    @BindView(R.id.ard_line_view)
    View ardLineView;
    @BindView(R.id.ard_express_tv)
    TextView ardExpressTv;
    @BindView(R.id.ard_express_timetv)
    TextView ardExpressTimetv;
    @BindView(R.id.ard_express_statetv)
    TextView ardExpressStatetv;
    @BindView(R.id.ard_express_sublayout)
    LinearLayout ardExpressSublayout;
    /**
     * Shown only in state 4, and only when the response carries a delivery name. Tapping it opens
     * tracking of the return parcel.
     */
    @BindView(R.id.ard_express_layout)
    LinearLayout ardExpressLayout;
    @BindView(R.id.ard_content_layout)
    ScrollView ardContentLayout;
    @BindView(R.id.ard_goodpic_iv)
    ImageView ardGoodpicIv;
    @BindView(R.id.ard_goodname_tv)
    TextView ardGoodnameTv;
    @BindView(R.id.ard_gooddesc_tv)
    TextView ardGooddescTv;
    @BindView(R.id.ard_revocation_reasontv)
    TextView ardRevocationReasontv;
    @BindView(R.id.ard_revocation_moneytv)
    TextView ardRevocationMoneytv;
    @BindView(R.id.ard_revocation_notv)
    TextView ardRevocationNotv;
    @BindView(R.id.ard_revocation_timetv)
    TextView ardRevocationTimetv;
    @BindView(R.id.ard_contenttv)
    TextView ardContenttv;
    /**
     * Made visible in state 3, the only state in which tapping the description layout does
     * anything.
     */
    @BindView(R.id.ard_desc_arrow_iv)
    ImageView ardDescArrowIv;

    /**
     * The adapter keeps this same list instance. Each fetch clears and refills it in place, then
     * calls notifyDataSetChanged so the adapter sees the change.
     */
    private AfterBuyGuideAdapter guideAdapter;
    private ArrayList<AfterBuyGuideBean> guidelist;
    /**
     * Holds -1 when the extra is absent, and onResume closes the screen unless the value is
     * positive.
     */
    private int refundid;
    private Context mContext;
    /**
     * Null until the first non-null response. modifyRefund and the state-3 logistics click read
     * its first child.
     */
    private OrderRefundBean orderRefundBean;
    private LoadService loadService;
    /**
     * In state 0, type 1 selects onearray and type 2 selects twoarray. Any other type adds no
     * guidance lines and leaves the title unchanged.
     */
    private int type;
    /**
     * Compared with the three Constant.REFUND_SOURCE_* values to decide where back navigation
     * goes.
     */
    private int atyType;//来源
    /**
     * This is the refund record's id from the response, not the parent order. It is passed as
     * "oid" to the logistics, description, tracking and negotiation screens.
     */
    private int orderId;
    /**
     * Refund state from the last response: 0 pending, 1 refunded, 2 rejected by the merchant, 3
     * awaiting return logistics, 4 awaiting merchant confirmation, 5 cancelled. It starts at 0
     * before any response arrives.
     */
    private int state;
    private String avatar;
    private String gender;
    private String mobile;
    private String nick;
    /**
     * Set once the profile fields below have been read from the "user" preferences. Later chat
     * launches in the same activity reuse them.
     */
    private boolean init;
    private String order_num;
    /**
     * Parent order id from the intent. It is used to return to OrderDetailActivity and is sent as
     * "poid" when modifying.
     */
    private int oid;
    private String refund_num;
    /**
     * Chinese label for the state, sent both to the negotiation screen and to the chat client
     * info.
     */
    private String statetext;
    /**
     * Read only in state 0 for type 2, where 0 and 1 select different title and hint texts.
     */
    private int is_received;

    /**
     * Guidance lines: onearray for a pending type-1 refund, twoarray for a pending type-2 refund,
     * threearray after a merchant rejection, and fourarray while return logistics are awaited.
     */
    private String[] onearray = new String[]{"商家同意或者超时未处理,系统将退款给你", "如商家拒绝,您可以修改申请后再次发起,商家会重新处理"};
    private String[] twoarray = new String[]{"商家同意后,请按照给出的退货地址,并请记录退货运单号", "如商家拒绝,您可以修改申请后再次发起,商家会重新处理", "如商家超时未处理,退货申请将达成,请按系统给出的退货地址退货"};
    private String[] threearray = new String[]{"您可以修改申请后再次发起,商家会重新处理"};
    private String[] fourarray = new String[]{"请在15天内填写退货物流,否则退款将会自动关闭", "商家收货后,将会尽快为您处理退款", "如商家在15天内未审核处理您的退款,系统将自动为您退款"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        ButterKnife.bind(this);
        // LoadSir swaps the scroll view for loading, empty, error, timeout or sold-out pages. The
        // empty page shows first and stays until onNext calls showSuccess.
        LoadSir loadSir = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new SoldoutCallback())
                .setDefaultCallback(EmptyCallback.class)
                .build();
        // The reload listener is empty, so tapping a status page does not fetch again. Fetching
        // happens only in onResume.
        loadService = loadSir.register(ardContentLayout, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
            }
        });
        mContext = this;
        Intent intent = getIntent();
        // The "refundid", "aty" and "oid" extras are read here and again in onNewIntent.
        refundid = intent.getIntExtra("refundid", -1);
        atyType = intent.getIntExtra("aty", 0);
        oid = intent.getIntExtra("oid", 0);
        CustomToolBar bar = new CustomToolBar(mContext, toolbar);
        bar.setToolbarTitle("退款详情");
        // The toolbar back arrow repeats the onBackPressed routing.
        bar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (atyType) {
                    case Constant.REFUND_SOURCE_AFTERSALE:
                        finish();
                        break;
                    case Constant.REFUND_SOURCE_EXCHANGEHOME:
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing OrderDetailActivity for the
                        // task forward and removes the screens above it, passing the parent order
                        // id.
                        startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("id", oid).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                        break;
                    case Constant.REFUND_SOURCE_ORDERDETAIL:
                        startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("id", oid).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // The list and adapter must exist before the first fetch, because onNext clears and fills
        // guidelist.
        initRv();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so for any source other than the three constants the
        // back key does nothing.
        switch (atyType) {
            case Constant.REFUND_SOURCE_AFTERSALE:
                finish();
                break;
            case Constant.REFUND_SOURCE_EXCHANGEHOME:
                startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("id", oid).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case Constant.REFUND_SOURCE_ORDERDETAIL:
                startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("id", oid).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are updated. The onResume that follows fetches the refund for the new
        // id.
        refundid = intent.getIntExtra("refundid", -1);
        atyType = intent.getIntExtra("aty", 0);
        oid = intent.getIntExtra("oid", 0);
        Log.e("refund-onnewIntent", refundid + "sfdsfsd");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume makes the screen show the new state after the user returns from
        // the modify, logistics or cancel flows.
        if (refundid > 0) {
            getRefundDetail(refundid);
        } else {
            finish();
        }
        Log.e("refund-onresume", refundid + "sfdsfsd");
    }

    private void initRv() {
        guidelist = new ArrayList<>();
        guideAdapter = new AfterBuyGuideAdapter(guidelist);
        ardDescRv.setLayoutManager(new LinearLayoutManager(mContext));
        ardDescRv.setAdapter(guideAdapter);
    }

    private void getRefundDetail(int refundid) {
        Novate novate = new Novate.NetworkApiBuilder(this)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // The token comes from the "user" preferences, and the refund id is the method argument
        // rather than the field.
        Observable<ResponseEntity<OrderRefundBean>> observable = userApi.orderRrefund(Sp.getSp(mContext, "user").get("token"), refundid);
        // RtHttp receives loadService so it can drive the loading and error pages. Success is
        // shown here in onNext only when data is present.
        RtHttp.with(this).setObservable(observable).setLoadsir(loadService).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<OrderRefundBean>>() {
            @Override
            public void onNext(ResponseEntity<OrderRefundBean> response) {
                orderRefundBean = response.getData();
                // Null data leaves the current status page in place, and no view is updated.
                if (orderRefundBean != null) {
                    loadService.showSuccess();
                    type = orderRefundBean.getType();
                    // The list is cleared before refilling, so repeated resumes do not stack
                    // duplicate guidance lines.
                    guidelist.clear();
                    orderId = orderRefundBean.getId();
                    state = orderRefundBean.getState();
                    int expire_time = orderRefundBean.getExpire_time();
                    // This runs after state is assigned, because the countdown is hidden for
                    // states 1 and 5.
                    handleSubtitle(expire_time);
                    switch (state) {
                        case 0://退款中
                            statetext = "退款中";
                            is_received = orderRefundBean.getIs_received();
                            if (type == 1) {
                                for (String s : onearray) {
                                    AfterBuyGuideBean guideBean = new AfterBuyGuideBean();
                                    guideBean.setGuidetext(s);
                                    guidelist.add(guideBean);
                                }
                                ardTitletv.setText("等待商家处理");
                                ardContenttv.setText("您已成功发起申请，请耐心等待商家的处理");
                            } else if (type == 2) {
                                for (String s : twoarray) {
                                    AfterBuyGuideBean guideBean = new AfterBuyGuideBean();
                                    guideBean.setGuidetext(s);
                                    guidelist.add(guideBean);
                                }
                                if (is_received == 0) {
                                    ardTitletv.setText("请等待商家收货并退款");
                                    ardContenttv.setText("卖家确认收货后，将操作退款给您");
                                }
                                if (is_received == 1) {
                                    ardTitletv.setText("等待商家处理");
                                    ardContenttv.setText("您已成功发起申请，请耐心等待商家的处理");
                                }
                            }
                            // Refresh the adapter only after every line of the chosen array has
                            // been added.
                            guideAdapter.notifyDataSetChanged();
                            // Here the left button modifies and the right button cancels. State 2
                            // swaps the labels, and onViewClicked swaps the actions to match.
                            ardSecondTv.setText("修改申请");
                            ardThirdTv.setText("撤销申请");
                            break;
                        case 1://退款完成
                            statetext = "退款完成";
                            ardTitletv.setText("退款成功");
                            ardContenttv.setText("退款金额：￥" + orderRefundBean.getRefund_price());
                            // A completed refund has no actions or guidance, so the buttons, list
                            // and divider are hidden.
                            ardThreebuttonLayout.setVisibility(View.GONE);
                            ardDescRv.setVisibility(View.GONE);
                            ardLineView.setVisibility(View.GONE);
                            break;
                        case 2://商家拒绝
                            statetext = "退款被商家拒绝";
                            ardTitletv.setText("商家拒绝");
                            ardContenttv.setText("商家拒绝原因：" + orderRefundBean.getBrand_reason());
                            for (String s : threearray) {
                                AfterBuyGuideBean guideBean = new AfterBuyGuideBean();
                                guideBean.setGuidetext(s);
                                guidelist.add(guideBean);
                            }
                            guideAdapter.notifyDataSetChanged();
                            ardSecondTv.setText("撤销申请");
                            ardThirdTv.setText("修改申请");
                            break;
                        case 3://待填写物流-同意退款
                            statetext = "待填写物流信息";
                            ardTitletv.setText("请退货并填写物流信息");
                            ardContenttv.setText("卖家同意退款，请尽快寄回商品");
                            ardDescArrowIv.setVisibility(View.VISIBLE);
                            for (String s : fourarray) {
                                AfterBuyGuideBean guideBean = new AfterBuyGuideBean();
                                guideBean.setGuidetext(s);
                                guidelist.add(guideBean);
                            }
                            guideAdapter.notifyDataSetChanged();
                            break;
                        case 4://待商家确认
                            statetext = "待商家确认";
                            ardTitletv.setText("待商家确认");
                            ardContenttv.setText("请等待商家收货并退款");
                            ardSecondTv.setText("撤销申请");
                            // Only the left button remains, acting as cancel. The guidance list is
                            // hidden, and the divider returns only if express data follows.
                            ardThirdTv.setVisibility(View.GONE);
                            ardDescRv.setVisibility(View.GONE);
                            ardLineView.setVisibility(View.GONE);
                            String delivery_name = orderRefundBean.getDelivery_name();
                            // The carrier line reads "name (number)". The latest log entry is
                            // shown only when it has context text.
                            if (delivery_name != null) {
                                ardLineView.setVisibility(View.VISIBLE);
                                ardExpressLayout.setVisibility(View.VISIBLE);
                                StringBuilder sb = new StringBuilder(orderRefundBean.getDelivery_name());
                                sb.append(" (").append(orderRefundBean.getDelivery_num()).append(")");
                                ardExpressTv.setText(sb);
                                OrderRefundBean.DeliveryLogBean delivery_log = orderRefundBean.getDelivery_log();
                                if (delivery_log != null && delivery_log.getContext() != null) {
                                    ardExpressSublayout.setVisibility(View.VISIBLE);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                    String ftime = delivery_log.getFtime();
                                    if (ftime != null) {
                                        ardExpressTimetv.setVisibility(View.VISIBLE);
                                        try {
                                            // ftime is epoch seconds as a string. Multiplying by
                                            // 1000L widens to long before multiplying, so the
                                            // millisecond value does not overflow int. A
                                            // non-numeric ftime is swallowed: the time view
                                            // becomes visible but its text and the state text stay
                                            // unset.
                                            String time = sdf.format(new Date(Integer.parseInt(ftime) * 1000L));
                                            ardExpressStatetv.setText(delivery_log.getContext());
                                            ardExpressTimetv.setText(time);
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                }
                            }

                            break;
                        case 5://退款取消
                            statetext = "退款取消";
                            ardTitletv.setText("退款取消");
                            ardContenttv.setText("本次退款已被取消，您将不能再次发起！");
                            ardSecondTv.setVisibility(View.GONE);
                            ardThirdTv.setVisibility(View.GONE);
                            ardDescRv.setVisibility(View.GONE);
                            ardLineView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    // The goods summary always comes from the first child item of the refund.
                    OrderRefundBean.ChildBean childBean = orderRefundBean.get_child().get(0);
                    GlideHelper.setDefaultImg(mContext, childBean.getGoods_pic(), ardGoodpicIv);
                    ardGoodnameTv.setText(childBean.getGoods_name());
                    ardGooddescTv.setText(childBean.getSpec_style());
                    ardRevocationReasontv.setText(orderRefundBean.getRefund_reason());
                    ardRevocationMoneytv.setText(orderRefundBean.getRefund_price());
                    order_num = orderRefundBean.getOrder_num();
                    refund_num = orderRefundBean.getRefund_num();
                    ardRevocationNotv.setText(refund_num);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    long add_time = orderRefundBean.getAdd_time();
                    // add_time is in seconds and becomes milliseconds, formatted in the device's
                    // default time zone.
                    String time = sdf.format(new Date(add_time * 1000L));
                    ardRevocationTimetv.setText(time);
                }
            }
        }));
    }

    //退款倒计时
    private void handleSubtitle(int expire_time) {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // Remaining seconds until expire_time, which is read as epoch seconds. Example: a gap of
        // 90061 gives 1天1时1分1秒. A finished (1) or cancelled (5) refund, or one past its
        // deadline, has nothing to count down, so the line is hidden.
        int timeDiff = expire_time - (int) currentTimeMillis;
        ardSubtitleTv.setVisibility(timeDiff > 0 && state != 1 && state != 5 ? View.VISIBLE : View.GONE);

        int day = timeDiff / (24 * 3600);
        int house = timeDiff % (24 * 3600) / 3600;
        int minute = timeDiff % 3600 / 60;
        // timeDiff % 3600 % 60 equals timeDiff % 60, because 3600 is a multiple of 60. When
        // timeDiff is negative the parts are negative too, but the view is hidden then.
        int second = timeDiff % 3600 % 60;
        StringBuilder stringBuilder = new StringBuilder("还剩" + day + "天" + house + "时" + minute + "分" + second + "秒");
        ardSubtitleTv.setText(stringBuilder.toString());
    }

    @OnClick({R.id.ard_revocation_tv, R.id.ard_input_logisticstv, R.id.ard_refund_declare_layout,
            R.id.ard_negoiate_layout, R.id.ard_express_layout, R.id.ard_customerservice_tv})
    public void onViewClicked(View view) {
        // Every branch reads the state from the last response, so a button's action matches the
        // label set in onNext.
        switch (view.getId()) {
            case R.id.ard_customerservice_tv://联系客服
                initMq();
                break;
            case R.id.ard_revocation_tv:
                // States 1 and 5 fall through with no action. Both states hide this button in
                // onNext anyway.
                if (state == 0) {
                    modifyRefund();
                } else if (state == 2 || state == 3 || state == 4) {
                    showTipDialog();
                }
                break;
            case R.id.ard_input_logisticstv:
                if (state == 0) {
                    showTipDialog();
                } else if (state == 2) {
                    modifyRefund();
                } else if (state == 3) {
                    // The goods picture, name and spec come from the first child. The refund
                    // record id is passed as "oid".
                    OrderRefundBean.ChildBean childBean = orderRefundBean.get_child().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("pic", childBean.getGoods_pic());
                    bundle.putString("name", childBean.getGoods_name());
                    bundle.putString("desc", childBean.getSpec_style());
                    startActivity(new Intent(mContext, InputLogisticsActivity.class).putExtra("oid", orderId).putExtra("bundle", bundle));
                }
                break;
            case R.id.ard_refund_declare_layout:
                // Only state 3 opens the description screen, matching the arrow shown in that
                // state.
                if (state == 3) {
                    startActivity(new Intent(mContext, RefundDescribeActivity.class).putExtra("oid", orderId));
                }
                break;
            // Opens tracking of the return parcel by the refund's own id, not by the parent order oid.
            case R.id.ard_express_layout:
                startActivity(new Intent(mContext, TrackLogisticsActivity.class).putExtra("id", orderId).putExtra("refund", true));
                break;
            case R.id.ard_negoiate_layout://协商记录
                // The order number, refund number and state label are those from the last
                // response, and are null before any response.
                Bundle bundle = new Bundle();
                bundle.putString("order_num", order_num);
                bundle.putString("refund_num", refund_num);
                bundle.putString("state", statetext);
                startActivity(new Intent(mContext, NegoiateLogActivity.class).putExtra("oid", orderId).putExtra("bundle", bundle));
                break;
            default:
                break;
        }
    }

    private void showTipDialog() {
        // Confirming starts the cancel request and closes the dialog at once. The request finishes
        // asynchronously.
        new MaterialDialog.Builder(mContext)
                .content("是否撤销申请(撤销后您无法再次发起)")
                .positiveText("是")
                .negativeText("否")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        cancleRefund();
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

    private void modifyRefund() {
        Bundle bundle = new Bundle();
        // Sends the refund id, "poid" (the parent order from the intent), "coid" and "gid" (the
        // first child's oid and id), and the goods display fields to ChooseExchangeTypeActivity.
        bundle.putInt("refundid", refundid);
        OrderRefundBean.ChildBean childBean = orderRefundBean.get_child().get(0);
        bundle.putInt("poid", oid);
        bundle.putInt("coid", childBean.getOid());
        bundle.putInt("gid", childBean.getId());
        bundle.putString("name", childBean.getGoods_name());
        bundle.putString("spec_style", childBean.getSpec_style());
        bundle.putString("price", childBean.getTot_price());
        bundle.putString("img", childBean.getGoods_pic());
        startActivity(new Intent(mContext, ChooseExchangeTypeActivity.class).putExtra("bundle", bundle));
    }

    private void cancleRefund() {
        Novate novate = new Novate.NetworkApiBuilder(mContext)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.cancleRefund(Sp.getSp(mContext, "user").get("token"), refundid);
        // No loadService is attached here, so the content is not replaced by a loading page while
        // the cancel request runs.
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> responseEntity) {
                // Once the cancel succeeds, the screen closes instead of reloading the
                // now-cancelled refund.
                finish();
            }
        }));
    }


    /**
     * 美洽客服初始化
     */
    private void initMq() {
        MQImage.setImageLoader(new MQGlideImageLoader4());
        Sp user = Sp.getSp(mContext, "user");
        // The profile is read once per activity instance. Preference changes made while the screen
        // is open are not picked up.
        if (!init) {
            nick = user.get("nick");
            // sex 1 maps to 男 and 0 maps to 女. Any other value, including a missing one, maps to
            // 未设置.
            gender = user.getInt("sex") == 1 ? "男" : user.getInt("sex") == 0 ? "女" : "未设置";
            mobile = user.get("mobile");
            avatar = user.get("head");
            init = true;
        }
        HashMap<String, String> clientInfo = new HashMap<>();
        // An empty nickname, phone number or avatar is replaced with 游客.
        clientInfo.put("name", TextUtils.isEmpty(nick) ? "游客" : nick);
        clientInfo.put("gender", gender);
        clientInfo.put("tel", TextUtils.isEmpty(mobile) ? "游客" : mobile);
        clientInfo.put("avatar", TextUtils.isEmpty(avatar) ? "游客" : avatar);
        // These keys are sent with empty values. The order-related keys below carry values only
        // when a response has already arrived.
        clientInfo.put("商品名", "");
        clientInfo.put("品牌名", "");
        clientInfo.put("货号", "");
        clientInfo.put("总支付", "");
        clientInfo.put("订单态", "");
        clientInfo.put("快递单", "");
        clientInfo.put("收货人", "");
        clientInfo.put("收货地", "");
        clientInfo.put("收货电", "");
        clientInfo.put("订单号", order_num);
        clientInfo.put("退货单", refund_num);
        clientInfo.put("退货态", statetext);
        MQImage.setImageLoader(new MQGlideImageLoader4());
        int uid = user.getInt("uid");
        String customId;
        // A logged-in user with a positive uid is identified by that uid. Otherwise the device's
        // JPush registration id becomes the chat identity.
        if (uid > 0) {
            customId = String.valueOf(uid);
        } else {
            customId = JPushInterface.getRegistrationID(mContext);
        }
        // The intent carries the custom id and client info into the Meiqia chat screen.
        Intent intent = new MQIntentBuilder(mContext).setCustomizedId(customId).updateClientInfo(clientInfo).build();
        startActivity(intent);
    }
}
