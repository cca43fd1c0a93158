package com.torsaza.xianghuihui.ui.main

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.AppUtils
import com.torsaza.xianghuihui.R
import com.torsaza.xianghuihui.databinding.ActivityMainWebBinding
import com.torsaza.xianghuihui.model.MainViewModel
import com.torsaza.xianghuihui.ui.BaseActivity
import com.torsaza.xianghuihui.view.VersionDialog

/**
 * The web shell of the signed-in user: the web site in a WebView (set up by WebBindingAdapter), a
 * version check that offers an update, and Back that goes back in the web history first.
 */
class MainWebActivity : BaseActivity() {

    private lateinit var mBinding: ActivityMainWebBinding
    private lateinit var mViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_web)
        mViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        mBinding.vm = mViewModel
        mBinding.lifecycleOwner = this

        // The server offers an update by sending its download address.
        mViewModel.versionData.observe(this, Observer {
            if (it.download_url.isNotEmpty()) {
                VersionDialog(this).apply { initData(it) }.show()
            }
        })
        mViewModel.goBack.observe(this, Observer {
            if (mBinding.mainWeb.canGoBack()) {
                mBinding.mainWeb.goBack()
            } else {
                finish()
            }
        })
        mViewModel.getVersion(AppUtils.getAppVersionCode(), 1)
    }

    override fun onBackPressed() {
        mViewModel.goBack.value = true
    }
}
