package com.torsaza.xianghuihui;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.sollalor.network.base.NetworkApi;

import org.litepal.LitePal;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The app's one Application: it initialises what both the Java screens and the Kotlin screens use.
 */
public class App extends Application {

    private static App instance;

    /** Open goods detail screens, oldest first; the cart closes the oldest when there are too many. */
    public static Queue<Activity> goodsDetailActivities = new LinkedList<>();
    /** Open cart screens, oldest first. */
    public static Queue<Activity> shoppingCartActivities = new LinkedList<>();
    /** Set when an order was placed, so the cart reloads. */
    public static boolean isrefreshCart;
    /** Whether the about screen may start another update download. */
    public static boolean repeatFlag;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        LitePal.initialize(this);
        NetworkApi.init(new NetWorkInfo());
    }

    /** The push registration id (empty: push can't be had here). */
    public String getRegistrationID() {
        return JPushInterface.getRegistrationID(this);
    }

    public static UploadManager initQiniu() {
        return new UploadManager(new Configuration.Builder().zone(NetworkApi.uploadZone(AutoZone.autoZone)).build());
    }
}
