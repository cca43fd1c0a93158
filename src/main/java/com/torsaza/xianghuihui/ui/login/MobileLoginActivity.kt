/*
 * Runs a phone-number login screen. The phone number and verification code come in through a
 * data-bound view model. If the intent carries WeChat ids, login registers with them instead.
 * Screen actions go through the inner Presenter, and a WeChat authorization code posted on
 * EventBus reaches wxLogin. Either login path ends when the view model publishes a UserBean to
 * userData. The observer then stores the token, replaces the local user record and opens the main
 * screen once the save finishes.
 */
package com.torsaza.xianghuihui.ui.login

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.os.CountDownTimer
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ActivityUtils
import com.torsaza.xianghuihui.R
import com.torsaza.xianghuihui.ui.BaseActivity
import com.torsaza.xianghuihui.bean.UserBean
import com.torsaza.xianghuihui.databinding.ActivityMobileLoginBinding
import com.torsaza.xianghuihui.model.MobileLoginModel
import com.torsaza.xianghuihui.ui.main.MainWebActivity
import com.torsaza.xianghuihui.utils.SpHelper
import com.torsaza.xianghuihui.util.Sp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.security.SecureRandom

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.litepal.LitePal

class MobileLoginActivity : BaseActivity() {
    private lateinit var mBinding: ActivityMobileLoginBinding
    private var open_id = ""
    private var union_id = ""
    private var access_token = ""
    private lateinit var mViewModel: MobileLoginModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the activity's whole lifetime so a code posted while this screen exists
        // reaches wxLogin; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mobile_login)
        mViewModel = ViewModelProviders.of(this).get(MobileLoginModel::class.java)
        mBinding.vm = mViewModel
        mBinding.ls = Presenter()
        mViewModel.init()
        // Missing extras become empty strings; an empty union_id later sends login() down the
        // plain phone-login path instead of wxReg.
        open_id = intent.getStringExtra("open_id") ?: ""
        union_id = intent.getStringExtra("union_id") ?: ""
        access_token = intent.getStringExtra("access_token") ?: ""
        mViewModel.userData.observe(this, object : Observer<UserBean> {
            override fun onChanged(bean: UserBean) {
                val token = bean.token

                SpHelper.saveToken(token)

                // Clears every stored UserBean so the newly logged-in user is the only local
                // record.
                LitePal.deleteAll(UserBean::class.java)
                if (TextUtils.isEmpty(bean.taobao_user_id)) {
                    bean.taobao_user_id = ""
                }
                if (TextUtils.isEmpty(bean.union_id)) {
                    bean.union_id = ""
                }
                // Navigation waits for the asynchronous save to complete, then finishAllActivities
                // closes the activities already open, including this one.
                bean.saveAsync()
                    .listen {
                        startActivity(Intent(this@MobileLoginActivity, MainWebActivity::class.java))
                        ActivityUtils.finishAllActivities()
                    }

            }
        })
    }

    /**
     * EventBus delivers any posted String event here, and it is forwarded as the WeChat code.
     */
    @Subscribe
    fun wxLogin(code: String) {
        mViewModel.wxLogin(code)
    }

    // Device id, falling back to ANDROID_ID when it is empty
    fun getIMEI(): String {
        // Tries the telephony device id first; any exception leaves id empty and falls through to
        // ANDROID_ID.
        var id = ""
        try {
            val mTm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            id = mTm.deviceId

        } catch (e: Exception) {
            // No device id: ANDROID_ID below
        }

        try {
            id = if (TextUtils.isEmpty(id))
                Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
            else id

        } catch (e: Exception) {
            // If the fallback lookup throws, whatever id already holds is returned.
            return id
        }

        return id
    }

    inner class Presenter {
        /**
         * Rejects empty numbers and numbers shorter than 11 characters; longer input passes. A
         * valid number starts a 60-second countdown that ticks every second, so at 42500 ms left
         * the text reads 42s后重发; onFinish re-enables the button.
         */
        fun sendVerify() {
            if (TextUtils.isEmpty(mViewModel.mobile.get())
                || mViewModel.mobile.get()!!.length < 11
            ) {
                Toast.makeText(this@MobileLoginActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
                return
            }
            object : CountDownTimer(60000L, 1000L) {
                override fun onFinish() {
                    with(mViewModel) {
                        verifyEnabled.set(true)
                        verifyText.set("重发验证码")
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    with(mViewModel) {
                        verifyEnabled.set(false)
                        verifyText.set("${millisUntilFinished / 1000}s后重发")
                    }
                }
            }.start()

            mViewModel.mobile.get()?.let { mViewModel.sendVerify(it) }
        }


        fun login() {
            // Both fields only need to be non-empty here; there is no length check, unlike
            // sendVerify.
            if (TextUtils.isEmpty(mViewModel.mobile.get())) {
                Toast.makeText(this@MobileLoginActivity, "请输入手机号码", Toast.LENGTH_SHORT).show()
                return
            }
            if (TextUtils.isEmpty(mViewModel.verify.get())) {
                Toast.makeText(this@MobileLoginActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
                return
            }
            mViewModel.mobile.get()?.let {
                mViewModel.verify.get()?.let { it1 ->
                    if (TextUtils.isEmpty(union_id)) {
                        mViewModel.login(it, it1)
                    } else {
                        // The registration sends the WeChat ids, phone, code, a fixed string and
                        // the id from getIMEI.
                        mViewModel.wxReg(open_id, union_id, access_token,
                            it, it1, "TlhGvEXQ", getIMEI()
                        )
                    }
                }
            }
        }

        fun wxLogin(){
            // The random state is saved under wx_state before sendReq, so it is already stored
            // when the authorization result comes back.
            val api: IWXAPI =
                WXAPIFactory.createWXAPI(this@MobileLoginActivity, "WX_APP_ID_PLACEHOLDER", true)
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // Fixed prefix plus the hex form of a random long; for example, nextLong() returning
            // 255 gives weartff, and negative values give 16 hex digits.
            req.state = "weart" + java.lang.Long.toHexString(SecureRandom().nextLong())
            Sp.getSp(this@MobileLoginActivity, "user").put("wx_state", req.state)
            api.sendReq(req)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
