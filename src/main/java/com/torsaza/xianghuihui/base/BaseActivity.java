/*
 * Registers each screen with ActivityManager from onCreate until onDestroy, so getTopActivity can
 * find the last registered BaseActivity and callers can show or hide a loading dialog on it. The
 * dialog is created once per activity on first use, and it is dismissed before the activity
 * unregisters itself.
 */
package com.torsaza.xianghuihui.base;

import android.app.Activity;
import android.os.Bundle;

import com.torsaza.xianghuihui.utils.ActivityManager;
import com.torsaza.xianghuihui.view.LodingDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * Base of the Java screens (support library): RtHttp binds requests to its lifecycle and shows the loading
 * dialog on the top one.
 */
public class BaseActivity extends RxAppCompatActivity {

    private LodingDialog loadingDialog;

    /**
     * The newest open BaseActivity.
     */
    public static BaseActivity getTopActivity() {
        List<Activity> activities = ActivityManager.getActivities();
        // Walks the list from its last index down and skips entries that are not a BaseActivity;
        // returns null when the list is empty or holds none.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) instanceof BaseActivity) {
                return (BaseActivity) activities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the window of its destroyed
        // activity.
        dismissLoadingDialog();
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    public void showLoadingDialog() {
        // The same instance is reused, so repeated calls show one dialog rather than stacking new
        // ones.
        if (loadingDialog == null) {
            loadingDialog = new LodingDialog(this);
        }
        // A finishing activity still gets the instance created above but does not show it.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void finishAll() {
        ActivityManager.finishAll();
    }
}
