/*
 * Offers two ways in: the mobile option opens MainWebActivity directly, and the WeChat option
 * sends an authorization request whose random state is stored under "wx_state". The resulting code
 * arrives as a String event through EventBus in wxLogin, which exchanges it with the server,
 * stores the returned token in the "user" preferences, replaces every saved XhhUserBean row with
 * the new one, and then opens MainWebActivity. The subscription is registered in onCreate and
 * removed in onDestroy.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ui.main.MainWebActivity;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.XhhUserBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.XhhApi;
import com.torsaza.xianghuihui.util.Sp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

import rx.Observable;

/**
 * 登录注册
 */
public class XhhLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xhh_login);
        // Registering here means a code posted at any time while the activity exists reaches
        // wxLogin.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.wechat_tv, R.id.mobile_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechat_tv:

                loginViaWechat();
                break;
            case R.id.mobile_tv:
                // This path opens the main web screen without a token and closes the login screen.
                Intent intent = new Intent(this, MainWebActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }


    //微信登录

    @Subscribe
    public void wxLogin(String code) {
        // EventBus delivers by event type: WXEntryActivity posts the code of an answer whose state
        // matches the one stored in loginViaWechat. It runs on the posting thread.
        XhhApi xhhApi = new Novate.NetworkApiBuilder(this).addBaseUrl("https://mobile.shop.example/")
                .build().getRetrofit().create(XhhApi.class);
        Observable<ResponseEntity<XhhUserBean>> observable = xhhApi.wxLogin(code, "");

        RtHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<XhhUserBean>>() {
                    @Override
                    public void onNext(ResponseEntity<XhhUserBean> response) {

                        // When data is null, nothing is stored and the screen stays open.
                        if (response.getData() != null) {
                            Sp sp = Sp.getSp(XhhLoginActivity.this, "user");
                            // The token goes into the same "user" store whose "token" key the user
                            // center checks before opening protected screens.
                            sp.put("token", response.getData().token);
                            // Deleting every earlier row before the async save leaves the new user
                            // as the only stored row.
                            LitePal.deleteAll(XhhUserBean.class);
                            XhhUserBean userBean = response.getData();

                            //后台返回空值时赋值为空字符串
                            if (TextUtils.isEmpty(userBean.taobao_user_id)) {
                                userBean.taobao_user_id = "";
                            }
                            if (TextUtils.isEmpty(userBean.union_id)) {
                                userBean.union_id = "";
                            }

                            // onFinish runs whether or not the save succeeded, so navigation to
                            // the main screen does not depend on the result.
                            userBean.saveAsync().listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    startActivity(new Intent(XhhLoginActivity.this, MainWebActivity.class));
                                    finish();
                                }
                            });
                        }
                    }
                }));

    }

    //微信登录
    private void loginViaWechat() {

        // 1.获取微信appid
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 2.构建授权请求
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for permission to read the user's profile, not just the
        // silent id scope.
        req.scope = "snsapi_userinfo";//授权类型之一
        SecureRandom r = new SecureRandom();
        // Long.toHexString prints the value as unsigned, so a nextLong of 255 gives "weartff" and
        // a negative value gives sixteen hex digits.
        req.state = "weart" + Long.toHexString(r.nextLong());
        // The state is saved before the request is sent, so the answer can be matched against it
        // when it comes back.
        Sp.getSp(this, "user").put("wx_state", req.state);
        // 3.发送授权
        api.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
