/*
 * Shows the installed version name on an about screen and, when the update entry is tapped, asks
 * the server for the latest version. Depending on the reply it downloads at once (forced update),
 * offers a dialog, or reports that the app is up to date. The download runs on a background thread
 * and installs through InstallUtil only if the file's package name and signing certificates match
 * this app. The static App.repeatFlag is shared state that blocks a new check while it is true. It
 * is set when a download starts and cleared on an empty URL, on dismissal, on a signature mismatch
 * and on an IO failure. The permission and settings callbacks retry the install using the stored
 * filePath.
 */
package com.torsaza.xianghuihui.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.VersionCheckBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.update.InstallUtil;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.util.Utils;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import retrofit2.Retrofit;

import rx.Observable;

public class AboutAppActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Context mContext;
    @BindView(R.id.aa_version_tv)
    TextView aaVersionTv;
    /**
     * Set when a download starts and read later by the permission and activity-result callbacks.
     * While it is null, hasSameSignature returns false, so nothing installs.
     */
    private String filePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_app);
        // Binding must follow setContentView, because ButterKnife looks up the views in the
        // inflated layout.
        ButterKnife.bind(this);

        mContext = this;

        CustomToolBar mToolbar = new CustomToolBar(mContext, toolbar);
        mToolbar.setToolbarTitle("关于我们");
        mToolbar.setLeftBack();


        String verName = getVerName(mContext);
        aaVersionTv.setText("享惠惠" + verName);
    }


    /**
     * While a download is marked as running, a tap only shows the downloading toast and sends no
     * request.
     */
    @OnClick(R.id.aa_update_tv)
    public void onViewClicked() {
        //   更新升级
        if (!App.repeatFlag) {

            // Captured for the comparison in onNext against the server's version_code.
            int versionCode = getVersionCode(mContext);
            String verName = getVerName(mContext);

            Novate novate = new Novate.NetworkApiBuilder(this).build();//创建网络请求框架
            Retrofit retrofit = novate.getRetrofit();
            UserApi userApi = retrofit.create(UserApi.class);
            // The check sends the token stored under "user" and the current version name.
            Observable<ResponseEntity<VersionCheckBean>> observable = userApi.checkVersion(Sp.getSp(mContext, "user").get("token"), verName, 1);
            RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<VersionCheckBean>>() {

                @Override
                public void onNext(ResponseEntity<VersionCheckBean> responseEntity) {
                    VersionCheckBean result = responseEntity.getData();
                    // A reply without data does nothing and shows no message.
                    if (result != null) {
                        String download_url = result.getDownload_url();

                        // A force_updating value of 1 skips both the dialog and the version
                        // comparison.
                        if (result.getForce_updating() == 1) {
//                            强制升级
                            upgradeVersion(download_url);
                        } else {
                            // version_code arrives as a string. For example, "12" against an
                            // installed 11 opens the dialog, while "11" shows the up-to-date
                            // toast.
                            int serverVersion = Integer.parseInt(result.getVersion_code());

                            if (serverVersion > versionCode) {
                                showUpgradeDialog(download_url);
                            } else {
                                Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }));
        } else {
            Toast.makeText(mContext, "正在下载中...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty URL only shows a toast and clears the guard. Otherwise the guard is set before the
     * thread starts, so repeated taps are blocked during the download.
     */
    private void upgradeVersion(final String download_url) {


        if (TextUtils.isEmpty(download_url)) {
            Toast.makeText(mContext, "获取下载地址失败,请联系客服", Toast.LENGTH_SHORT).show();
            App.repeatFlag = false;
        } else {
            App.repeatFlag = true;
            Toast.makeText(mContext, "开始下载更新...", Toast.LENGTH_SHORT).show();
            //  更新升级
             filePath = Utils.getApkPath((Activity) mContext);

             // Network and file work run off the main thread, since Android rejects network access
             // on the main thread.
             new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {

                        URL apkurl = new URL(download_url);

//                 下载
                        File file = new File(filePath);
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        HttpURLConnection conn = (HttpURLConnection) apkurl.openConnection();
                        BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                        byte[] arr = new byte[1024];

                        long num = 0;
                        // getContentLength returns -1 when the server sends no length.
                        long total = conn.getContentLength();
                        int len;
                        while ((len = bis.read(arr)) != -1) {
                            bos.write(arr, 0, len);
                            bos.flush();
                            num += len;
                        }
                        // Integer division gives 1 only when the bytes read are at least the
                        // reported length but less than twice it. For example, 5000000/5000000
                        // sets validpkg, while 4999999/5000000 gives 0 and does not. An unknown
                        // length of -1 never gives 1 for a non-empty download.
                        if ((num / total) == 1) {
//                    安装包是否完整
                            Sp.getSp(mContext, "user").putBoolean("validpkg", true);
                        }
                        bis.close();
                        bos.close();
                        conn.disconnect();

                        // A file that fails the package and signature check is deleted and the
                        // guard cleared, so the user can try again.
                        if (hasSameSignature(filePath)) {
                            InstallUtil installUtil = new InstallUtil((Activity) mContext, filePath);
                            installUtil.install();
                        } else {
                            file.delete();
                            App.repeatFlag = false;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        App.repeatFlag = false;
                    }
                }
            }.start();






        }
    }

    /**
     * Confirming starts the download; ignoring clears the guard so that the next tap checks again.
     */
    private void showUpgradeDialog(final String download_url) {
        new MaterialDialog.Builder(mContext)
                .content("有可用更新")
                .positiveText("立即更新")
                .negativeText("忽略更新")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        upgradeVersion(download_url);

                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        App.repeatFlag = false;

                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. When permission is granted, the downloaded file is
        // checked and installed. When it is denied, the user is sent to this package's
        // unknown-sources settings page, whose return arrives in onActivityResult.
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSameSignature(filePath)) {
                    InstallUtil installUtil = new InstallUtil((Activity) mContext, filePath);
                    installUtil.install();
                }
            } else {
//                安装权限被拒绝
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
        // Installs only when the user comes back from that settings page with RESULT_OK and the
        // file still passes the signature check.
        if (requestCode == InstallUtil.REQUEST_INSTALL_SOURCE && resultCode == RESULT_OK && hasSameSignature(filePath)) {
            InstallUtil installUtil = new InstallUtil((Activity) mContext, filePath);
            installUtil.install();
        }
    }

    /**
     * 安装包的包名与签名是否与本应用一致
     */
    private boolean hasSameSignature(String apkPath) {
        // With no download yet, there is nothing to verify.
        if (apkPath == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        // Parses the downloaded archive. A file that cannot be read as a package yields null,
        // which the next check rejects.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The certificates are compared as sets, so their order does not matter; one identical
            // certificate on each side is enough to match.
            return installedInfo.signatures != null
                    && new HashSet<>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static int getVersionCode(Context mContext) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;

        try {
//            获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = mContext.getPackageManager().
                    getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * 获取本机的版本名
     */
    public static String getVerName(Context context) {
        // If the lookup fails, the empty initial value is returned, and the about screen shows
        // only the app name.
        String verName = "";

        try {
//            获取软件版本名称，对应AndroidManifest.xml下android:versionName
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }



}
