/*
 * Links a QQ account (openId extra) or a WeChat account (wechat_id extra) to a phone number.
 * onCreate picks the account kind from the extras and stores it in flag. The click handler
 * validates the mobile number, then either requests an SMS code through getSmsCode and starts a 60
 * second resend countdown, or, on commit, calls bindQQ or bindWX. Both bind calls pass the
 * returned LoginBean to handleLogin, which saves the user into the "user" preferences, calls
 * finishAll and opens MainActivity.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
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
import com.torsaza.xianghuihui.bean.LoginBean;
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

public class BindThirdActivity  extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bind_mobile_et)
    EditText bindMobileEt;
    @BindView(R.id.register_sms_et)
    EditText registerSmsEt;
    @BindView(R.id.register_get_sms_tv)
    TextView registerGetSmsTv;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    /**
     * 0 until onCreate reads the extras, then 1 for QQ or 2 for WeChat; it selects the SMS type in
     * getSmsCode and which bind call commit makes.
     */
    private int flag=0;
    private Context mContext;
    private String openId;
    private String wechat_id;
    /**
     * Kept in a field so onDestroy can cancel a timer that is still running.
     */
    private CountDownTimer countDown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_third);
        ButterKnife.bind(this);
        mContext=this;
        CustomToolBar customToolBar=new CustomToolBar(mContext,toolbar);
        customToolBar.setLeftView(R.mipmap.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customToolBar.setToolbarTitle("绑定手机");
        openId = getIntent().getStringExtra("openId");
        wechat_id = getIntent().getStringExtra("wechat_id");
        // openId is checked first, so it wins when both extras are present; with neither extra the
        // screen finishes because there is no account to bind.
        if(!TextUtils.isEmpty(openId)){
            flag=1;
        }else if(!TextUtils.isEmpty(wechat_id)){
            flag=2;
        }else {
            finish();
        }
    }

    @OnClick({R.id.register_get_sms_tv, R.id.commit_tv})
    public void onViewClicked(View view) {
        String mobile= bindMobileEt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.register_get_sms_tv:
                if (Utils.isPhone(mobile.trim())) {
                    // The countdown starts as soon as the request is issued, without waiting for
                    // its reply.
                    getSmsCode(mobile);
                    // 60000 ms in total with 1000 ms ticks, so the label counts down in whole
                    // seconds; for example, 59999 ms left gives 59999/1000 = 59. onFinish
                    // re-enables the button and restores the resend text and colour.
                    countDown = new CountDownTimer(60000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            registerGetSmsTv.setEnabled(false);
                            registerGetSmsTv.setText((millisUntilFinished/1000)+"s后重发");
                            registerGetSmsTv.setTextColor(getResources().getColor(R.color.main_color));
                        }

                        @Override
                        public void onFinish() {
                            registerGetSmsTv.setEnabled(true);
                            registerGetSmsTv.setText(getString(R.string.resent_smscode));
                            registerGetSmsTv.setTextColor(getResources().getColor(R.color.black_3333));
                        }
                    }.start();
                }else{
                    Toast.makeText(this,R.string.pls_input_valid_mobile,Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.commit_tv://绑定
                // Commit requires a valid phone number and a non-empty code, in that order. While
                // flag is still 0, neither bind call is made.
                if(!Utils.isPhone(mobile)){
                    Toast.makeText(this,getString(R.string.pls_input_valid_mobile),Toast.LENGTH_SHORT).show();
                }else {
                    String smscode = registerSmsEt.getText().toString().trim();
                    if(TextUtils.isEmpty(smscode)){
                        Toast.makeText(this,getString(R.string.sms_canot_null),Toast.LENGTH_SHORT).show();
                    }else {
                        if(flag==1){
                            bindQQ(mobile,smscode);
                        }else if(flag==2){
                            bindWX(mobile,smscode);
                        }
                    }
                }
                break;
        }
    }
    /**
     * Same request shape as bindQQ, but sends wechat_id instead of openId. The JPush registration
     * ID is sent along with the mobile number and code.
     */
    private void bindWX(final String mobile, String smscode) {
        String registrationID = JPushInterface.getRegistrationID(this);
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<LoginBean>> observable =userApi.bindWX(mobile,wechat_id,smscode,registrationID);
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<LoginBean>>(new SubscriberOnNextListener<ResponseEntity<LoginBean>>() {
            @Override
            public void onNext(ResponseEntity<LoginBean> responseEntity) {
                handleLogin(responseEntity.getData());
            }
        }));
    }

    /**
     * data must be non-null, because every getter is called on it directly. All fields go into the
     * "user" store in one chained put/putInt sequence before finishAll runs and MainActivity is
     * started.
     */
    private void handleLogin(LoginBean data) {
        Sp.getSp(mContext,"user").put("token",data.getToken()).
                put("head",data.getHead()).
                put("nick",data.getNickname()).
                put("mobile",data.getMobile()).
                putInt("uid",data.getId()).
                putInt("sex",data.getSex()).
                putInt("is_qq",data.getIs_qq()).
                putInt("is_wechat",data.getIs_wechat()).
                putInt("is_pwd",data.getIs_pwd());
        finishAll();
        startActivity(new Intent(mContext,MainActivity.class));
    }

    private void bindQQ(final String mobile, String smscode) {
        String registrationID = JPushInterface.getRegistrationID(this);
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<LoginBean>> observable =userApi.bindQQ(mobile,openId,smscode,registrationID);
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<LoginBean>>(new SubscriberOnNextListener<ResponseEntity<LoginBean>>() {
            @Override
            public void onNext(ResponseEntity<LoginBean> responseEntity) {
                handleLogin(responseEntity.getData());
            }
        }));
    }

    /**
     * Sends the mobile number plus type 6 for QQ or 7 for WeChat, as the inline notes state; with
     * flag 0 no type key is added. A successful reply only shows a toast and stores nothing.
     */
    private void getSmsCode(String mobile) {
        Map<String,Object> map=new HashMap<>();
        map.put("mobile",mobile);
        if(flag==1){
            map.put("type",6);//绑定QQ
        }else if(flag==2){
            map.put("type",7);//绑定wx
        }

        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable =userApi.getSms(map);
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<Object>>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> responseEntity) {
                Toast.makeText(mContext,"验证码已发送",Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its ticks no longer update the text view after the activity
        // is gone. countDown is null if no code was ever requested.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
