/*
 * Runs the settings screen: two lists that open profile, account security, about and user
 * agreement pages, a cache size row with clearing, a logout row, and a toolbar share action.
 * Sharing fetches share data with the stored token, then opens a four-channel popup. The two
 * WeChat channels download the share picture on a worker thread and pass a thumbnail to
 * wxpicHandler, which builds the WeChat request on the main thread. The QQ channels call the
 * Tencent SDK directly, and onActivityResult forwards their results to baseUiListener. Logout goes
 * through a token check, a confirm dialog, a server request, a preference wipe and an Alibaba
 * logout, then restarts MainActivity in a fresh task.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.SetItemAdapter;
import com.torsaza.xianghuihui.adapter.ShareItemAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.ShareAppBean;
import com.torsaza.xianghuihui.bean.ShareBean;
import com.torsaza.xianghuihui.bean.SimpelCharsquenceBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.CacheUtil;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemDecoration;
import com.torsaza.xianghuihui.view.CustomToolBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * The four view fields below are filled by ButterKnife in onCreate and are null until then.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.item_cache_size)
    TextView itemCacheSize;
    @BindView(R.id.set_first_rv)
    RecyclerView setFirstRv;
    @BindView(R.id.set_second_rv)
    RecyclerView setSecondRv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set in onCreate and used by every listener, dialog and handler below, so none of them may
     * run before onCreate.
     */
    private Context mContext;
    /**
     * Replaced on every share response; wxpicHandler and the Qzone branch dismiss it, and its
     * dismiss listener restores the window alpha.
     */
    private PopupWindow popupWindow;
    /**
     * Stays null until a QQ channel is picked, so onActivityResult forwards results only after a
     * QQ share has been started.
     */
    private Tencent mTencent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView and come before initRv and the cache label, which use the
        // bound views.
        ButterKnife.bind(this);
        mContext = SettingActivity.this;
        CustomToolBar toolBar = new CustomToolBar(this,toolbar);
        toolBar.setToolbarTitle("设置");
        toolBar.setLeftBack();
        // The popup appears only after the share request returns data, not at the moment of the
        // click.
        toolBar.setRightText("分享", v -> getShareUrl());

        // The order of these labels is the position order that the switch statements in initRv
        // rely on; reordering them means changing those cases too.
        CharSequence[] ones = {"个人资料","账号安全"};
        CharSequence[] twos = {"关于我们","用户协议"};
        initRv(ones,twos);
        // If reading the cache size throws, the label keeps its layout text and the screen still
        // opens.
        try {
            itemCacheSize.setText(CacheUtil.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps each label in a bean for its adapter, gives both lists a vertical divider, and
     * attaches one click listener per list.
     */
    private void initRv(CharSequence[] ones,CharSequence[] twos){
        List<SimpelCharsquenceBean> onelist = new ArrayList<>();
        for (int i = 0; i < ones.length; i++) {
            SimpelCharsquenceBean bean = new SimpelCharsquenceBean();
            bean.setText(ones[i]);
            onelist.add(bean);
        }
        SetItemAdapter oneadapter = new SetItemAdapter(onelist);
        setFirstRv.addItemDecoration(new CustomItemDecoration(SettingActivity.this,LinearLayoutManager.VERTICAL));
        setFirstRv.setLayoutManager(new LinearLayoutManager(SettingActivity.this));
        setFirstRv.setAdapter(oneadapter);
        oneadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // TextUtils.isEmpty treats a missing token (null) and an empty one alike, so any
                // click without a login opens LoginActivity, whichever entry was tapped.
                if(TextUtils.isEmpty(Sp.getSp(mContext,"user").get("token"))){
                    startActivity(new Intent(mContext,LoginActivity.class));
                }else{
                    // Only positions 0 and 1 exist in the first list; any other position does
                    // nothing.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(mContext,PersonInfoActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(mContext,AccountSecurityActivity.class));
                            break;
                    }
                }
            }
        });

        List<SimpelCharsquenceBean> twolist = new ArrayList<>();
        for (int i = 0; i < twos.length; i++) {
            SimpelCharsquenceBean bean = new SimpelCharsquenceBean();
            bean.setText(twos[i]);
            twolist.add(bean);
        }
        SetItemAdapter twoadapter = new SetItemAdapter(twolist);
        setSecondRv.addItemDecoration(new CustomItemDecoration(SettingActivity.this,LinearLayoutManager.VERTICAL));
        setSecondRv.setLayoutManager(new LinearLayoutManager(SettingActivity.this));
        setSecondRv.setAdapter(twoadapter);
        twoadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the first list, these entries open without a token check, so guests can
                // read them.
                switch (position) {
                    case 0:
                        startActivity(new Intent(mContext,AboutAppActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(SettingActivity.this,WebActivity.class)
                                .putExtra("url","https://pic.app-host.example/agreement.html"));
                        break;

                }
            }
        });

    }
    /**
     * Sends the stored token to getShareApp through RtHttp; the popup is built from the response
     * in onNext.
     */
    private void getShareUrl() {
        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<ShareAppBean>> observable= userApi.getShareApp(Sp.getSp(mContext,"user").get("token"));
        RtHttp.with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<ShareAppBean>>() {
                    @Override
                    public void onNext(ResponseEntity<ShareAppBean> responseEntity) {
                        // A response without data shows nothing and gives the user no message.
                        if (responseEntity.getData() != null) {
                            showSharePopupWindow(responseEntity.getData());
                        }
                    }
                }));
    }
    private void showSharePopupWindow(ShareAppBean shareAppBean) {
        String share_app_pic = shareAppBean.getShare_app_pic();
        String share_app_url = shareAppBean.getShare_app_url();
        View popview = LayoutInflater.from(this).inflate(R.layout.window_share_layout, null);
        // Full screen width and only as tall as the share grid needs.
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] channels = {"微信好友","生活圈","QQ好友","QQ空间"};
        // Indexes must match channels, because the loop below pairs channels[i] with pics[i] and
        // the click switch uses the same positions.
        Integer[] pics = {R.drawable.ic_share_wechat, R.drawable.ic_share_wechatf, R.drawable.ic_share_qq, R.drawable.ic_share_qzone};
        List<ShareBean> sharelist = new ArrayList<>();
        for (int i = 0; i < channels.length; i++) {
            sharelist.add(new ShareBean(channels[i], pics[i]));
        }
        popview.findViewById(R.id.share_close_layout).setOnClickListener(v -> popupWindow.dismiss());
        RecyclerView            rv               = popview.findViewById(R.id.share_rv);
        ShareItemAdapter        shareItemAdapter = new ShareItemAdapter(sharelist);
        // Four columns, so the four channels sit in a single row at positions 0 to 3.
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv.setAdapter(shareItemAdapter);
        shareItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (position) {
                    case 0:
                    // Both WeChat channels share this path; the position travels in the message
                    // bundle and picks the WeChat scene in wxpicHandler.
                    case 1:
                        // The picture is read from the network with a blocking stream, which
                        // Android does not allow on the main thread, so it runs on a new thread.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Bitmap bmp = null;
                                try {
                                    // bmp stays null if the stream throws an IOException or if
                                    // decodeStream cannot decode the bytes; the check below then
                                    // stops the share.
                                    bmp = BitmapFactory.decodeStream(new URL(share_app_pic).openStream());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // 图片下载失败时不分享
                                if (bmp == null) {
                                    return;
                                }
                                // WeChat gets a 60 by 60 thumbnail; the full picture is recycled
                                // right away because only the scaled copy is used from here on.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                                bmp.recycle();
                                // obj carries the thumbnail while the bundle carries the position,
                                // link and texts that wxpicHandler reads by the same keys.
                                Message msg = Message.obtain();
                                msg.obj = thumbBmp;
                                Bundle bundle = new Bundle();
                                bundle.putInt("pos", position);
                                bundle.putString("url", share_app_url);
                                bundle.putString("title", "真品多平台:联合厂家、直接供货");
                                bundle.putString("content", "真品多专业跟厂家联合打造直销平台。厂家直接供货，无其他中间商赚差价。");
                                msg.setData(bundle);
                                // The handler was created with the activity on the main thread, so
                                // handleMessage runs there and may touch the popup.
                                wxpicHandler.sendMessage(msg);
                            }
                        }.start();
                        break;
                    case 2:
                        // The instance is kept in mTencent so that onActivityResult can later pass
                        // the QQ result back to the SDK.
                        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                        final Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", "真品多平台:联合厂家、直接供货");//分享的标题
                        params.putString("summary", "真品多专业跟厂家联合打造直销平台。厂家直接供货，无其他中间商赚差价。");//分享的摘要
                        params.putString("targetUrl", share_app_url);//分享的跳转地址
                        params.putString("imageUrl", share_app_pic);//分享的图片路径
                        params.putString("appName", "真品多");//应用名称
                        // Success, error and cancel are reported by toasts from baseUiListener.
                        mTencent.shareToQQ(SettingActivity.this, params, baseUiListener);
                        break;
                    case 3:
                        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                        final Bundle params1 = new Bundle();
                        params1.putInt("req_type", 1);
                        params1.putString("title", "真品多平台:联合厂家、直接供货");//分享的标题
                        params1.putString("summary", "真品多专业跟厂家联合打造直销平台。厂家直接供货，无其他中间商赚差价。");//分享的摘要
                        params1.putString("targetUrl", share_app_url);//分享的跳转地址
                        // Qzone takes its image as a list of URLs under imageUrl, while the QQ
                        // friend share above passes a single string.
                        ArrayList<String> value = new ArrayList<>();
                        value.add(share_app_pic);
                        params1.putStringArrayList("imageUrl", value);//分享的图片路径
                        mTencent.shareToQzone(SettingActivity.this, params1, baseUiListener);
                        popupWindow.dismiss();
                        break;

                }

            }
        });

        // Focusable lets the popup take the back key; with outside touches off, it closes through
        // the back key, the close layout or a finished share.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // setFirstRv only supplies the window token; bottom-left gravity with zero offsets places
        // the full-width popup at the bottom of the screen.
        popupWindow.showAtLocation(setFirstRv, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to 60 percent while the popup is open; the dismiss listener below sets
        // alpha back to 1.
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }
    /**
     * QQ分享回调
     */
    private IUiListener baseUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(UiError uiError) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel() {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * 发给微信
     */
    private Handler wxpicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bmp = (Bitmap) msg.obj;
            Bundle bundle = msg.getData();
            // A missing position reads as -1, which the guard below rejects.
            int pos = bundle.getInt("pos", -1);
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            String content = bundle.getString("content");
            // A message without a thumbnail, a valid position or a link is dropped, and the popup
            // stays open.
            if (bmp == null || pos < 0 || TextUtils.isEmpty(url)) {
                return;
            }
            IWXAPI api;
            // A new API object is made for each share; the third argument asks the SDK to check
            // the app signature.
            api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            WXMediaMessage msgpic = new WXMediaMessage(webpageObject);

            msgpic.title = title;
            msgpic.description = content;
            // Passing true recycles the thumbnail after it is compressed, so bmp must not be used
            // after this line.
            msgpic.thumbData = bmpToByteArray(bmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives a unique id, for example "webpage" followed by 1234 when currentTimeMillis
            // returns 1234 gives "webpage1234".
            req.transaction = buildTransaction("webpage");
            req.message = msgpic;
            // Position 0 sends to a chat and position 1 to the timeline; only these two positions
            // ever post to this handler.
            if (pos == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (pos == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
            // The popup is closed only after the request has been handed to WeChat.
            popupWindow.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once a QQ share has been started and only for this request
        // code; all other results are left to the superclass.
        if (mTencent != null) {
            if (requestCode == 10104) {
                Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
            }
        }
    }
    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count, for example "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Bitmap转为PNG字节数组
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before close, and closing a ByteArrayOutputStream has no
        // effect, so the result is valid either way.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One ButterKnife handler serves both rows and picks the action from the clicked view id.
     */
    @OnClick({R.id.item_clear_cache_layout, R.id.item_logout_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_clear_cache_layout:
                showCleartipDialog();
                break;
            case R.id.item_logout_layout:
                // A guest has no token to end, so a toast replaces the confirm dialog.
                if(TextUtils.isEmpty(Sp.getSp(mContext,"user").get("token"))){
                    Toast.makeText(mContext, "游客无需退出登录", Toast.LENGTH_SHORT).show();
                }else{
                    showTipDialog();
                }
                break;
        }
    }
    /**
     * Cancel only closes the dialog; confirm clears the cache, resets the label and opens the
     * finish dialog.
     */
    private void showCleartipDialog() {
        new MaterialDialog.Builder(mContext)
                .content("确定清除缓存?")
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        CacheUtil.clearAllCache(mContext);
                        // The label is set to a fixed text instead of measuring the cache again
                        // after clearing it.
                        itemCacheSize.setText("0K");
                        showFinishDialog();

                        dialog.dismiss();
                    }
                }).show();
    }
    private void showFinishDialog() {
        new MaterialDialog.Builder(mContext)
                .content("缓存已经清除")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /**
     * Confirm starts the server logout; cancel leaves the session untouched.
     */
    private void showTipDialog() {
        new MaterialDialog.Builder(mContext)
                .content("确定退出登录?")
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        logout();
                        dialog.dismiss();
                    }
                }).show();

    }
    /**
     * Sends the stored token to the logout endpoint; the local session is wiped only when onNext
     * runs.
     */
    private void logout() {
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.logout(Sp.getSp(mContext,"user").get("token"));
        RtHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> responseEntity) {
                        // The preferences are cleared before the Alibaba logout, so the restarted
                        // MainActivity finds no token.
                        Sp.getSp(mContext,"user").clear();
                        aliLogout();
                    }
                }));
    }
    private void aliLogout(){
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                // NEW_TASK together with CLEAR_TASK ends every activity in the task, this screen
                // included, so back cannot return to the logged-out settings.
                startActivity(new Intent(mContext,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
}
