/*
 * On package added, removed or replaced broadcasts, deletes the downloaded APK from the app's
 * external cache directory and shows a toast naming the event.
 */
package com.torsaza.xianghuihui.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torsaza.xianghuihui.util.Utils;

import java.io.File;

public class DeleteAPKReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The three checks are independent, but an intent has one action, so at most one branch
        // runs per broadcast; each deletes the same file.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            rmoveFile(context.getExternalCacheDir().getAbsolutePath() +File.separator+Utils.APK_NAME);
            Toast.makeText(context, "监听到系统广播添加", Toast.LENGTH_LONG).show();
            System.out.print("监听到系统广播添加");
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            rmoveFile(context.getExternalCacheDir().getAbsolutePath() +File.separator+Utils.APK_NAME);
            Toast.makeText(context, "监听到系统广播移除", Toast.LENGTH_LONG).show();
            System.out.println("监听到系统广播移除");
        }
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            rmoveFile(context.getExternalCacheDir().getAbsolutePath() +File.separator+Utils.APK_NAME);
            Toast.makeText(context, "监听到系统广播替换", Toast.LENGTH_LONG).show();
            System.out.print("监听到系统广播替换");
        }
    }

    public void rmoveFile(String fileName){
        // File.delete returns false without throwing if the file is already gone, and the result
        // is ignored.
        new File(fileName).delete();
    }
}
