/*
 * Base activity that turns on light status bar mode and registers itself with ActivityManager when
 * created, then removes itself when destroyed. Its loading-flag LiveData is observed for the
 * activity's lifecycle.
 */
package com.torsaza.xianghuihui.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.BarUtils
import com.torsaza.xianghuihui.utils.ActivityManager

open class BaseActivity : AppCompatActivity() {
    var isShowLoading = MutableLiveData<Boolean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In light mode the status bar icons are drawn dark so they stay visible on a light
        // background.
        BarUtils.setStatusBarLightMode(getWindow(), true)
        ActivityManager.addActivity(this@BaseActivity)
        isShowLoading.observe(this, Observer {
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityManager.removeActivity(this@BaseActivity)
    }
}
