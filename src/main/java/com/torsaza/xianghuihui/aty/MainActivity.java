package com.torsaza.xianghuihui.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.CustomFragmentStatePagerNorefreshAdapter;
import com.torsaza.xianghuihui.adapter.HomeMenuAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.HomeMenuBean;
import com.torsaza.xianghuihui.bean.MsgStatusBean;
import com.torsaza.xianghuihui.bean.VersionCheckBean;
import com.torsaza.xianghuihui.callback.EmptyCallback;
import com.torsaza.xianghuihui.callback.ErrorCallback;
import com.torsaza.xianghuihui.callback.LoadingCallback;
import com.torsaza.xianghuihui.callback.SoldoutCallback;
import com.torsaza.xianghuihui.callback.TimeoutCallback;
import com.torsaza.xianghuihui.frag.DigitalFragment;
import com.torsaza.xianghuihui.frag.RecommendFragment;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.update.InstallUtil;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Home screen. It holds the tab pager built from the server menu, the message dot, login-gated
 * shortcuts, and the in-app update download and install flow.
 */
public class MainActivity extends BaseActivity implements
        DigitalFragment.OnFragmentInteractionListener {
    @BindView(R.id.main_magic_indicator)
    MagicIndicator mainMagicIndicator;
    @BindView(R.id.main_vp)
    ViewPager mainVp;
    @BindView(R.id.main_search_tv)
    TextView mainSearchTv;
    @BindView(R.id.main_want_layout)
    LinearLayout mainWantLayout;
    @BindView(R.id.main_cart_layout)
    LinearLayout mainCartLayout;
    @BindView(R.id.main_person_layout)
    LinearLayout mainPersonLayout;
    @BindView(R.id.main_notification_dot_view)
    View mainNotificationDotView;
    @BindView(R.id.main_classify_more_layout)
    RelativeLayout mainClassifyMoreLayout;

    /**
     * Kept parallel to mTitleDataList, one fragment per title at the same index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> mTitleDataList = new ArrayList<>();

    private ProgressDialog dialog;

    private MyBroadcastReceiver broadcastReceiver;

    //apk本地路径
    private String filePath;
    /**
     * True only after a downloaded package passed the signature check in this activity instance.
     */
    private boolean hasDownload = false;
    /**
     * Set by the first back press and cleared by the timer 2 s later.
     */
    private boolean flag = false;
    private Context mContext;
    private LoadService loadService;
    List<HomeMenuBean> menuList;
    private int[] location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        mContext = this;

        LoadSir loadSir = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new SoldoutCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build();
        // A reload shows the loading state again and repeats the menu request. It is the only
        // retry path for the tab list.
        loadService = loadSir.register(mainVp, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // 重新加载逻辑
                loadService.showCallback(LoadingCallback.class);
                getHeadMenu();
            }
        });
        getHeadMenu();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no stored token, no status request is made and the dot keeps its current
        // visibility.
        String token = Sp.getSp(mContext, "user").get("token");
        if (!TextUtils.isEmpty(token)) {
            getMessageStatus(token);
        }

    }

    private void getMessageStatus(String token) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<MsgStatusBean>> observable = userApi.msgStatus(token);
        RtHttp.with(mContext).setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<MsgStatusBean>>() {
                    @Override
                    public void onNext(ResponseEntity<MsgStatusBean> returnData) {
                        MsgStatusBean msgStatusBean = returnData.getData();
                        // A flag value of 1 for order or system messages shows the dot. This code
                        // never hides it again.
                        if (msgStatusBean.getIs_order_msg() == 1 || msgStatusBean.getIs_sys_msg() == 1) {
                            mainNotificationDotView.setVisibility(View.VISIBLE);
                        }

                    }
                }));
    }

    private void getHeadMenu() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<HomeMenuBean>>> observable = userApi.getHomeMenu(Sp.getSp(this, "user").get("token"));
        RtHttp.with(this).setObservable(observable)
                .setShowWaitingDialog(false)
                .setLoadsir(loadService)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<HomeMenuBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<HomeMenuBean>> returnData) {
                        // A code of 1 marks success. Both lists are cleared first so a reload does
                        // not append duplicate tabs.
                        if (returnData.getCode() == 1) {
                            mTitleDataList.clear();
                            fragments.clear();
                            loadService.showSuccess();
                            List<HomeMenuBean> menuList = returnData.getData();
                            MainActivity.this.menuList = menuList;
                            //推荐第一个
                            fragments.add(RecommendFragment.newInstance(0, ""));
                            mTitleDataList.add("推荐");
                            // With a null or empty menu, the lists hold only Recommend and neither
                            // the indicator nor the pager is built.
                            if (menuList != null && menuList.size() > 0) {
                                for (HomeMenuBean bean : menuList) {
                                    mTitleDataList.add(bean.getClassify_name());
                                    fragments.add(DigitalFragment.newInstance(bean.getId(), bean.getClassify_name()));
                                }
                                initIndicator();
                                initViewPager();
                            }
                        }
                    }
                }));

    }

    private void checkdownloadpkgexist() {
        //判断之前是否已经下载成功
        File file = new File(Utils.getApkPath((Activity) mContext));
        // A file on disk without the validpkg flag was never confirmed complete and signed, so it
        // is deleted rather than offered.
        if (file.exists()) {
            //apk下载完成
            if (Sp.getSp(mContext, "user").getBoolean("validpkg")) {
                showUpgradeDialog();
            } else {
                file.delete();
            }
        }
    }

    private void checkForceUpdate() {
        final int versionCode = Utils.getVersionCode(mContext);
        final String versionName = Utils.getVerName(mContext);
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // Sends the current version name and the fixed value 1 along with the token.
        Observable<ResponseEntity<VersionCheckBean>> checkVersion = userApi.checkVersion(Sp.getSp(mContext, "user").get("token"), versionName, 1);
        RtHttp.with(this).setObservable(checkVersion)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<VersionCheckBean>>() {
                    @Override
                    public void onNext(ResponseEntity<VersionCheckBean> returnData) {
                        VersionCheckBean versionCheckBean = returnData.getData();
                        if (versionCheckBean != null) {
                            String downloadUrl = versionCheckBean.getDownload_url();
                            //1强制更新
                            if (versionCheckBean.getForce_updating() == 1) {
                                showForceUpdate(downloadUrl);
                            } else {
                                //非强制更新
                                int onLineCode = Integer.parseInt(versionCheckBean.getVersion_code());
                                // The non-forced prompt shows only when the server code is newer
                                // and the hasShow flag is unset. showUpdateTip sets that flag
                                // whichever button is pressed, so the prompt appears once for the
                                // stored preferences.
                                if (onLineCode > versionCode && !Sp.getSp(mContext, "user").getBoolean("hasShow")) {
                                    showUpdateTip(downloadUrl);
                                }
                            }
                        }
                    }
                }));
    }

    private MaterialDialog forceMaterialDialog;

    private void showForceUpdate(final String downloadUrl) {
        //2、强制下载更新
        if (dialog != null && dialog.isShowing() && dialog.getProgress() < 100) {
            return;
        }
        // Reuses the dialog built earlier when it is hidden, instead of creating a second one each
        // time a check returns.
        if (forceMaterialDialog != null && !forceMaterialDialog.isShowing()) {
            forceMaterialDialog.show();
            return;
        }
        forceMaterialDialog = new MaterialDialog.Builder(mContext)
                .content("有新版本，更新继续使用")
                .positiveText("立即更新").
                        negativeText("取消，需要再更新")
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the back key so the force prompt can only be closed through its
                        // buttons.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Toast.makeText(mContext, "本次更新十分重要，请选择是否更新", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        return false;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        update(downloadUrl, true);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Declining a forced update ends the whole process, not just this activity.
                System.exit(0);
                dialog.dismiss();
            }
        }).canceledOnTouchOutside(false)
                .show();
    }

    private void update(final String downloadUrl, boolean force) {
        // Once a verified package exists, a forced update reopens the install prompt. A non-forced
        // one does nothing, so it never downloads twice.
        if (hasDownload) {
            if (force) {
                showUpgradeDialog();
            }
            return;
        }
        // With no download URL, a forced update ends the process, because the app may not go on at
        // the old version. A non-forced one only shows the toast.
        if (TextUtils.isEmpty(downloadUrl)) {
            Toast.makeText(mContext, "获取下载地址失败,请联系客服", Toast.LENGTH_SHORT).show();
            if (force) {
                System.exit(0);
            }
            return;
        }

        //创建提示进度条对话框
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);//设置点击对话框外侧，对话框不消失。
        // The maximum of 100 matches the integer percent computed in the download loop.
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Toast.makeText(MainActivity.this, "本次更新十分重要，请耐心等待", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });

        //registerReceiver
        broadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rdys");
        // A new receiver is registered on each download. onReceive unregisters it when progress
        // reaches 100.
        registerReceiver(broadcastReceiver, intentFilter);

        //启动子线程下载
        filePath = Utils.getApkPath((Activity) mContext);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Intent intent = new Intent("rdys");
                try {
                    //新建一个URL对象
                    URL url = new URL(downloadUrl);
                    //新建一个输出流
                    File file = new File(filePath);

                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
                    int len = 0;
                    // Copies in 1024-byte chunks, flushing and reporting progress after each one.
                    byte[] buffer = new byte[1024];
                    long count = 0;
                    long total = urlConnection.getContentLength();
                    while ((len = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                        bos.flush();
                        count += len;
                        // Percent done, worked in long arithmetic with the multiply before the
                        // divide. For example, 512000 bytes of 1024000 gives 100 * 512000 /
                        // 1024000 = 50. Dividing first would give 0 until the very last chunk.
                        int progress = (int) (100 * count / total);
                        dialog.setProgress(progress);
                        intent.putExtra("progress", progress);
                        sendBroadcast(intent);
                    }
                    // A response without a length (-1) has arrived whole when the stream ends.
                    if (total < 0) {
                        total = count;
                        intent.putExtra("progress", 100);
                        sendBroadcast(intent);
                    }
                    // Integer division of longs gives 1 only when count is at least total and
                    // below twice total. For example, 1024000 / 1024000 = 1, while 1023999 /
                    // 1024000 = 0, so a short read leaves validpkg unset.
                    if (count / total == 1) {
                        //下载完成
                        Sp.getSp(mContext, "user").putBoolean("validpkg", true);
                    }
                    bis.close();
                    bos.close();
                    urlConnection.disconnect();
                    // The signature is checked only after both streams are closed and the file is
                    // complete. A mismatch clears validpkg and deletes the file, so
                    // checkdownloadpkgexist will not offer it later.
                    if (!isSignedLikeThisApp(filePath)) {
                        Sp.getSp(mContext, "user").putBoolean("validpkg", false);
                        file.delete();
                        return;
                    }
                    // Set only after the signature check passes. Later calls to update() then skip
                    // the download and go straight to the upgrade dialog.
                    hasDownload = true;
                    InstallUtil installUtil = new InstallUtil((Activity) mContext, filePath);
                    installUtil.install();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                                unregisterReceiver(broadcastReceiver);
                            }
                            Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature array equals the installed one element by element, in the
     * same order and count. An unreadable file or a missing package gives false.
     */
    private boolean isSignedLikeThisApp(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            // A path that does not parse as a package yields a null archive, and this returns
            // false before the installed package is looked up.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showAdvisePkgDialog() {
        new MaterialDialog.Builder(mContext)
                .content("已下载新版本，立刻安装")
                .positiveText("立即更新").
                negativeText("忽略更新")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String path = Utils.getApkPath((Activity) mContext);
                        // The path is recomputed with Utils.getApkPath, the same source the
                        // download wrote to, and is checked again before installing.
                        if (isSignedLikeThisApp(path)) {
                            InstallUtil installUtil = new InstallUtil((Activity) mContext, path);
                            installUtil.install();
                        }
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the install permission request. On denial, the unknown-sources
        // settings screen is opened with code 10086, which onActivityResult must match.
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isSignedLikeThisApp(filePath)) {
                    InstallUtil installUtil = new InstallUtil((Activity) mContext, filePath);
                    installUtil.install();
                }
            } else {
                //权限不通过，提示用户打开开关
                Toast.makeText(this, "请允许此安装来源", Toast.LENGTH_SHORT).show();
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, InstallUtil.REQUEST_INSTALL_SOURCE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only if the user came back from settings with RESULT_OK and the file still
        // passes the signature check.
        if (requestCode == InstallUtil.REQUEST_INSTALL_SOURCE && resultCode == RESULT_OK && isSignedLikeThisApp(filePath)) {
            InstallUtil installUtil = new InstallUtil((Activity) mContext, filePath);
            installUtil.install();
        }
    }

    /**
     * Mirrors download progress into the progress dialog and closes it at 100.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which leaves the dialog open.
            int progress = intent.getIntExtra("progress", 0);
            dialog.setProgress(progress);
            // Only exactly 100 closes the dialog and unregisters the receiver. Progress is an
            // integer percent, so a completed download reaches it.
            if (100 == progress) {
                dialog.dismiss();
                unregisterReceiver(broadcastReceiver);
            }
        }
    }

    private void showUpdateTip(final String url) {
        new MaterialDialog.Builder(mContext)
                .content("有新版本，更新继续使用")
                .positiveText("立即更新").
                negativeText("忽略更新")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        update(url, false);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
        // Stored as soon as the tip is shown, before the user answers.
        Sp.getSp(mContext, "user").putBoolean("hasShow", true);
    }

    private void showUpgradeDialog() {
        new MaterialDialog.Builder(mContext)
                .content("您已下载更新，是否立即更新？")
                .positiveText("立即更新").
                negativeText("忽略更新")
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Toast.makeText(mContext, "本次更新十分重要，请选择是否更新", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        return false;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String path = Utils.getApkPath((Activity) mContext);
                        if (isSignedLikeThisApp(path)) {
                            InstallUtil installUtil = new InstallUtil((Activity) mContext, path);
                            installUtil.install();
                        }
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                System.exit(0);
                dialog.dismiss();
            }
        }).canceledOnTouchOutside(false).cancelable(false).show();
    }

    @Override
    public void onBackPressed() {
        // Back pressed twice within 2000 ms ends the process. The timer clears the flag after 2 s,
        // so a later press only shows the toast again.
        if (flag) {
            System.exit(0);
        } else {
            Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
            flag = true;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    flag = false;
                }
            }, 2000);
        }
    }

    // 初始化magicIndicator
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With five titles or fewer, adjust mode splits the bar width evenly between them. With
        // more, the titles keep their own width and the bar scrolls.
        if (mTitleDataList.size() <= 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.indicator_pager_title_layout);
                final View viewUnderline = commonPagerTitleView.findViewById(R.id.view_underline);
                final TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_title);
                tvTitle.setText(mTitleDataList.get(index));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        viewUnderline.setVisibility(View.VISIBLE);
                        tvTitle.setTextColor(getResources().getColor(R.color.black_3333));

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        viewUnderline.setVisibility(View.GONE);
                        tvTitle.setTextColor(getResources().getColor(R.color.gray_6666));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A title tap moves the pager. The page listener in initViewPager then
                        // reports back to the indicator, keeping the two in step.
                        mainVp.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn. The selected tab shows instead through the underline and
                // text color switched in onSelected and onDeselected.
                return null;
            }
        });

        mainMagicIndicator.setNavigator(commonNavigator);
    }

    private void initViewPager() {
        //创建适配器
        CustomFragmentStatePagerNorefreshAdapter adapter = new CustomFragmentStatePagerNorefreshAdapter(getSupportFragmentManager(), fragments);
        mainVp.setAdapter(adapter);
        //设置预加载数据
        mainVp.setOffscreenPageLimit(fragments.size());

        //绑定ViewPager
        mainVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mainMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mainMagicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mainMagicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @OnClick({R.id.main_cart_layout, R.id.main_person_layout, R.id.main_classify_layout, R.id.main_search_layout,
            R.id.main_want_layout, R.id.main_notification_layout, R.id.main_classify_more_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_cart_layout:
                // Cart, profile, wish list and messages send a user without a token to login
                // first.
                if (TextUtils.isEmpty(Sp.getSp(mContext, "user").get("token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, ShoppingCartActivity.class));
                }

                break;
            case R.id.main_person_layout:
                //token判断
                if (TextUtils.isEmpty(Sp.getSp(mContext, "user").get("token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, UserCenterActivity.class));
                }

                break;
            case R.id.main_classify_layout:
                startActivity(new Intent(this, ClassifyActivity.class));
                break;
            case R.id.main_search_layout:
                startActivity(new Intent(this, SearchHomeActivity.class));
                break;
            case R.id.main_want_layout:
                //token判断
                if (TextUtils.isEmpty(Sp.getSp(mContext, "user").get("token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, WantActivity.class));
                break;
            case R.id.main_notification_layout:
                if (TextUtils.isEmpty(Sp.getSp(mContext, "user").get("token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mContext, MessageActivity.class));
                break;
            case R.id.main_classify_more_layout:
                showMoreClassifyWindow(menuList);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The pager's screen position is captured when focus changes. The classify popup is placed
        // at this point so it opens over the pager.
        location = new int[2];
        mainVp.getLocationOnScreen(location);
    }

    private void showMoreClassifyWindow(List<HomeMenuBean> menuList) {
        View view = LayoutInflater.from(this).inflate(R.layout.window_home_menu_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rv = view.findViewById(R.id.window_menu_rv);
        HomeMenuAdapter menuAdapter = new HomeMenuAdapter(menuList);
        // The classify menu is laid out four items per row.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setAdapter(menuAdapter);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(mainVp, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Restores full window opacity when the popup closes.
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }
}
