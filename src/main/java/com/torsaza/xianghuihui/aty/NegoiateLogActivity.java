/*
 * Shows the refund negotiation history for one order and offers a button that opens a
 * customer-service chat through the Meiqia SDK. The order id comes from the "oid" int extra. The
 * order number, refund number and state come from a "bundle" extra and are only used as chat
 * client info. On create the adapter is bound to mlist, and then the log is fetched. The adapter
 * shares that list, so results are copied into it and the adapter is notified. The user fields for
 * the chat are read from the "user" preferences on the first tap and cached in fields for the life
 * of the activity.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.NegoiateLogAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.RefundLogBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.MQGlideImageLoader4;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class NegoiateLogActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.anl_rv)
    RecyclerView anlRv;
    @BindView(R.id.anl_contact_tv)
    TextView anlContactTv;
    private Context mContext;
    private NegoiateLogAdapter madapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned.
     */
    private List<RefundLogBean> mlist = new ArrayList<>();
    private int oid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negoiate_log);
        ButterKnife.bind(this);
        mContext = this;
        Intent intent = getIntent();
        // -1 when the extra is missing; this value is still sent as the order id.
        oid = intent.getIntExtra("oid", -1);
        CustomToolBar bar = new CustomToolBar(mContext, toolbar);
        bar.setToolbarTitle("协商历史");
        bar.setLeftBack();
        bar.setBottomLineVisibility(View.VISIBLE);
        // The caller must send a "bundle" extra. Without it, bundle is null and the next line
        // throws.
        Bundle bundle = intent.getBundleExtra("bundle");
        order_num = bundle.getString("order_num");
        refund_num = bundle.getString("refund_num");
        state = bundle.getString("state");

        // The adapter is created before the fetch, so madapter is already set when the response
        // arrives.
        initRv();
        getNetData();
    }

    private void getNetData() {
        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<RefundLogBean>>> observable = userApi.orderRefundLog(Sp.getSp(mContext, "user").get("token"), oid);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber(new SubscriberOnNextListener<ResponseEntity<List<RefundLogBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<RefundLogBean>> responseEntity) {
                List<RefundLogBean> data = responseEntity.getData();
                // A null or empty response leaves the current rows as they are instead of clearing
                // them.
                if (data != null && data.size() > 0) {
                    mlist.clear();
                    mlist.addAll(data);
                    madapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void initRv() {
        madapter = new NegoiateLogAdapter(mlist);
        anlRv.setLayoutManager(new LinearLayoutManager(mContext));
        anlRv.setAdapter(madapter);

    }

    @OnClick(R.id.anl_contact_tv)
    public void onViewClicked() {
        Sp user = Sp.getSp(mContext, "user");
        // Preferences are read only on the first tap. Profile changes made while this screen stays
        // open are not seen by later taps.
        if (!init) {
            nick = user.get("nick");
            // sex 1 maps to "男" (male), 0 to "女" (female), and any other stored value to "未设置"
            // (not set).
            gender = user.getInt("sex") == 1 ? "男" : user.getInt("sex") == 0 ? "女" : "未设置";
            mobile = user.get("mobile");
            avatar = user.get("head");
            init = true;
        }

        HashMap<String, String> clientInfo = new HashMap<>();
        // An empty nickname, phone or avatar is replaced with "游客" (guest), so the chat profile
        // never gets an empty value for these keys.
        clientInfo.put("name", TextUtils.isEmpty(nick) ? "游客" : nick);
        clientInfo.put("gender", gender);
        clientInfo.put("tel", TextUtils.isEmpty(mobile) ? "游客" : mobile);
        clientInfo.put("avatar", TextUtils.isEmpty(avatar) ? "游客" : avatar);
        // Product, payment and shipping fields are sent empty. Only the order number, refund
        // number and refund state from the bundle are filled in.
        clientInfo.put("商品名", "");
        clientInfo.put("品牌名", "");
        clientInfo.put("货号", "");
        clientInfo.put("总支付","");
        clientInfo.put("订单态","");
        clientInfo.put("快递单", "");
        clientInfo.put("收货人", "");
        clientInfo.put("收货地", "");
        clientInfo.put("收货电", "");
        clientInfo.put("订单号",order_num);
        clientInfo.put("退货单",refund_num);
        clientInfo.put("退货态",state);
        MQImage.setImageLoader(new MQGlideImageLoader4());

        // A positive uid is used as the chat's custom id. Otherwise the JPush registration id
        // identifies the device, so users without a uid can still open a chat.
        int uid = user.getInt("uid");
        String customId;
        if (uid > 0) {
            customId = String.valueOf(uid);
        } else {
            customId = JPushInterface.getRegistrationID(mContext);
        }
        Intent intent = new MQIntentBuilder(mContext).setCustomizedId(customId).updateClientInfo(clientInfo).build();
        startActivity(intent);
    }

    /**
     * Set once the preference values below are cached, and never cleared.
     */
    private boolean init;
    private String order_num, refund_num, state, gender, mobile, avatar, nick;

}
