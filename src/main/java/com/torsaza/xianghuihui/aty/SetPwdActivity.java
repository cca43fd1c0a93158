/*
 * Lets the user enter a new password twice and submits it to the server. It first requires both
 * trimmed entries to match, then requires them to pass the password rule. The request sends the
 * token read from the "user" preference store. On success it records is_pwd as 1 in the same
 * store, opens AccountSecurityActivity and closes this screen.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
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

import retrofit2.Retrofit;

import rx.Observable;

public class SetPwdActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.asp_one_et)
    EditText aspOneEt;
    @BindView(R.id.asp_two_et)
    EditText aspTwoEt;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        // Must run after setContentView and before the toolbar field is used below.
        ButterKnife.bind(this);

        mContext = this;
        CustomToolBar toolBar = new CustomToolBar(mContext, toolbar);
        toolBar.setToolbarTitle("设置密码");
        toolBar.setLeftBack();
    }

    @OnClick(R.id.asp_ok_tv)
    public void onViewClicked() {
        // Both entries are trimmed before any check, so "abc " and "abc" count as the same
        // password and only the trimmed text is sent.
        String oneet = aspOneEt.getText().toString().trim();
        String twoet = aspTwoEt.getText().toString().trim();
        // The match check runs first; for example "abc" against "abd" shows the mismatch toast and
        // never reaches the rule check.
        if (!oneet.equals(twoet)) {
            Toast.makeText(mContext, "请输入两次相同的密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utils.isPwd(oneet)) {
            Toast.makeText(mContext, R.string.pwd_invalid_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        // At this point both inputs are equal, so either one can be sent.
        commitNewPwd(oneet);
    }

    private void commitNewPwd(String oneet) {
        // A new Retrofit instance is built on every submit rather than reused.
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userAPI = retrofit.create(UserApi.class);

        Observable<ResponseEntity<Object>> check = userAPI.setPwd(Sp.getSp(mContext, "user").get("token"),
                oneet);
        RtHttp.with(this).setObservable(check)
                .subscriber(new ApiSubscriber<>(
                        new SubscriberOnNextListener<ResponseEntity<Object>>() {
                            @Override
                            public void onNext(ResponseEntity<Object> bannerResponse) {
                                Toast.makeText(mContext, "密码设置成功", Toast.LENGTH_SHORT).show();
                                // Stored only on the success path, so a failed request leaves the
                                // earlier value in place.
                                Sp.getSp(mContext, "user").putInt("is_pwd", 1);

                                startActivity(new Intent(mContext, AccountSecurityActivity.class));
                                // Finishing after starting the next screen removes this one from
                                // the back stack.
                                finish();
                            }
                        }));
    }
}
