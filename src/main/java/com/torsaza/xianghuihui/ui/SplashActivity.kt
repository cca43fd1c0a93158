/*
 * Shows the splash layout, waits two seconds, then starts auto-login and routes to MainWebActivity
 * or LoginActivity depending on the outcome. onCreate registers the observers before starting the
 * timer, so they are in place when results arrive. On a user result, the token is saved and the
 * stored UserBean rows are replaced by the new user. The screen it opens next depends on whether
 * that save succeeded.
 */
package com.torsaza.xianghuihui.ui

import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.torsaza.xianghuihui.R
import com.torsaza.xianghuihui.ui.BaseActivity
import com.torsaza.xianghuihui.databinding.ActivitySplashBinding
import com.torsaza.xianghuihui.model.SplashModel
import com.torsaza.xianghuihui.ui.login.LoginActivity
import com.torsaza.xianghuihui.ui.main.MainWebActivity
import com.torsaza.xianghuihui.bean.UserBean
import com.torsaza.xianghuihui.utils.SpHelper

import android.text.TextUtils

import java.util.Timer
import java.util.TimerTask

import org.litepal.LitePal

class SplashActivity : BaseActivity() {

    private lateinit var mBinding: ActivitySplashBinding
    private lateinit var mViewModel: SplashModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        mViewModel = ViewModelProviders.of(this).get(SplashModel::class.java)
        mBinding.vm = mViewModel
        mBinding.lifecycleOwner = this
        observer()
        timerStart()
    }

    private fun observer() {

        mViewModel.toLogin.observe(this , Observer {
            // Only true leads to login; a false value is ignored here.
            if (it){
                startActivity(Intent(this , LoginActivity::class.java))
                finish()
            }
        })

        mViewModel.userData.observe(this, Observer {
            SpHelper.saveToken(it.token)
            // Clearing the table first leaves only this user stored once the save below completes.
            LitePal.deleteAll(UserBean::class.java)
            if (TextUtils.isEmpty(it.taobao_user_id)) {
                it.taobao_user_id = ""
            }
            if (TextUtils.isEmpty(it.union_id)) {
                it.union_id = ""
            }
            // The inner it is the save result, so a failed save falls back to the login screen.
            it.saveAsync().listen {
                if (it) {
                    startActivity(Intent(this, MainWebActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this , LoginActivity::class.java))
                    finish()
                }
            }
        })
    }

    private fun timerStart(){
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer's background thread. cancel() then ends the timer after
                // this single run.
                mViewModel.autoLogin()
                timer.cancel()
            }
        }, 2000)
    }
}
