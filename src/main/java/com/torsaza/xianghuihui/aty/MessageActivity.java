/*
 * Message hub with three entries: customer-service chat, order messages and system messages. Each
 * time the screen resumes, getMessageStatus fetches two flags from the server and shows or hides
 * the unread marker views for orders and for system messages. Tapping customer service builds a
 * client-info map from the "user" preferences and opens the chat screen built by MQIntentBuilder.
 * The other two entries open MessageOrderActivity and MessageSystemActivity.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.MsgStatusBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.MQGlideImageLoader4;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.HashMap;

import retrofit2.Retrofit;

import rx.Observable;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.am_order_tip_view)
    View amOrderTipView;
    @BindView(R.id.am_sys_tip_view)
    View amSysTipView;

    private Context mContext;

    /**
     * Profile values are cached for the chat. They are read from preferences only on the first
     * customer-service tap of this activity instance, and the init flag records that.
     */
    private String nick;
    private String gender;
    private String mobile;
    private String avatar;
    private boolean init;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        mContext = this;
        CustomToolBar bar = new CustomToolBar(mContext, toolbar);
        bar.setToolbarTitle("消息");
        bar.setLeftBack();
        bar.setBottomLineVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the request on every resume refreshes the markers after the user returns from
        // the order or system message screens.
        getMessageStatus();
    }

    @OnClick({R.id.am_cs_layout, R.id.am_order_layout, R.id.am_sys_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.am_cs_layout:
                //跳转到客服系统
                Sp user = Sp.getSp(mContext, "user");
                // Because of this check, later taps reuse the cached values, so profile changes
                // are not seen until the activity is recreated.
                if (!init) {
                    nick = user.get("nick");
                    // sex 1 maps to 男, 0 to 女, and any other value to 未设置.
                    gender = user.getInt("sex") == 1 ? "男" : (user.getInt("sex") == 0 ? "女" : "未设置");
                    mobile = user.get("mobile");
                    avatar = user.get("head");
                    init = true;
                }
                HashMap<String, String> clientInfo = new HashMap<>();
                // An empty name, phone or avatar is sent as "游客". Gender has no such fallback
                // because it always holds one of the three labels above.
                clientInfo.put("name", TextUtils.isEmpty(nick) ? "游客" : nick);
                clientInfo.put("gender", gender);
                clientInfo.put("tel", TextUtils.isEmpty(mobile) ? "游客" : mobile);
                clientInfo.put("avatar", TextUtils.isEmpty(avatar) ? "游客" : avatar);
                // The order-related keys are sent with empty values.
                clientInfo.put("商品名", "");
                clientInfo.put("品牌名", "");
                clientInfo.put("货号", "");
                clientInfo.put("总支付", "");
                clientInfo.put("订单号", "");
                clientInfo.put("订单态", "");
                clientInfo.put("快递单", "");
                clientInfo.put("收货人", "");
                clientInfo.put("收货地", "");
                clientInfo.put("收货电", "");
                clientInfo.put("退货单", "");
                clientInfo.put("退货态", "");

                //设置客服界面使用的图片加载器
                MQImage.setImageLoader(new MQGlideImageLoader4());

                // A logged-in user (uid > 0) is identified by uid. Otherwise the JPush
                // registration ID is used, so a guest is identified per device.
                int uid = user.getInt("uid");
                String customId;
                if (uid > 0) {
                    customId = String.valueOf(uid);
                } else {
                    customId = JPushInterface.getRegistrationID(mContext);
                }

                Intent intent = new MQIntentBuilder(mContext).setCustomizedId(customId)
                        .updateClientInfo(clientInfo).build();
                startActivity(intent);
                break;

            case R.id.am_order_layout:
                startActivity(new Intent(mContext, MessageOrderActivity.class));
                break;
            case R.id.am_sys_layout:
                startActivity(new Intent(mContext, MessageSystemActivity.class));
                break;
        }
    }

    private void getMessageStatus() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext)
                .build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<MsgStatusBean>> observable = userApi.msgStatus(Sp.getSp(mContext, "user").get("token"));
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber(new SubscriberOnNextListener<ResponseEntity<MsgStatusBean>>() {
            @Override
            public void onNext(ResponseEntity<MsgStatusBean> responseEntity) {
                MsgStatusBean data = responseEntity.getData();
                // Only a flag value of exactly 1 shows a marker; any other value hides it.
                if (data.getIs_order_msg() == 1) {
                    amOrderTipView.setVisibility(View.VISIBLE);
                } else {
                    amOrderTipView.setVisibility(View.GONE);
                }
                if (data.getIs_sys_msg() == 1) {
                    amSysTipView.setVisibility(View.VISIBLE);
                } else {
                    amSysTipView.setVisibility(View.GONE);
                }
            }
        }));
    }
}
