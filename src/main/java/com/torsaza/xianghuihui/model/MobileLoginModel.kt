/*
 * Holds the state of a mobile-number login screen and forwards login, verification-code and
 * registration requests to CustomNet, passing userData so that results can reach observers. mobile
 * and verify hold the entered values. verifyText and verifyEnabled stay null until init() runs.
 * Each request is skipped silently when getInstance() returns null.
 */
package com.torsaza.xianghuihui.model

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torsaza.xianghuihui.bean.UserBean
import com.torsaza.xianghuihui.depository.CustomNet

class MobileLoginModel : ViewModel() {

    var userData = MutableLiveData<UserBean>()

    var mobile = ObservableField<String>()
    var verify = ObservableField<String>()

    var verifyText = ObservableField<String>()
    var verifyEnabled = ObservableField<Boolean>()

    /**
     * Call this before binding reads the fields, because ObservableField starts out holding null.
     */
    fun init() {
        verifyText.set("获取验证码")
        verifyEnabled.set(true)
    }

    fun wxLogin(code: String) {
        CustomNet().getInstance()?.wxLogin(userData, code)
    }

    fun sendVerify(mobile: String) {
        CustomNet().getInstance()?.sendVerify(mobile)
    }

    fun login(mobile: String, verify: String) {
        CustomNet().getInstance()?.login(userData, mobile, verify)
    }

    fun wxReg(
        openId: String,
        union_id: String,
        access_token: String,
        mobile: String,
        verify: String,
        channelCode: String,
        device_id: String?
    ){
        CustomNet().getInstance()?.wxReg(
            userData,
            openId,
            union_id,
            access_token,
            mobile,
            verify,
            channelCode,
            device_id
        )
    }
}
