/*
 * Drives the splash flow. getIndexView() loads splash content into splashData, and autoLogin()
 * either asks CustomNet to log in with the stored token, which publishes to userData and toLogin,
 * or sets toLogin itself.
 */
package com.torsaza.xianghuihui.model

import android.text.TextUtils

import androidx.lifecycle.ViewModel

import com.torsaza.xianghuihui.bean.SplashBean
import com.torsaza.xianghuihui.bean.UserBean
import com.torsaza.xianghuihui.depository.CustomNet
import com.torsaza.xianghuihui.utils.SpHelper

class SplashModel : ViewModel() {

    var splashData = UnPeekLiveData<SplashBean>()

    var userData = UnPeekLiveData<UserBean>()

    var toLogin = UnPeekLiveData<Boolean>()

    fun getIndexView() {
        CustomNet().getInstance()?.getSplashIndexView(splashData)
    }


    /**
     * A null or empty token skips the network call. postValue lets this run off the main thread,
     * as the Timer in SplashActivity does.
     */
    fun autoLogin(){
        if (!TextUtils.isEmpty(SpHelper.getToken())){
            CustomNet().getInstance()?.autoLogin(userData , toLogin)
        }else{
            toLogin.postValue(true)
        }
    }
}
