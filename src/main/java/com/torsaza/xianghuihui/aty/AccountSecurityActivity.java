/*
 * Shows and changes how the account can sign in: phone number, password, QQ and WeChat. On each
 * onResume and onNewIntent, initBindStatus reads the flags from the "user" Sp into fields and
 * labels, and onViewClicked branches on those fields to open another screen, start a QQ or WeChat
 * authorization, or ask whether to unbind. QQ login results come back through onActivityResult to
 * baseUIListener, whose doComplete passes the openid to unbindQQOpenid. Unbind confirmations go
 * through showUnbind to unbindWX or unbindQQ. Each network call builds a UserApi from Novate's
 * Retrofit and sends the stored token, and on onNext it updates the label, the field and the Sp
 * flag together.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;

public class AccountSecurityActivity extends BaseActivity {

    private Context mContext;
    /**
     * Each flag is only compared with 1, so any other stored value counts as not set or not bound.
     */
    private int is_qq, is_pwd, is_wechat;
    /**
     * Cached by initBindStatus; onViewClicked uses it to choose between the modify-mobile and
     * login screens, so a null or empty value sends the user to login.
     */
    private String mobile;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.aas_mobile_tv)
    TextView aasMobileTv;
    @BindView(R.id.aas_pwd_tv)
    TextView aasPwdTv;
    @BindView(R.id.aas_qq_tv)
    TextView aasQqTv;
    @BindView(R.id.aas_wechat_tv)
    TextView aasWechatTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        mContext = this;
        CustomToolBar bar = new CustomToolBar(mContext, toolbar);
        bar.setToolbarTitle("账号安全");
        bar.setLeftBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initBindStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to false. initBindStatus runs right after and sets the WeChat label
        // again from the stored is_wechat flag.
        boolean bindwx = intent.getBooleanExtra("bindwx", false);
        if (bindwx) {
            aasWechatTv.setText("已绑定");
        } 
        initBindStatus();
    }

    /**
     * Rebuilds all four labels from stored values. It runs from onResume, so coming back from
     * ModifyMobileActivity, SetPwdActivity or LoginActivity refreshes the screen.
     */
    private void initBindStatus() {
        Sp user = Sp.getSp(mContext, "user");
        mobile = user.get("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            aasMobileTv.setText(mobile);
        } else {
            aasMobileTv.setText("点击登录");
        }
        is_pwd = user.getInt("is_pwd");

        if (is_pwd == 1) {
            aasPwdTv.setText("点击修改密码");
        } else {
            aasPwdTv.setText("立即设置");
        }
        is_qq = user.getInt("is_qq");

        if (is_qq == 1) {
            aasQqTv.setText("已绑定");
        } else {
            aasQqTv.setText("点击绑定");
        }
        is_wechat = user.getInt("is_wechat");

        if (is_wechat == 1) {
            aasWechatTv.setText("已绑定");
        } else {
            aasWechatTv.setText("点击绑定");
        }
    }

    @OnClick({R.id.aas_mobile_layout, R.id.aas_pwd_layout, R.id.aas_qq_layout, R.id.aas_wechat_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aas_mobile_layout:
                if (!TextUtils.isEmpty(mobile)) {
                    startActivity(new Intent(mContext, ModifyMobileActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.aas_pwd_layout:
                startActivity(new Intent(mContext, SetPwdActivity.class));
                break;
            case R.id.aas_qq_layout:
                // A bound account goes to the unbind dialog. Otherwise a Tencent instance is
                // created in mTencent and login starts, with its result delivered to
                // baseUIListener through onActivityResult.
                if (is_qq == 1) {
                    showUnbind(2);
                } else {
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                    mTencent.login(this, "all", baseUIListener);
                }
                break;
            case R.id.aas_wechat_layout:
                if (is_wechat == 1) {
                    showUnbind(1);
                } else {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";//app端进行授权登陆的关键
                    // The state is "weart" followed by a random int from 0 to Integer.MAX_VALUE -
                    // 1, for example "weart48213". It is saved under wx_state before the request
                    // is sent.
                    req.state = "weart" + new SecureRandom().nextInt(Integer.MAX_VALUE);
                    Sp.getSp(this, "user").put("wx_state", req.state);
                    wxapi.sendReq(req);
                }
                break;
        }
    }

    /**
     * 绑定QQ
     */
    private void unbindQQOpenid(String openId) {
        // Sends the QQ openid from the login callback through userApi.unbindQQ with the user's
        // token. Only on onNext does it mark QQ as bound in the label, the field and Sp.
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);

        String token = Sp.getSp(mContext, "user").get("token");

        Observable<ResponseEntity<Object>> observable = userApi.unbindQQ(token, openId);
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> o) {
                aasQqTv.setText("已绑定");
                is_qq = 1;
                Sp sp = Sp.getSp(mContext, "user");
                sp.putInt("is_qq", 1);
            }
        }));
    }

    /**
     * Reads three keys from the login response. If any key is missing, getString throws
     * JSONException, the stack trace is printed and no request is sent.
     */
    private IUiListener baseUIListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                String access_token = values.getString("access_token");
                String expires_in = values.getString("expires_in");
                String openid = values.getString("openid");
                unbindQQOpenid(openid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
    private Tencent mTencent;

    /**
     * 在调用Tencent.login时使用该回调。
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // A null response, or a JSONObject with no keys, returns without calling doComplete.
            if (null == response) {
                return;
            }
            // A response that is not a JSONObject would throw ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
        }

        /**
         * Does nothing by default; baseUIListener overrides it to handle a non-empty response.
         */
        protected void doComplete(JSONObject values) {

        }

        /**
         * Errors are ignored, so the QQ label and is_qq stay as they were.
         */
        @Override
        public void onError(UiError e) {

        }

        /**
         * A cancelled login also leaves the state unchanged.
         */
        @Override
        public void onCancel() {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with these two request codes are forwarded to Tencent.onActivityResultData
        // with baseUIListener. super is still called for every result.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUIListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 解绑QQ、微信确认
     *
     * @param i 1 为微信，2 为QQ
     */
    private void showUnbind(final int i) {
        // Confirming with 1 calls unbindWX and with 2 calls unbindQQ; any other value only closes
        // the dialog. Declining just dismisses it.
        new MaterialDialog.Builder(mContext)
                .content("是否解除绑定")
                .positiveText("是")
                .negativeText("否")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (i == 1) {
                            unbindWX();
                        } else if (i == 2) {
                            unbindQQ();
                        }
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

    /**
     * 解除绑定微信
     */
    private void unbindWX() {
        // Calls userApi.unbindWX with the stored token and an empty second argument. On success it
        // sets the label back to "点击绑定" (tap to bind), is_wechat to 0 and the Sp flag to 0, so the
        // next tap starts a WeChat authorization.
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);

        String token = Sp.getSp(mContext, "user").get("token");

        Observable<ResponseEntity<Object>> observable = userApi.unbindWX(token, "");
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> o) {
                aasWechatTv.setText("点击绑定");
                is_wechat = 0;
                Sp sp = Sp.getSp(mContext, "user");
                sp.putInt("is_wechat", 0);
            }
        }));
    }

    /**
     * 解除绑定QQ
     */
    private void unbindQQ() {
        // Calls userApi.unbindQQ with an empty openid. On success it resets the QQ label, field
        // and Sp flag to the unbound state, so the next tap starts a QQ login.
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);

        String token = Sp.getSp(mContext, "user").get("token");

        Observable<ResponseEntity<Object>> observable = userApi.unbindQQ(token, "");
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> o) {
                aasQqTv.setText("点击绑定");
                is_qq = 0;
                Sp sp = Sp.getSp(mContext, "user");
                sp.putInt("is_qq", 0);
            }
        }));
    }
}
