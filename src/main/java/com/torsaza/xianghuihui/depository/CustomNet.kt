/*
 * Wraps the app's backend calls so that UI code gets each response as a value in a MutableLiveData
 * it supplies. Each method gets the `Api` service from `BaseNetworkApi` (or `ZpdNetworkApi` for
 * the splash image) and calls one endpoint. It composes the call with that network object's
 * `applySchedulers`, passing an observer, and the observer's callbacks publish the result, log the
 * failure or toast the server message. Most observers send `tokenLost` to `loginLost`, which wipes
 * the stored session and restarts at `LoginActivity`. Calls that read `SpHelper.getToken()` only
 * make sense once a token has been stored by an earlier login.
 */
package com.torsaza.xianghuihui.depository

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.torsaza.xianghuihui.App
import com.torsaza.xianghuihui.api.Api
import com.torsaza.xianghuihui.bean.AreaBean
import com.torsaza.xianghuihui.bean.BiopsyBean
import com.torsaza.xianghuihui.bean.SplashBean
import com.torsaza.xianghuihui.bean.UserBean
import com.torsaza.xianghuihui.bean.VersionBean
import com.torsaza.xianghuihui.bean.WxRegBean
import com.torsaza.xianghuihui.ui.login.LoginActivity
import com.torsaza.xianghuihui.utils.SpHelper
import com.sollalor.network.BaseNetworkApi
import com.sollalor.network.ZpdNetworkApi
import com.sollalor.network.beans.BaseBean
import com.sollalor.network.observer.BaseObserver

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.litepal.LitePal

class CustomNet {
    companion object {
        /**
         * Lazily created shared instance; it stays null until `getInstance` first runs.
         */
        private var instance: CustomNet? = null
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test, run while holding the class monitor, stops two threads that both saw null from
     * each building an instance. After either branch `instance` is set, so `!!` cannot throw here.
     */
    fun getInstance(): CustomNet {
        if (instance == null) {
            synchronized(CustomNet::class.java) {
                if (instance == null) {
                    instance = CustomNet()
                }
            }
        }
        return instance!!
    }

    /**
     * Requests the splash image through `ZpdNetworkApi` without a token. On failure only a log
     * line is written, so `liveData` keeps its old value. `tokenLost` is empty, so this call never
     * triggers a logout.
     */
    fun getSplashIndexView(liveData: MutableLiveData<SplashBean>) {
        ZpdNetworkApi.getService(Api::class.java)
                .splashImg()
                .compose(ZpdNetworkApi.getInstance().applySchedulers(object : BaseObserver<SplashBean>() {
                    override fun onSuccess(t: SplashBean?) {
                        liveData.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        Log.e("tyx启动页", e?.message.toString())
                    }

                    override fun tokenLost() {
                    }

                }))

    }

    /**
     * Logs in silently with the stored token. Success publishes the user. Any failure posts `true`
     * to `toLogin` through `postValue`, which is allowed from any thread and is delivered later. A
     * lost token runs `loginLost` instead, which opens `LoginActivity` itself.
     */
    fun autoLogin(userData: MutableLiveData<UserBean>, toLogin: MutableLiveData<Boolean>) {
        BaseNetworkApi.getService(Api::class.java)
                .autoLogin(SpHelper.getToken())
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<UserBean>() {
                    override fun onSuccess(t: UserBean?) {
                        userData.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        toLogin.postValue(true)
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                }))
    }

    /**
     * Exchanges a WeChat auth code for a user, passing an empty string as the second argument.
     * Server-reported errors show their message as a toast; transport failures are only logged.
     */
    fun wxLogin(userData: MutableLiveData<UserBean>, code: String) {
        BaseNetworkApi.getService(Api::class.java)
                .wxLogin(code, "")
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<UserBean>() {
                    override fun onSuccess(t: UserBean?) {
                        userData.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        Log.e("tyxWxLogin", e?.message.toString())
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    /**
     * Passes `version` and `type` unchanged to `checkVersion` and publishes whatever `VersionBean`
     * comes back, including null.
     */
    fun getVersion(versionData: MutableLiveData<VersionBean>, version: Int, type: Int) {
        BaseNetworkApi.getService(Api::class.java)
                .checkVersion(version, type)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<VersionBean>() {
                    override fun onSuccess(t: VersionBean?) {
                        versionData.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        Log.e("tyxGetVersion", e?.message.toString())
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                }))
    }

    /**
     * Binds a WeChat code to the user behind the stored token. The response is serialized with
     * Gson and logged before it is published to `userData`.
     */
    fun bindWx(userData: MutableLiveData<UserBean>, code: String) {
        BaseNetworkApi.getService(Api::class.java)
                .bindWx(SpHelper.getToken(), code)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<UserBean>() {
                    override fun onSuccess(t: UserBean?) {
                        Log.e("tyx",Gson().toJson(t))
                        userData.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        Log.e("tyxDbWx", e?.message.toString())
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    /**
     * Binds using the `session` and `openId` obtained from the Alibc login, together with the
     * stored token.
     */
    fun bindTb(userData: MutableLiveData<UserBean>, session: String, openId: String) {
        BaseNetworkApi.getService(Api::class.java)
                .bindTb(SpHelper.getToken(), session, openId)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<UserBean>() {
                    override fun onSuccess(t: UserBean?) {
                        userData.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        Log.e("tyxDbTb", e?.message.toString())
                    }

                    @SuppressLint("CheckResult")
                    override fun onResponseError(code: Int, msg: String?) {
                        ToastUtils.showShort(msg)
                        AlibcLogin.getInstance().logout(object : AlibcLoginCallback {
                            override fun onSuccess(errCode: Int, accessToken: String, openId: String) {
                            }

                            override fun onFailure(errCode: Int, errMsg: String) {
                            }
                        })
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                }))
    }

    /**
     * Asks the server to send a verification code to `mobile`. No LiveData is involved: success
     * only shows a toast, so the body is typed `Any` and discarded.
     */
    fun sendVerify(mobile: String) {
        BaseNetworkApi.getService(Api::class.java)
                .loginVerify(mobile)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<Any>() {
                    override fun onSuccess(t: Any?) {
                        ToastUtils.showShort("验证码已发送")
                    }

                    override fun onFailure(e: Throwable?) {
                        Log.e("tyxSendVerify", e?.message.toString())
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    /**
     * Logs in with a mobile number and the code sent by `sendVerify`; the third argument is an
     * empty string.
     */
    fun login(userData: MutableLiveData<UserBean>, mobile: String, verify: String) {
        BaseNetworkApi.getService(Api::class.java)
                .login(mobile, verify, "")
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<UserBean>() {
                    override fun onSuccess(t: UserBean?) {
                        userData.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        Log.e("tyxLogin", e?.message.toString())
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    /**
     * Uses a plain `Observer` on the wrapped `BaseBean` instead of `BaseObserver`, so `onNext`
     * sees the response code whatever its value and no `tokenLost` handling applies.
     */
    fun wxIsReg(code: String, wxRegData: MutableLiveData<WxRegBean>) {
        BaseNetworkApi.getService(Api::class.java)
                .wxIsReg(code)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : Observer<BaseBean<WxRegBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    @SuppressLint("CheckResult")
                    override fun onNext(t: BaseBean<WxRegBean>) {
                        // Each of the three strings falls back to "" when `data` or that field is
                        // null. For example, a response with null `data` yields a bean holding
                        // three empty strings plus `t.code` and the caller's `code`.
                        val wxRegBean = WxRegBean(t.data?.access_token ?: "", t.data?.open_id ?: "", t.data?.union_id ?: "", t.code, code)
                        wxRegData.value = wxRegBean
                    }

                    // Network errors only show a generic toast; `wxRegData` is left unchanged.
                    override fun onError(e: Throwable) {
                        ToastUtils.showShort("操作失败!")
                    }
                }))
    }

    /**
     * Logs in with a WeChat `union_id`; the nullable `registration` and the `type` are passed
     * through as given.
     */
    fun newWxLogin(userData: MutableLiveData<UserBean>, union_id: String, registration: String?, type: Int) {
        BaseNetworkApi.getService(Api::class.java)
                .newWxLogin(union_id, registration, type)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<UserBean>() {
                    override fun onSuccess(t: UserBean?) {
                        userData.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        Log.e("tyxWxNewLogin", e?.message.toString())
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    /**
     * Registers a WeChat user, passing all eight values straight to `wxReg`; `device_id` may be
     * null. Failures log under the same tag as `login`.
     */
    fun wxReg(userData: MutableLiveData<UserBean>, openId: String, union_id: String, access_token: String, mobile: String, verify: String, channelCode: String, device_id: String?) {
        BaseNetworkApi.getService(Api::class.java)
                .wxReg(openId, union_id, access_token, mobile, verify, channelCode, device_id)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<UserBean>() {
                    override fun onSuccess(t: UserBean?) {
                        userData.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        Log.e("tyxLogin", e?.message.toString())
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    //获取人脸识别信息
    fun getFaceInfo(token: String, biopsyBean: MutableLiveData<BiopsyBean>) {
        // Takes the token as a parameter instead of reading `SpHelper`, so the caller chooses
        // which session is used. The result is published as-is, even when null.
        BaseNetworkApi.getService(Api::class.java)
                .getFaceInfo(token)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<BiopsyBean>() {
                    override fun onSuccess(t: BiopsyBean?) {
                        biopsyBean.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        // A null throwable produces no toast.
                        if (e != null) {
                            ToastUtils.showShort(e.message)
                        }
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        // The base handling runs first, then the server message is shown as a
                        // toast.
                        super.onResponseError(code, msg)
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    //绑定地区
    fun bindAreaInfo(token: String, areaCode: String, areaBean: MutableLiveData<AreaBean>) {
        // Binds the user to `areaCode` and publishes the returned area.
        BaseNetworkApi.getService(Api::class.java)
                .bindArea(token, areaCode)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<AreaBean>() {
                    override fun onSuccess(t: AreaBean?) {
                        // A null body is skipped, so observers keep the previous area instead of
                        // receiving null.
                        if (t != null) {
                            areaBean.value = t
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        if (e != null) {
                            ToastUtils.showShort(e.message)
                        }
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        super.onResponseError(code, msg)
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    /**
     * Fetches the areas under parent `pId`. A null list is skipped, but an empty list is still
     * published, so observers can tell "no children" apart from "no answer".
     */
    fun getAreaList(token: String, pId: String, areaList: MutableLiveData<List<AreaBean>>) {
        BaseNetworkApi.getService(Api::class.java)
                .getAreaList(token, pId)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<List<AreaBean>>() {
                    override fun onSuccess(t: List<AreaBean>?) {
                        if (t != null) {
                            areaList.value = t
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        if (e != null) {
                            ToastUtils.showShort(e.message)
                        }
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        super.onResponseError(code, msg)
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    /**
     * The success toast is shown before publishing, and it appears even when the returned string
     * is null.
     */
    fun sendFaceSuccess(token: String, sendStr: MutableLiveData<String>) {
        BaseNetworkApi.getService(Api::class.java)
                .sendFaceSuccess(token)
                .compose(BaseNetworkApi.getInstance().applySchedulers(object : BaseObserver<String>() {
                    override fun onSuccess(t: String?) {
                        ToastUtils.showShort("审核成功")
                        sendStr.value = t
                    }

                    override fun onFailure(e: Throwable?) {
                        if (e != null) {
                            ToastUtils.showShort(e.message)
                        }
                    }

                    override fun tokenLost() {
                        loginLost()
                    }

                    override fun onResponseError(code: Int, msg: String?) {
                        super.onResponseError(code, msg)
                        ToastUtils.showShort(msg)
                    }

                }))
    }

    /**
     * Sets up the post-logout state in this order: toast, clear preferences, delete every stored
     * `UserBean` row, sign out of Alibc (its callbacks are ignored), then launch `LoginActivity`.
     * The activity is started from the application context, not an Activity, so
     * `FLAG_ACTIVITY_NEW_TASK` is required. `FLAG_ACTIVITY_CLEAR_TASK` removes the existing
     * activities, so Back cannot return to screens that assumed a logged-in user.
     */
    @SuppressLint("CheckResult")
    private fun loginLost() {
        ToastUtils.showShort("请重新登录!")
        SpHelper.clean()
        // Removes every local `UserBean` record. Code that reads the user from LitePal will find
        // none until the next login saves one.
        LitePal.deleteAll(UserBean::class.java)
        AlibcLogin.getInstance().logout(object : AlibcLoginCallback {
            override fun onSuccess(errCode: Int, accessToken: String, openId: String) {
            }

            override fun onFailure(errCode: Int, errMsg: String) {
            }
        })
        val intent = Intent(App.getInstance(), LoginActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        App.getInstance().startActivity(intent)
    }
}
