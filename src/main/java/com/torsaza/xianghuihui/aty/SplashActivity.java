/*
 * Splash screen that loads an advert image and checks the app version, then picks the next screen
 * after a two-second delay. onCreate starts index_view and getType together. getType stores the
 * returned is_check as "type" in the "user" store and then calls check, which also runs when that
 * request reports an error. For type 1, check starts autoLogin and opens MainActivity. Otherwise
 * xhhAutoLogin checks the saved token and opens MainWebActivity or XhhLoginActivity. Each route
 * finishes the splash.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ui.main.MainWebActivity;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.LoginBean;
import com.torsaza.xianghuihui.bean.SplashBean;
import com.torsaza.xianghuihui.bean.VersionBean;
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

import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

import retrofit2.Retrofit;

import rx.Observable;

public class SplashActivity extends BaseActivity {

    private ImageView iv;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        iv = findViewById(R.id.iv);
        mContext = this;
        // Each launch resets "hasShow" to false; this class only writes the value and never reads
        // it.
        Sp.getSp(mContext, "user").putBoolean("hasShow", false);
        // The advert request and the version check run side by side and neither waits for the
        // other, so routing can happen before the advert image arrives.
        index_view();
        getType();
    }

    //定时器
    private void check() {
        // type is read once here and captured by the TimerTask, so a value stored later does not
        // change the route.
        int type = Sp.getSp(mContext, "user").getInt("type");
        if (type == 1) {
            // For type 1 the session refresh starts at once and runs during the two-second wait.
            // MainActivity opens without waiting for its result.
            autoLogin();
        }
        // A new Timer is made on each call, and the task cancels it after running so its thread
        // can end.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // run executes on the Timer's own thread, not the main thread.
                if (type == 1) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                } else {
                    xhhAutoLogin();
                }
                timer.cancel();
            }
        };
        //设计为2秒
        timer.schedule(task, 2000);
    }

    private void getType() {
        // Sends the installed version code with the second argument 1. Example: is_check 1 stores
        // type 1, so check goes to autoLogin and MainActivity; is_check 0 stores 0, so check goes
        // to xhhAutoLogin.
        Novate novate = new Novate.NetworkApiBuilder(this)
                .addBaseUrl("https://mobile.backend.example/")
                .build();
        Retrofit retrofit = novate.getRetrofit();
        XhhApi xhhApi = retrofit.create(XhhApi.class);

        Observable<ResponseEntity<VersionBean>> observable = xhhApi.checkVersion(Utils.getVersionCode(this), 1);
        RtHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<VersionBean>>(new SubscriberOnNextListener<ResponseEntity<VersionBean>>() {
                    @Override
                    public void onNext(ResponseEntity<VersionBean> versionBeanResponseEntity) {
                        Sp.getSp(mContext, "user").putInt("type", versionBeanResponseEntity.getData().is_check);
                        check();
                    }
                }, new ApiSubscriber.SubscriberSpecialHandler() {
                    @Override
                    public void specialHandler(String errMsg) {
                        // On an error reported here, check still runs with whatever type was
                        // stored before, so the splash still moves on.
                        check();
                    }
                }));


    }


    /**
     * Refreshes the session through UserApi.loginauto against Novate.BASE_URL, sending an empty
     * string when no token is saved.
     */
    private void autoLogin() {
        Novate novate = new Novate.NetworkApiBuilder(this)
                .addBaseUrl(Novate.BASE_URL).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        String token = Sp.getSp(mContext, "user").get("token");
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        Observable<ResponseEntity<LoginBean>> observable = userApi.loginauto(token);
        RtHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<ResponseEntity<LoginBean>>(new SubscriberOnNextListener<ResponseEntity<LoginBean>>() {
                    @Override
                    public void onNext(final ResponseEntity<LoginBean> responseEntity) {
                        Sp sp = Sp.getSp(mContext, "user");
                        LoginBean data = responseEntity.getData();
                        // A successful reply overwrites the cached token and each profile field in
                        // the "user" store. The chained put and putInt calls write them one after
                        // another.
                        sp.put("token", data.getToken());
                        sp.put("nick", data.getNickname())
                                .put("mobile", data.getMobile())
                                .putInt("uid", data.getId())
                                .put("head", data.getHead())
                                .putInt("sex", data.getSex())
                                .putInt("is_qq", data.getIs_qq())
                                .putInt("is_wechat", data.getIs_wechat())
                                .putInt("is_pwd", data.getIs_pwd());
                        if (1 == responseEntity.getCode()) {
                        }
                    }
                }, new ApiSubscriber.SubscriberSpecialHandler() {
                    @Override
                    public void specialHandler(String errMsg) {
                    }
                }));
    }


    /**
     * With no saved token this goes straight to XhhLoginActivity. With a token, it first sends it
     * to XhhApi.autoLogin.
     */
    private void xhhAutoLogin() {
        String token = Sp.getSp(mContext, "user").get("token");
        if (!TextUtils.isEmpty(token)) {
            Novate novate = new Novate.NetworkApiBuilder(this)
                    .addBaseUrl("https://mobile.backend.example/").build();
            Retrofit retrofit = novate.getRetrofit();
            XhhApi api = retrofit.create(XhhApi.class);
            Observable<ResponseEntity<XhhUserBean>> observable = api.autoLogin(token);
            RtHttp.with(this)
                    .setShowWaitingDialog(false)
                    .setObservable(observable)
                    .subscriber(new ApiSubscriber<ResponseEntity<XhhUserBean>>(new SubscriberOnNextListener<ResponseEntity<XhhUserBean>>() {
                        @Override
                        public void onNext(ResponseEntity<XhhUserBean> xhhUserBeanResponseEntity) {
                            // A reply with no data is handled like a failed request and sends the
                            // user to XhhLoginActivity.
                            if (xhhUserBeanResponseEntity.getData() != null) {
                                Sp sp = Sp.getSp(mContext, "user");
                                sp.put("token", xhhUserBeanResponseEntity.getData().token);
                                // Old XhhUserBean rows are deleted before the new one is saved, so
                                // only the latest user is kept.
                                LitePal.deleteAll(XhhUserBean.class);
                                XhhUserBean userBean = xhhUserBeanResponseEntity.getData();

                                // A null or blank union_id or taobao_user_id is stored as an empty
                                // string.
                                if (TextUtils.isEmpty(userBean.union_id))
                                    userBean.union_id = "";

                                if (TextUtils.isEmpty(userBean.taobao_user_id))
                                    userBean.taobao_user_id = "";

                                // MainWebActivity starts only once the async save has finished,
                                // whatever its success flag, so the row is written or has failed
                                // before the next screen runs.
                                userBean.saveAsync().listen(new SaveCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                        startActivity(new Intent(mContext, MainWebActivity.class));
                                        finish();
                                    }
                                });

                            } else {
                                startActivity(new Intent(mContext, XhhLoginActivity.class));
                                finish();
                            }

                        }
                    }, new ApiSubscriber.SubscriberSpecialHandler() {
                        @Override
                        public void specialHandler(String errMsg) {
                            startActivity(new Intent(mContext, XhhLoginActivity.class));
                            finish();
                        }
                    }));
        } else {
            startActivity(new Intent(mContext, XhhLoginActivity.class));
            finish();

        }
    }


    /**
     * 广告图片
     */
    private void index_view() {
        // Uses the builder's default base URL. No error handler is passed, so a failed request
        // leaves iv as the layout set it.
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi api = retrofit.create(UserApi.class);
        Observable<ResponseEntity<SplashBean>> observable = api.splash_img();
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<SplashBean>>(new SubscriberOnNextListener<ResponseEntity<SplashBean>>() {
                    @Override
                    public void onNext(ResponseEntity<SplashBean> splashBeanResponseEntity) {
                        RequestOptions options = new RequestOptions();
                        // If Glide cannot load the returned picture, bg_fake_loading is shown in
                        // its place.
                        options.error(R.drawable.bg_fake_loading);
                        Glide.with(SplashActivity.this)
                                .load(splashBeanResponseEntity.getData().getPic())
                                .apply(options)
                                .into(iv);
                    }
                }));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back on the splash ends the whole process, not just this activity.
        System.exit(0);
    }
}
