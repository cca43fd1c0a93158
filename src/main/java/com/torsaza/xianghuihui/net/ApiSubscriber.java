package com.torsaza.xianghuihui.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.kingja.loadsir.core.LoadService;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.callback.TimeoutCallback;

import rx.Subscriber;

/**
 * Subscriber handed to RtHttp.subscriber(). T is the whole ResponseEntity.
 * onNext passes the answer to the listener when its code is one the callers handle (1 success,
 * 6 QQ id not bound yet, 100 parcel on the way without a trace); any other code is toasted with
 * the server's message and goes to the special handler. A failed request toasts a network error,
 * switches the LoadService (if the screen gave one) to TimeoutCallback and goes to the special
 * handler. The loading dialog that RtHttp showed is dismissed when the request ends either way.
 */
public class ApiSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "ApiSubscriber";
    private static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

    private SubscriberOnNextListener<T> mListener;
    private SubscriberSpecialHandler mHandler;
    private Context mCtx;
    private LoadService loadService;
    private boolean isShowWaitDialog;
    //显示加载框的界面，结束时由它关闭
    private BaseActivity dialogActivity;

    public ApiSubscriber(SubscriberOnNextListener<T> listener) {
        this.mListener = listener;
    }

    public ApiSubscriber(SubscriberOnNextListener<T> listener, SubscriberSpecialHandler handler) {
        this.mListener = listener;
        this.mHandler = handler;
    }

    /**
     * Called when the server answers a code the callers do not handle, or the request fails.
     */
    public interface SubscriberSpecialHandler {
        void specialHandler(String errMsg);
    }

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * RtHttp calls this just before it shows the dialog on the top activity, so that activity is
     * the one whose dialog is dismissed later. BaseActivity's dialog has no text, so content is
     * not used.
     */
    public void setShowWaitDialog(boolean isShow, String content) {
        this.isShowWaitDialog = isShow;
        if (isShow) {
            dialogActivity = BaseActivity.getTopActivity();
        }
    }

    public void setLoadsir(LoadService loadService) {
        this.loadService = loadService;
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
        dismissDialog();
        toast(NETWORK_ERROR);
        if (loadService != null) {
            loadService.showCallback(TimeoutCallback.class);
        }
        if (mHandler != null) {
            mHandler.specialHandler(NETWORK_ERROR);
        }
    }

    @Override
    public void onNext(T t) {
        ResponseEntity entity = (ResponseEntity) t;
        int code = entity.getCode();
        if (code == 1 || code == 6 || code == 100) {
            mListener.onNext(t);
        } else {
            String msg = entity.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                toast(msg);
            }
            if (mHandler != null) {
                mHandler.specialHandler(msg);
            }
        }
    }

    private void dismissDialog() {
        if (isShowWaitDialog && dialogActivity != null) {
            dialogActivity.dismissLoadingDialog();
            dialogActivity = null;
        }
    }

    private void toast(String text) {
        Toast.makeText(mCtx, text, Toast.LENGTH_SHORT).show();
    }
}
