package com.torsaza.xianghuihui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.aty.AccountSecurityActivity;
import com.torsaza.xianghuihui.aty.BindThirdActivity;
import com.torsaza.xianghuihui.bean.LoginBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.utils.ActivityManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * WeChat hands its answer to a login or binding request to this activity (the SDK opens the app's
 * wxapi.WXEntryActivity). An answer counts only when it carries the state that the asking screen
 * stored as "wx_state" when it sent the request. The screen that asked decides what the code is for: account security
 * binds the WeChat account and comes back with "bindwx"; the native login asks the server for the
 * account first and, while it is bound to no phone number (code 6), opens BindThirdActivity with
 * "wechat_id"; otherwise the login screens take the code on the EventBus (wxLogin(String code)).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String state = Sp.getSp(this, "user").get("wx_state");
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK
                || TextUtils.isEmpty(state) || !state.equals(((SendAuth.Resp) resp).state)) {
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        List<Activity> open = ActivityManager.getActivities();
        Activity from = open.isEmpty() ? null : open.get(open.size() - 1);
        if (from instanceof AccountSecurityActivity) {
            bind(from, code);
        } else if (from instanceof LoginActivity) {
            login(from, code);
        } else {
            EventBus.getDefault().post(code);
        }
    }

    /**
     * The WeChat unbind call with a code binds that WeChat account, as account security binds QQ
     * through unbindQQ with an openid.
     */
    private void bind(final Activity from, String code) {
        UserApi userApi = new Novate.NetworkApiBuilder(from).build().getRetrofit().create(UserApi.class);
        RtHttp.with(from).setObservable(userApi.unbindWX(Sp.getSp(from, "user").get("token"), code))
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> response) {
                        Sp.getSp(from, "user").putInt("is_wechat", 1);
                        from.startActivity(new Intent(from, AccountSecurityActivity.class).putExtra("bindwx", true));
                    }
                }));
    }

    private void login(final Activity from, final String code) {
        UserApi userApi = new Novate.NetworkApiBuilder(from).build().getRetrofit().create(UserApi.class);
        RtHttp.with(from).setObservable(userApi.wechatlogin(code, JPushInterface.getRegistrationID(from)))
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<LoginBean>>() {
                    @Override
                    public void onNext(ResponseEntity<LoginBean> response) {
                        if (response.getCode() == 6) {
                            from.startActivity(new Intent(from, BindThirdActivity.class).putExtra("wechat_id", code));
                        } else {
                            EventBus.getDefault().post(code);
                        }
                    }
                }));
    }
}
