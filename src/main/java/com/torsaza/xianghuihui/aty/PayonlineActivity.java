/*
 * Lets the user pay for one or more newly created orders with Alipay or WeChat. onCreate reads the
 * required "data" list, sums its tot_price values into total, collects the order ids into orderids
 * and shows the first order's receiver details. Alipay asks the server for signed parameters, runs
 * PayTask on a worker thread and hands the result map back through mHandler. When the status is
 * "9000", mHandler opens PayResultActivity with the same list. WeChat asks the server for prepay
 * fields, saves the display details under the "pay" preferences and sends a PayReq to the WeChat
 * app.
 */
package com.torsaza.xianghuihui.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.AlipayBean;
import com.torsaza.xianghuihui.bean.OrderCreateBean;
import com.torsaza.xianghuihui.bean.WXPayBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

public class PayonlineActivity extends BaseActivity {
    /**
     * Copied from the first order in onCreate. wechatPay reuses them and stores them for
     * PayResultActivity.
     */
    private String receiver;
    private String mobile;
    private String address;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ap_header_tv)
    TextView apHeaderTv;
    @BindView(R.id.ap_money_tv)
    TextView apMoneyTv;
    @BindView(R.id.ap_paymoney_tv)
    TextView apPaymoneyTv;
    @BindView(R.id.ap_paytime_tiptv)
    TextView apPaytimeTiptv;
    @BindView(R.id.ap_userinfo_onetv)
    TextView apUserinfoOnetv;
    @BindView(R.id.ap_usermobile_onetv)
    TextView apUsermobileOnetv;
    @BindView(R.id.ap_userinfo_twotv)
    TextView apUserinfoTwotv;


    long deadline = 7200;
    private Context mContext;
    /**
     * Ids of every order in data, in list order. Both payment requests send the whole list, so one
     * payment covers all the orders.
     */
    private ArrayList<Integer> orderids = new ArrayList<>();
    /**
     * Sum of all tot_price values. It is shown in two text views and saved as text on the WeChat
     * path.
     */
    private BigDecimal total;

    /**
     * The what value that tags the Alipay result message, so handleMessage can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    String resultInfo;
                    String resultStatus = "";
                    // Scans the result map for resultStatus. If the key is absent, resultStatus
                    // stays empty and the failure branch runs.
                    for (String key : payResult.keySet()) {
                        if (TextUtils.equals(key, "resultStatus")) {
                            resultStatus = payResult.get(key);
                        } else if (TextUtils.equals(key, "result")) {
                            resultInfo = payResult.get(key);
                        } else if (TextUtils.equals(key, "memo")) {
                            String memo = payResult.get(key);
                        }
                    }
                    String s = "支付宝";
                    // Only the exact string "9000" counts as success. On success the original
                    // order list is forwarded so PayResultActivity can recompute the total, and
                    // this screen closes.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, s + "支付成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(mContext, PayResultActivity.class).putExtra("data", data));
                        finish();
                    } else {
                        // On failure the screen stays open, so either payment option can be tried
                        // again.
                        Toast.makeText(mContext, s + "支付失败", Toast.LENGTH_SHORT).show();
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The orders passed in by the caller. It is kept as a field because the Alipay success branch
     * forwards it.
     */
    private ArrayList<OrderCreateBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payonline);
        ButterKnife.bind(this);
        mContext = this;
        CustomToolBar mtoolbar = new CustomToolBar(this, toolbar);
        mtoolbar.setToolbarTitle(getString(R.string.pay_online));
        // The toolbar arrow behaves like the system back key: it opens MyOrderActivity with tabpos
        // 1 and finishes this screen.
        mtoolbar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("tabpos", 1));
                finish();
            }
        });
        mtoolbar.setBottomLineVisibility(View.VISIBLE);


        Intent intent = getIntent();
        // Must be present and non-empty, because the loop and data.get(0) below use it without a
        // null or size check.
        data = intent.getParcelableArrayListExtra("data");

        total = BigDecimal.ZERO;
        for (OrderCreateBean bean:
                data) {
            // tot_price must be numeric text, or parseDouble throws and the screen never opens.
            // For example, "12.5" and "3" give a total of 15.5, shown as "15.5". The sum is kept
            // in BigDecimal, so "10.1" and "10.2" show 20.3 without binary rounding.
            double price = Double.parseDouble(bean.getTot_price());
            total = total.add(BigDecimal.valueOf(price));

            orderids.add(Integer.valueOf(bean.getId()));
        }

        // The HTML splits the header into two lines, the second smaller and in white.
        apHeaderTv.setText(Html.fromHtml("订单提交成功，选择下方付款 <br><font color='#FFFFFF'><small>请尽快完成支付，超时订单将关闭</small></font>"));

        apMoneyTv.setText(String.valueOf(total));
        apPaymoneyTv.setText(String.valueOf(total));


        //基本信息：data.get(0)
        OrderCreateBean orderCreateBean = data.get(0);
        receiver = orderCreateBean.getReceiver();
        apUserinfoOnetv.setText(receiver);
        mobile = orderCreateBean.getMobile();
        apUsermobileOnetv.setText(mobile);

        address = orderCreateBean.getAddress();
        apUserinfoTwotv.setText(address);





    }





    @OnClick({R.id.ap_alipay_layout, R.id.ap_wechat_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ap_alipay_layout://支付宝
                getAlipay();
                break;
            case R.id.ap_wechat_layout://微信
                getWechatBean();

                break;
        }
    }

    private void getWechatBean() {
        // A new Retrofit client is built on each tap. The token from the "user" preferences goes
        // with the order ids in the request.
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);

        Sp user = Sp.getSp(mContext, "user");
        String token = user.get("token");

        Observable<ResponseEntity<WXPayBean>> observable = userApi.getWxpay(token, orderids);

        // RtHttp shows a waiting dialog while the request runs, and onNext passes the server's
        // prepay fields straight to wechatPay.
        RtHttp.with(this)
                .setShowWaitingDialog(true)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<WXPayBean>>() {
                    @Override
                    public void onNext(ResponseEntity<WXPayBean> o) {
                        wechatPay(o.getData());
                    }
                }));
    }

    private void wechatPay(WXPayBean data) {

        // PayResultActivity reads these four keys when it is opened without a "data" extra. The
        // total is stored as BigDecimal text, for example "15.5".
        Sp.getSp(mContext,"pay").put("name",receiver).put("mobile",mobile).put("address",address).put("total",String.valueOf(total));

        // APP_ID 替换为你的应用从官方网站申请到的合法appId
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        // Every PayReq field comes from the server response. The timestamp is converted to text
        // because PayReq holds it as a string.
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();//商户号；
        request.prepayId= data.getPrepayid();
        request.packageValue = data.getPackageX();
        request.nonceStr= data.getNoncestr();
        request.timeStamp= String.valueOf(data.getTimestamp());
        request.sign= data.getSign();
        // sendReq only hands the request to the WeChat app; this class does not handle the payment
        // outcome.
        api.sendReq(request);

    }

    private void getAlipay() {
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);

        Sp user = Sp.getSp(mContext, "user");
        String token = user.get("token");
        // Same request setup as the WeChat path, but it fetches Alipay's signed order string.
        Observable<ResponseEntity<AlipayBean>> observable = userApi.getAlipayParams(token,orderids);

        RtHttp.with(this)
                .setShowWaitingDialog(true)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<AlipayBean>>() {
                    @Override
                    public void onNext(ResponseEntity<AlipayBean> o) {
                       // A response without data is ignored, and the screen stays as it was.
                       if(o.getData() != null) {

                           aliPay(o.getData().getParam());
                       }
                    }
                }));

    }

    private void aliPay(final String data) {
        // PayTask blocks, so the payment runs off the main thread
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayonlineActivity.this);
                // payV2 runs the Alipay flow and returns its result map only when the flow ends.
                // The true argument asks it to show a loading indicator.
                Map<String, String> result = alipay.payV2(data, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes to mHandler rather than being handled here, because this worker
                // thread must not touch the UI.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back, like the toolbar arrow, lands on MyOrderActivity with tabpos 1 instead of simply
        // returning to the previous screen.
        super.onBackPressed();
        startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("tabpos", 1));
        finish();
    }
}
