/*
 * Drives a login screen whose click handler branches into password, SMS-code, QQ and WeChat
 * sign-in, each building a Retrofit service through Novate and subscribing to it through RtHttp.
 * UserApi replies go through handleLogin, which writes the profile to the "user" prefs and opens
 * MainActivity. XhhApi replies replace the stored XhhUserBean row in LitePal and open
 * MainWebActivity. onCreate must run first: it binds the views, fills mContext and registrationID,
 * and registers on EventBus so wxLogin can receive the WeChat code. onDestroy undoes the
 * registration and stops the resend timer.
 */
package com.torsaza.xianghuihui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.torsaza.xianghuihui.aty.BindThirdActivity;
import com.torsaza.xianghuihui.aty.MainActivity;
import com.torsaza.xianghuihui.aty.RegisterActivity;
import com.torsaza.xianghuihui.aty.WebActivity;
import com.torsaza.xianghuihui.ui.main.MainWebActivity;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.LoginBean;
import com.torsaza.xianghuihui.bean.XhhUserBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.net.XhhApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.util.Utils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Login screen offering password, SMS code, QQ and WeChat login. The stored "user" pref "type"
 * picks the backend: 1 uses UserApi on the default base URL and ends in MainActivity; any other
 * value uses XhhApi on a fixed base URL, stores an XhhUserBean in LitePal and ends in
 * MainWebActivity.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Views are injected by ButterKnife.bind in onCreate and stay null until that call, so no
     * method may touch them earlier.
     */
    @BindView(R.id.login_close_layout)
    LinearLayout loginCloseLayout;
    @BindView(R.id.login_mobile_et)
    EditText      loginMobileEt;
    @BindView(R.id.login_get_sms_tv)
    TextView      loginGetSmsTv;
    @BindView(R.id.login_sms_layout)
    LinearLayout  loginSmsLayout;
    @BindView(R.id.login_via_sms_tv)
    TextView      loginViaSmsTv;
    @BindView(R.id.login_pwd_textinput)
    TextInputLayout loginPwdTextinput;
    @BindView(R.id.login_sms_et)
    EditText        loginSmsEt;
    @BindView(R.id.login_password_et)
    EditText        loginPasswordEt;
    @BindView(R.id.login_forget_pwd_tv)
    TextView        loginForgetPwdTv;
    @BindView(R.id.login_tv)
    TextView        loginTv;
    @BindView(R.id.checkbox)
    CheckBox        checkBox;
    @BindView(R.id.register_ll)
    LinearLayout    registerLl;
    /**
     * Made visible only when the stored user type is 0, in setVisibility.
     */
    @BindView(R.id.xhh_ll)
    LinearLayout    xhhLl;

    // 0: password login, 1: sms code login
    private int default_login = 1;
    /**
     * Set to this in onCreate and used by the anonymous callbacks for prefs and intents.
     */
    private Context mContext;
    /**
     * Kept so onDestroy can cancel a running resend countdown; each accepted request for a code
     * replaces it with a new timer.
     */
    private CountDownTimer countDown;
    /**
     * Created anew in loginViaQQ; initOpenidAndToken relies on it, so it is only usable after a QQ
     * login has started.
     */
    private Tencent mTencent;
    /**
     * JPush id read once in onCreate and sent with every UserApi login request (password, SMS and
     * QQ); the XhhApi calls pass "" in that place instead.
     */
    private String registrationID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before setVisibility, which changes bound views.
        ButterKnife.bind(this);
        // Without this registration, wxLogin would never receive the WeChat authorization code.
        EventBus.getDefault().register(this);
        mContext = this;
        registrationID = JPushInterface.getRegistrationID(this);
        setVisibility();
    }

    private void setVisibility() {
        // With type 0 the password field, forgot-password link, close button and register row are
        // hidden and the xhh row shown; any other type leaves the inflated layout unchanged.
        if (Sp.getSp(mContext, "user").getInt("type") == 0) {
            loginPwdTextinput.setVisibility(View.GONE);
            loginForgetPwdTv.setVisibility(View.GONE);
            loginCloseLayout.setVisibility(View.GONE);
            registerLl.setVisibility(View.GONE);
            xhhLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Nine view ids share this dispatcher; an id with no case does nothing.
     */
    @OnClick({R.id.login_close_layout, R.id.login_register_tv, R.id.login_get_sms_tv, R.id.login_via_sms_tv, R.id
            .login_forget_pwd_tv, R.id.login_tv, R.id.login_via_wechat_tv, R.id.login_via_qq_iv,R.id.product_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_close_layout:
                finish();
                break;
            case R.id.login_register_tv:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("type", "register"));
                break;
            case R.id.login_get_sms_tv:
                // The mobile number is trimmed before validation, so surrounding spaces are
                // accepted; an invalid number only shows a toast and starts no timer.
                if (Utils.isPhone(loginMobileEt.getText().toString().trim())) {
                    getSmsCode(loginMobileEt.getText().toString().trim());

                    // 60000 ms in 1000 ms steps; the label uses integer division, so 59800 ms left
                    // shows "59s后重发". The timer starts whether or not the request later succeeds.
                    countDown = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Disabling on every tick keeps the user from sending a second request
                            // during the countdown.
                            loginGetSmsTv.setEnabled(false);
                            loginGetSmsTv.setText(millisUntilFinished / 1000 + "s后重发");
                            loginGetSmsTv.setTextColor(getResources().getColor(R.color.main_color));
                        }

                        @Override
                        public void onFinish() {
                            // Only the finish callback re-enables the button, with the resend text
                            // and the default colour.
                            loginGetSmsTv.setEnabled(true);
                            loginGetSmsTv.setText(getString(R.string.resent_smscode));
                            loginGetSmsTv.setTextColor(getResources().getColor(R.color.black_3333));
                        }
                    }.start();
                } else {
                    Toast.makeText(this, R.string.pls_input_valid_mobile, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_via_sms_tv:
                // default_login starts at 1, so the first tap switches to password mode. The label
                // always names the mode the next tap will switch to.
                if (default_login == 0) {
                    loginPwdTextinput.setVisibility(View.GONE);
                    // INVISIBLE keeps the link's space in the layout, unlike GONE.
                    loginForgetPwdTv.setVisibility(View.INVISIBLE);
                    loginSmsLayout.setVisibility(View.VISIBLE);
                    loginViaSmsTv.setText("密码登录");
                    default_login = 1;
                } else {
                    loginSmsLayout.setVisibility(View.GONE);
                    loginForgetPwdTv.setVisibility(View.VISIBLE);
                    loginPwdTextinput.setVisibility(View.VISIBLE);
                    loginViaSmsTv.setText("验证码登录");
                    default_login = 0;
                }
                break;
            case R.id.login_forget_pwd_tv:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("type", "forget"));
                break;

            case R.id.login_tv:
                // The check here is on the untrimmed text, so a mobile made of spaces passes it,
                // unlike the trimmed check for sending a code.
                if (TextUtils.isEmpty(loginMobileEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.mobile_canot_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Order of checks: mobile, then the agreement checkbox, then the field for the
                // current mode. In SMS mode with an empty code, for example, only the
                // sms_canot_null toast is shown.
                if (!checkBox.isChecked()) {
                    Toast.makeText(this, "请同意用户协议", Toast.LENGTH_SHORT).show();
                } else if (default_login == 0) {
                    if (TextUtils.isEmpty(loginPasswordEt.getText().toString())) {
                        Toast.makeText(this, getString(R.string.pls_input_pwd), Toast.LENGTH_SHORT).show();
                    } else {
                        // Password login always goes through UserApi, whatever the stored user
                        // type is.
                        loginViaPwd(loginMobileEt.getText().toString(), loginPasswordEt.getText().toString());
                    }

                } else if (TextUtils.isEmpty(loginSmsEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.sms_canot_null), Toast.LENGTH_SHORT).show();
                } else {
                    loginViaSms(loginMobileEt.getText().toString(), loginSmsEt.getText().toString());
                }
                break;
            case R.id.login_via_wechat_tv:
                loginViaWechat();
                break;
            case R.id.login_via_qq_iv:
                loginViaQQ();
                break;
            case R.id.product_tv:
                // WebActivity receives the product page address in the "url" extra.
                startActivity(new Intent(this, WebActivity.class).putExtra("url", "https://static.example/product.html"));
                break;
        }
    }

    private void loginViaQQ() {
        // A fresh Tencent instance is created on every tap, replacing any earlier one in mTencent.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        //如果session无效，开始登录操作
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", baseUIListener);
        } else {
            // A valid session is logged out first, so the login dialog runs in every case and
            // produces a new token.
            mTencent.logout(this);
            mTencent.login(this, "all", baseUIListener);
        }
    }

    /**
     * Passes each non-empty completion result to initOpenidAndToken; it is the listener used both
     * for login and for onActivityResult.
     */
    private IUiListener baseUIListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
        }
    };

    /**
     * Screens out null and empty results before doComplete. Errors and cancels do nothing, so a
     * failed QQ login leaves the screen unchanged.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty JSON object stops the flow here, just as null does above.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tencent SDK request codes for login and app bar results
        if (requestCode == 11101 || requestCode == 10102) {
            // The Tencent SDK delivers the login result here, and passes it on to baseUIListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUIListener);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * getString throws on a missing key, and the catch below ends the QQ flow without feedback.
     * All three values must be non-empty before the token and openid are set on mTencent.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        Log.e("qq-json", "openid=" + jsonObject.optString("openid"));
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);

                // UserInfo uses the QQ token just set on mTencent. The profile JSON is only
                // logged, and the openid goes on to the server login.
                UserInfo info = new UserInfo(this, mTencent.getQQToken());
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        Log.e("qq-detail", ((JSONObject) o).toString());
                        // The openid is stored before the server call, so it stays in prefs even
                        // if that call fails.
                        Sp.getSp(mContext, "user").put("qq_openid", openId);
                        loginQQOpenId(openId);
                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

        } catch (Exception e) {
        }

    }

    /**
     * Reply code 6 opens BindThirdActivity with the openid, and code 1 completes login through
     * handleLogin. Any other code does nothing, and no waiting dialog is shown.
     */
    private void loginQQOpenId(final String openId) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<LoginBean>> observable = userApi.qqlogin(openId, registrationID);
        RtHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<LoginBean>>(new
                        SubscriberOnNextListener<ResponseEntity<LoginBean>>() {
                            @Override
                            public void onNext(ResponseEntity<LoginBean> loginBeanResponseEntity) {
                                int code = loginBeanResponseEntity.getCode();
                                if (code == 6) {
                                    startActivity(new Intent(mContext, BindThirdActivity.class).putExtra("openId",
                                            openId));
                                } else if (code == 1) {
                                    handleLogin(loginBeanResponseEntity.getData());
                                }
                            }
                        }));
    }

    private void loginViaWechat() {
        //微信登录
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is "weart" followed by a random long in hex: 255 gives "weartff", and a
        // negative value gives 16 hex digits in two's complement.
        req.state = "weart" + Long.toHexString(new SecureRandom().nextLong());
        // The state is saved under wx_state in the user prefs before the request leaves the app.
        Sp.getSp(mContext, "user").put("wx_state", req.state);
        api.sendReq(req);
    }

    //微信登录
    @Subscribe
    public void wxLogin(String code) {
        Novate novate = new Novate.NetworkApiBuilder(this).addBaseUrl("https://api.example/").build();
        Retrofit retrofit = novate.getRetrofit();
        XhhApi xhhApi = retrofit.create(XhhApi.class);
        final Observable<ResponseEntity<XhhUserBean>> observable = xhhApi.wxLogin(code, "");

        RtHttp.with(this).setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<XhhUserBean>>(new
                        SubscriberOnNextListener<ResponseEntity<XhhUserBean>>() {
                            @Override
                            public void onNext(ResponseEntity<XhhUserBean> xhhUserBeanResponseEntity) {
                                // A reply without data is ignored, so the user stays on this
                                // screen.
                                if (xhhUserBeanResponseEntity.getData() != null) {
                                    Sp sp = Sp.getSp(LoginActivity.this, "user");
                                    sp.put("token", xhhUserBeanResponseEntity.getData().token);

                                    // Earlier rows are cleared first so only one XhhUserBean is
                                    // kept. Only taobao_user_id is normalised here, while union_id
                                    // is saved as it arrived.
                                    LitePal.deleteAll(XhhUserBean.class);
                                    XhhUserBean xhhUserBean = xhhUserBeanResponseEntity.getData();
                                    if (TextUtils.isEmpty(xhhUserBean.taobao_user_id)) {
                                        xhhUserBean.taobao_user_id = "";
                                    }
                                    xhhUserBean.saveAsync().listen(new SaveCallback() {
                                        @Override
                                        public void onFinish(boolean success) {
                                            // Navigation happens in the save callback whatever
                                            // success is, and finish() removes the login screen
                                            // from the back stack.
                                            startActivity(new Intent(LoginActivity.this, MainWebActivity.class));
                                            finish();
                                        }
                                    });
                                }

                            }
                        }));
    }

    private void loginViaSms(String mobile, String sms) {
        // Type 1 logs in through UserApi; any other value uses XhhApi at the fixed base URL. Both
        // branches show a waiting dialog.
        if (Sp.getSp(mContext, "user").getInt("type") == 1) {
            Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
            UserApi userApi = retrofit.create(UserApi.class);
            Observable<ResponseEntity<LoginBean>> observable = userApi.loginSms(mobile, sms, registrationID);
            RtHttp.with(this).setShowWaitingDialog(true).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<LoginBean>>(new
                    SubscriberOnNextListener<ResponseEntity<LoginBean>>() {
                @Override
                public void onNext(ResponseEntity<LoginBean> loginBeanResponseEntity) {
                    handleLogin(loginBeanResponseEntity.getData());
                }
            }));
        } else {
            Novate novate = new Novate.NetworkApiBuilder(this).addBaseUrl("https://api.example/").build();
            Retrofit retrofit = novate.getRetrofit();
            XhhApi xhhApi = retrofit.create(XhhApi.class);


            final Observable<ResponseEntity<XhhUserBean>> observable = xhhApi.login(mobile, sms, "");

            RtHttp.with(this).setShowWaitingDialog(true).setObservable(observable)
                    .subscriber(new ApiSubscriber<ResponseEntity<XhhUserBean>>(new
                            SubscriberOnNextListener<ResponseEntity<XhhUserBean>>() {
                                @Override
                                public void onNext(ResponseEntity<XhhUserBean> xhhUserBeanResponseEntity) {
                                    if (xhhUserBeanResponseEntity.getData() != null) {
                                        Sp sp = Sp.getSp(LoginActivity.this, "user");
                                        sp.put("token", xhhUserBeanResponseEntity.getData().token);

                                        LitePal.deleteAll(XhhUserBean.class);
                                        XhhUserBean xhhUserBean = xhhUserBeanResponseEntity.getData();
                                        // TextUtils.isEmpty is true for both null and "", so both
                                        // fields are stored as non-null strings.
                                        if (TextUtils.isEmpty(xhhUserBean.union_id)) {
                                            xhhUserBean.union_id = "";
                                        }
                                        if (TextUtils.isEmpty(xhhUserBean.taobao_user_id)) {
                                            xhhUserBean.taobao_user_id = "";
                                        }
                                        xhhUserBean.saveAsync().listen(new SaveCallback() {
                                            @Override
                                            public void onFinish(boolean success) {
                                                startActivity(new Intent(LoginActivity.this, MainWebActivity.class));
                                                finish();
                                            }
                                        });
                                    }

                                }
                            }));
        }
    }

    /**
     * Writes four strings and five ints to the "user" prefs through chained calls, then opens
     * MainActivity without finish(), so the login screen stays on the back stack.
     */
    private void handleLogin(LoginBean loginBean) {
        Sp.getSp(this, "user")
                .put("token", loginBean.getToken())
                .put("head", loginBean.getHead())
                .put("nick", loginBean.getNickname())
                .put("mobile", loginBean.getMobile())
                .putInt("uid", loginBean.getId())
                .putInt("sex", loginBean.getSex())
                .putInt("is_qq", loginBean.getIs_qq())
                .putInt("is_wechat", loginBean.getIs_wechat())
                .putInt("is_pwd", loginBean.getIs_pwd());
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Uses the default Novate base URL with no type check and no waiting dialog; success always
     * leads to handleLogin.
     */
    private void loginViaPwd(String mobile, String pwd) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<LoginBean>> observable = userApi.loginPwd(mobile, pwd, registrationID);
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<LoginBean>>(new
                SubscriberOnNextListener<ResponseEntity<LoginBean>>() {
            @Override
            public void onNext(ResponseEntity<LoginBean> loginBeanResponseEntity) {
                handleLogin(loginBeanResponseEntity.getData());
            }
        }));

    }

    private void getSmsCode(String mobile) {
        // Type 1 posts a map with mobile and type=1 through UserApi.getSms. Any other type calls
        // XhhApi.loginVerify with just the mobile number. Both show the same toast on success.
        if (Sp.getSp(mContext, "user").getInt("type") == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("type", 1);
            Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
            UserApi userApi = retrofit.create(UserApi.class);
            Observable<ResponseEntity<Object>> observable = userApi.getSms(params);
            RtHttp.with(this)
                    .setObservable(observable)
                    .subscriber(new ApiSubscriber<ResponseEntity<Object>>(new
                            SubscriberOnNextListener<ResponseEntity<Object>>() {
                                @Override
                                public void onNext(ResponseEntity<Object> objectResponseEntity) {
                                    Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                                }
                            }));
        } else {
            Novate novate = new Novate.NetworkApiBuilder(this).addBaseUrl("https://api.example/").build();
            Retrofit retrofit = novate.getRetrofit();
            XhhApi xhhApi = retrofit.create(XhhApi.class);

            final Observable<ResponseEntity<Object>> observable = xhhApi.loginVerify(mobile);

            RtHttp.with(this).setObservable(observable)
                    .subscriber(new ApiSubscriber<ResponseEntity<Object>>(new
                            SubscriberOnNextListener() {
                                @Override
                                public void onNext(Object response) {
                                    Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                                }
                            }));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from changing views after the activity is destroyed.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
