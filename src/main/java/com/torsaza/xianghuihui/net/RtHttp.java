package com.torsaza.xianghuihui.net;

import android.content.Context;

import com.kingja.loadsir.core.LoadService;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 封装的retrofit网络请求类
 * 用法: RtHttp.with(activity).setObservable(...).subscriber(new ApiSubscriber(...));
 * 不显示加载DIALOG时先调用setShowWaitingDialog(false)
 */
public class RtHttp {
    /**
     * Single shared instance: every builder method and with() return it; with() puts the settings
     * of a call chain back to their defaults.
     */
    public static RtHttp instance = new RtHttp();
    private static WeakReference<Context> mContext;
    private LoadService loadService;
    private boolean isShowWaitingDialog = true;
    //activity的生命周期是否绑定在请求生命周期中
    private static boolean isBindActivityLife = true;
    private String mShowWaitContent = "加载中...";
    private Observable observable;

    /**
     * Resets the lifecycle binding, the dialog flag and text and the LoadService to their defaults.
     * The observable keeps what the previous chain set.
     */
    public static RtHttp with(Context ct) {
        mContext = new WeakReference<>(ct);
        isBindActivityLife = true;
        instance.isShowWaitingDialog = true;
        instance.mShowWaitContent = "加载中...";
        instance.loadService = null;
        return instance;
    }

    public RtHttp setShowWaitingDialog(boolean isShowWaitingDialog) {
        this.isShowWaitingDialog = isShowWaitingDialog;
        return instance;
    }

    public RtHttp setShowWaitingDialog(boolean isShowWaitingDialog, String showWaitContent) {
        this.isShowWaitingDialog = isShowWaitingDialog;
        mShowWaitContent = showWaitContent;
        return instance;
    }

    public RtHttp setObservable(Observable observable) {
        this.observable = observable;
        return instance;
    }


    /**
     * 设置activity的生命周期是否绑定在请求生命周期中
     * true代表是绑定，请求过程中退出界面，则请求会取消
     */
    public RtHttp setBindLifeCycle(boolean isBindActivityLife) {
        // Static field, so the value applies to every later request until the next with() sets it
        // back to true.
        this.isBindActivityLife = isBindActivityLife;
        return instance;
    }

    /**
     * 设置传给订阅者的LoadService
     */
    public RtHttp setLoadsir(LoadService loadService) {
        this.loadService = loadService;
        return instance;
    }

    public RtHttp subscriber(ApiSubscriber subscriber) {
        Context context = mContext.get();
        subscriber.setmCtx(context);
        subscriber.setShowWaitDialog(isShowWaitingDialog, mShowWaitContent);
        subscriber.setLoadsir(loadService);
        // The dialog goes on the top activity, not on the context, and is shown before the request is
        // subscribed.
        if (isShowWaitingDialog) {
            BaseActivity.getTopActivity().showLoadingDialog();
        }
        // Needs the context to be an RxAppCompatActivity, or the cast throws ClassCastException. The
        // request is unsubscribed when that activity reaches DESTROY.
        if (isBindActivityLife) {
            // The request runs on the io scheduler, and subscriber callbacks come back on the main
            // thread.
            observable.subscribeOn(Schedulers.io())
                    .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
        return instance;
    }

    public RtHttp() {
    }

    /**
     * 把图片路径转换成多图上传的参数
     * key值为 序号 + "\";filename=\"" + 文件名
     */
    public static Map<String, RequestBody> pathsToMultipartBody(List<String> paths) {
        // LinkedHashMap keeps list order. Null or empty input gives an empty map. For example,
        // ["/x/a.jpg", "/y/a.jpg"] gives the keys 0";filename="a.jpg and 1";filename="a.jpg", so
        // the index keeps same-named files apart.
        Map<String, RequestBody> param = new LinkedHashMap<>();
        if (paths == null || paths.size() == 0)
            return param;
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            // Every part is typed image/jpeg, whatever the file extension.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            //key中带序号，每张图片各占一项
            param.put(i + "\";filename=\"" + file.getName(), requestBody);
        }
        return param;
    }

    /**
     * 把图片文件转换成多图上传的参数
     */
    public static Map<String, RequestBody> filesToMultipartBody(List<File> files) {
        Map<String, RequestBody> param = new LinkedHashMap<>();
        if (files == null || files.size() == 0)
            return param;
        for (int i = 0; i < files.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), files.get(i));
            //key中带序号，每张图片各占一项
            param.put(i + "\";filename=\"" + files.get(i).getName(), requestBody);
        }
        return param;
    }


}
