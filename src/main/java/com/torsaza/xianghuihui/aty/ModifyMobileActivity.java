/*
 * Lets the signed-in user change the account phone number in two steps: request a verification SMS
 * for the new number, then submit that number with the received code. Both buttons go through one
 * click handler, and each button checks the number with Utils.isPhone first. A valid send request
 * also starts a 60-second countdown that keeps the send button disabled. Each request builds a
 * fresh UserApi from the Novate builder and runs it through RtHttp with an ApiSubscriber, and only
 * an onNext callback is supplied here. After a successful change the new number is stored under
 * "mobile" in the "user" preferences, the account security screen opens and this screen finishes.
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

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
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

public class ModifyMobileActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.amm_one_et)
    EditText ammOneEt;
    @BindView(R.id.amm_get_sms_tv)
    TextView ammGetSmsTv;
    @BindView(R.id.amm_sms_et)
    EditText ammSmsEt;
    private Context mContext;
    /**
     * Null until the first valid send request, then replaced by each later one; onDestroy cancels
     * whichever timer it holds.
     */
    private CountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);
        ButterKnife.bind(this);
        // Kept as a field so the anonymous network callbacks below can show toasts and start
        // activities with it.
        mContext = this;
        CustomToolBar bar = new CustomToolBar(mContext, toolbar);
        bar.setToolbarTitle("修改手机号");
        bar.setLeftBack();
    }

    @OnClick({R.id.amm_get_sms_tv, R.id.amm_sure_tv})
    public void onViewClicked(View view) {
        // Read once before the switch, because both buttons need the number; trimming keeps stray
        // spaces out of the check and the request.
        String mobile = ammOneEt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.amm_get_sms_tv:
                // The SMS request and the countdown both start only for a number that passes the
                // check; otherwise only a toast is shown.
                if (Utils.isPhone(mobile)) {
                    getSmsCode(mobile);
                    // 60000 ms in total with a tick every 1000 ms, so the label counts down by one
                    // each second, e.g. about "60s后重发" on the first tick. The timer starts whether
                    // or not the SMS request later succeeds.
                    countDown = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The button is disabled again on every tick, so it stays unclickable
                            // until onFinish.
                            ammGetSmsTv.setEnabled(false);
                            ammGetSmsTv.setText((millisUntilFinished / 1000) + "s后重发");
                            ammGetSmsTv.setTextColor(getResources().getColor(R.color.main_color));
                        }

                        @Override
                        public void onFinish() {
                            // Restores the button's enabled state, resend text and normal colour
                            // once the 60 seconds have passed.
                            ammGetSmsTv.setEnabled(true);
                            ammGetSmsTv.setText(R.string.resent_smscode);
                            ammGetSmsTv.setTextColor(getResources().getColor(R.color.black_3333));
                        }
                    }.start();
                } else {
                    Toast.makeText(this, getString(R.string.pls_input_valid_mobile), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.amm_sure_tv:
                // The number is checked here on its own, not compared with the number used in the
                // send step.
                if (!Utils.isPhone(mobile)) {
                    Toast.makeText(mContext, R.string.pls_input_valid_mobile, Toast.LENGTH_SHORT).show();
                    return;
                }
                String sms = ammSmsEt.getText().toString().trim();
                // Only an empty code is rejected; its length and format are left for the server to
                // judge.
                if (TextUtils.isEmpty(sms)) {
                    Toast.makeText(mContext, R.string.pls_input_sms, Toast.LENGTH_SHORT).show();
                    return;
                }
                modifyPhone(mobile, sms);
                break;
        }
    }

    //修改手机号
    private void modifyPhone(final String mobile, String sms) {
        // The token comes from the "user" preferences, and mobile is final so the success callback
        // can save it.
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable =
                userApi.editMobile(Sp.getSp(mContext, "user").get("token"), mobile, sms);
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber(
                new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> responseEntity) {
                        Toast.makeText(mContext, "手机号修改成功", Toast.LENGTH_SHORT).show();
                        // Saving the number lets other screens that read "mobile" from the "user"
                        // preferences, such as the contact info in NegoiateLogActivity, show the
                        // new value.
                        Sp.getSp(mContext, "user").put("mobile", mobile);
                        startActivity(new Intent(mContext, AccountSecurityActivity.class));
                        // Finishing after the new screen starts keeps Back from returning to this
                        // form.
                        finish();
                    }
                }));
    }

    //获取sms验证码
    private void getSmsCode(String mobile) {
        // The request carries the number and a fixed type value of 3. The user token is not part
        // of it.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", 3);
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.getSms(map);
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber(
                new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> responseEntity) {
                        Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // The check is needed because the timer exists only if a code was requested while this
        // screen was open.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
