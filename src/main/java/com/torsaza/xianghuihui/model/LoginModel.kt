/*
 * Exposes two LiveData holders for login screens to observe. Each method passes one holder, with
 * its arguments, to a CustomNet request. userData is shared by both login calls and wxRegData by
 * the registration check. If getInstance() returns null, the safe call skips the request.
 */
package com.torsaza.xianghuihui.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torsaza.xianghuihui.bean.UserBean
import com.torsaza.xianghuihui.bean.WxRegBean
import com.torsaza.xianghuihui.depository.CustomNet

class LoginModel : ViewModel() {

    var userData: MutableLiveData<UserBean> = MutableLiveData()

    var wxRegData: MutableLiveData<WxRegBean> = MutableLiveData()

    fun wxLogin(code: String) {
        CustomNet().getInstance()?.wxLogin(userData, code)
    }

    fun newWxLogin(union_id: String, registration: String?, type: Int) {
        CustomNet().getInstance()?.newWxLogin(userData, union_id, registration, type)
    }

    fun wxIsReg(code: String) {
        CustomNet().getInstance()?.wxIsReg(code, wxRegData)
    }

}
