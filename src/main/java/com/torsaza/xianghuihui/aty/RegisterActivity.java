/*
 * Runs one screen for either sign-up or password reset, chosen by the "type" intent extra.
 * onCreate sets the title, the submit label and the login link for the chosen mode and reads the
 * push registration id. onViewClicked handles the buttons: the SMS button checks the number,
 * requests a code and starts a 60-second countdown, and the submit button validates the form and
 * calls register or resetPwd. Each request builds a Retrofit UserApi, wraps its Observable with
 * RtHttp and reacts in onNext. register saves the returned session to the "user" preferences and
 * opens MainActivity, and onDestroy cancels the countdown.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.RegisterBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.util.Utils;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.register_mobile_et)
    EditText registerMobileEt;
    @BindView(R.id.register_get_sms_tv)
    TextView registerGetSmsTv;
    @BindView(R.id.register_sms_et)
    EditText registerSmsEt;
    @BindView(R.id.register_password_et)
    EditText registerPasswordEt;
    @BindView(R.id.register_tv)
    TextView registerTv;
    @BindView(R.id.register_login_tv)
    TextView registerLoginTv;
    /**
     * Mode from the intent: "forget" means reset and "register" means sign-up. Any other value,
     * null included, shows the register title but submits through resetPwd.
     */
    private String type;
    /**
     * Push id sent as channel_id at sign-up. register also handles the case where it is empty.
     */
    private String registrationID;
    /**
     * Kept so onDestroy can cancel it; each valid code request replaces it with a new timer.
     */
    private CountDownTimer countDown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        CustomToolBar customToolBar = new CustomToolBar(this,toolbar);
        customToolBar.setLeftView(R.mipmap.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if ("forget".equals(type)) {
            customToolBar.setToolbarTitle(getString(R.string.reset_pwd));
            registerTv.setText(R.string.commit);
            registerLoginTv.setVisibility(View.GONE);
        } else {
            customToolBar.setToolbarTitle(getString(R.string.register));
            registerTv.setText(getString(R.string.register));
        }
        registrationID = JPushInterface.getRegistrationID(this);
    }

    @OnClick({R.id.register_get_sms_tv, R.id.register_login_tv, R.id.register_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_get_sms_tv:
                //获取验证码
                boolean isPhone = Utils.isPhone(registerMobileEt.getText().toString().trim());
                if (isPhone) {
                    getSmsCode(registerMobileEt.getText().toString().trim());
                    // Runs for 60000 ms with 1000 ms ticks, and the label shows whole seconds
                    // left. For example, 42700 ms left gives 42700/1000 = 42 and "42s后重发". The
                    // countdown starts when the request is sent, not when it succeeds. The view
                    // stays disabled until onFinish, so no new request can be made until then.
                    countDown = new CountDownTimer(60000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            registerGetSmsTv.setEnabled(false);
                            registerGetSmsTv.setText(millisUntilFinished/1000 +"s后重发");
                            registerGetSmsTv.setTextColor(getResources().getColor(R.color.main_color));
                        }

                        @Override
                        public void onFinish() {
                            registerGetSmsTv.setEnabled(true);
                            registerGetSmsTv.setText(R.string.resent_smscode);
                            registerGetSmsTv.setTextColor(getResources().getColor(R.color.black_3333));
                        }
                    }.start();
                } else {
                    // An invalid number sends no request and starts no timer.
                    Toast.makeText(this,getString(R.string.pls_input_valid_mobile),Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.register_login_tv:
                // Closes this screen only; no data is passed back.
                finish();
                break;
            case R.id.register_tv:
                //注册或重置密码
                if (TextUtils.isEmpty(registerMobileEt.getText().toString().trim())) {
                    Toast.makeText(this,R.string.mobile_canot_null,Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(registerSmsEt.getText().toString().trim())) {
                    Toast.makeText(this,R.string.sms_canot_null,Toast.LENGTH_SHORT).show();
                } else if (!Utils.isPwd(registerPasswordEt.getText().toString().trim())) {
                    Toast.makeText(this,getString(R.string.pwd_invalid_tip),Toast.LENGTH_SHORT).show();
                } else {
                    // Validation used trimmed text, but the values sent from here are the raw
                    // field contents.
                    if ("register".equals(type)) {
                        register(registerMobileEt.getText().toString(),registerSmsEt.getText().toString(),registerPasswordEt.getText().toString());
                    } else {
                        resetPwd(registerMobileEt.getText().toString(),registerSmsEt.getText().toString(),registerPasswordEt.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * Sends mobile, code and new password. On success it shows a toast and closes this screen; no
     * session is stored.
     */
    private void resetPwd(String mobile, String sms, String pwd) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(this)
                .build()
                .getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.updatePwd(mobile, sms, pwd);
        RtHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> responseEntity) {
                        Toast.makeText(RegisterActivity.this,"密码重置成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));
    }

    /**
     * Uses request type 2 for reset and 0 for sign-up. Any other mode sends the map with no type
     * key.
     */
    private void getSmsCode(String mobile) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        if ("forget".equals(type)) {
            map.put("type",2);
        } else if ("register".equals(type)) {
            map.put("type",0);
        }
        Retrofit retrofit = new Novate.NetworkApiBuilder(this)
                .build()
                .getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.getSms(map);
        RtHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> responseEntity) {
                        Toast.makeText(RegisterActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Builds the sign-up form from mobile, password, verify code and channel_id. channel_id is
     * always present and is an empty string when there is no push id.
     */
    private void register(String mobile, String sms, String pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("password",pwd);
        map.put("verify",sms);

        if (!TextUtils.isEmpty(registrationID)) {
            map.put("channel_id",registrationID);
        } else {
            map.put("channel_id","");
        }

        Retrofit retrofit = new Novate.NetworkApiBuilder(this)
                .build()
                .getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<RegisterBean>> observable = userApi.register(map);
        RtHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<RegisterBean>>() {
                    @Override
                    public void onNext(ResponseEntity<RegisterBean> responseEntity) {
                        RegisterBean data = responseEntity.getData();
                        // Saves token, nick, mobile and uid in the "user" preferences.
                        // RefundDescribeActivity later reads token from here for its request.
                        Sp.getSp(RegisterActivity.this,"user")
                                .put("token",data.getToken())
                                .put("nick",data.getNickname())
                                .put("mobile",data.getMobile())
                                .putInt("uid",data.getId());
                        // The session is written before finishAll and before MainActivity starts,
                        // so it is already stored when the next screen opens.
                        finishAll();
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // countDown is null if no code was ever requested. Cancelling stops pending ticks that
        // would otherwise update views after the activity is destroyed.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
