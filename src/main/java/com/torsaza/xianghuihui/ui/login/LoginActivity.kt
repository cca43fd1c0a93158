/*
 * Offers two ways to sign in through a data-bound Presenter: WeChat authorization, or a switch to
 * MobileLoginActivity. The WeChat path is asynchronous: sendReq hands off to WeChat, a String
 * posted later on EventBus reaches wxLogin, LoginModel.wxIsReg checks it, and wxRegData chooses
 * between a direct login and mobile registration. A successful login arrives on userData, whose
 * handler saves the token, replaces the stored UserBean and then opens MainWebActivity. EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.torsaza.xianghuihui.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torsaza.xianghuihui.App
import com.torsaza.xianghuihui.R
import com.torsaza.xianghuihui.ui.BaseActivity
import com.torsaza.xianghuihui.bean.UserBean
import com.torsaza.xianghuihui.bean.WxRegBean
import com.torsaza.xianghuihui.databinding.ActivityLoginBinding
import com.torsaza.xianghuihui.model.LoginModel
import com.torsaza.xianghuihui.ui.main.MainWebActivity
import com.torsaza.xianghuihui.utils.SpHelper
import com.torsaza.xianghuihui.util.Sp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.security.SecureRandom
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.litepal.LitePal

class LoginActivity : BaseActivity() {

    private lateinit var mBind: ActivityLoginBinding

    private lateinit var loginModel: LoginModel

    inner class Presenter {

        //微信登录
        fun weChatLogin() {
            val wxApi = WXAPIFactory.createWXAPI(this@LoginActivity, "WECHAT_APP_ID_PLACEHOLDER", true)
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // A fresh random state is built for each request, the prefix plus the hex of a random
            // 64-bit value, and stored under wx_state before the request is sent.
            req.state = "weart" + java.lang.Long.toHexString(SecureRandom().nextLong())
            Sp.getSp(this@LoginActivity, "user").put("wx_state", req.state)
            wxApi.sendReq(req)
        }

        //手机登录
        fun mobileLogin() {
            startActivity(Intent(this@LoginActivity, MobileLoginActivity::class.java))
            // Finishing drops the login screen, so Back from mobile login does not return here.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBind = DataBindingUtil.setContentView(this, R.layout.activity_login)

        // EventBus events posted before this registration are not delivered to wxLogin.
        EventBus.getDefault().register(this)

        loginModel = ViewModelProviders.of(this).get(LoginModel::class.java)
        mBind.ls = Presenter()

        loginModel.userData.observe(this, Observer<UserBean> {
            //保存到sp文件中
            SpHelper.saveToken(it.token)
            //清空原有数据
            LitePal.deleteAll(UserBean::class.java)
            //保存到本地数据库
            if (TextUtils.isEmpty(it.taobao_user_id)) {
                // TextUtils.isEmpty also covers null, so missing ids are stored as empty strings.
                it.taobao_user_id = ""
            }
            if (TextUtils.isEmpty(it.union_id)) {
                it.union_id = ""
            }
            // Navigation runs only after the asynchronous save completes, so MainWebActivity never
            // starts before the new user row exists.
            it.saveAsync().listen {
                startActivity(Intent(this@LoginActivity, MainWebActivity::class.java))
                finish()
            }
        })

        loginModel.wxRegData.observe(this, Observer<WxRegBean> {
            // Code 1 logs in again with the union id and the app's registrationID; code 2 opens
            // mobile login carrying the WeChat ids and token; any other code does nothing.
            when (it.code) {
                1 -> loginModel.newWxLogin(it.union_id, App.getInstance().registrationID, 1)
                2 -> {
                    val intent = Intent(this@LoginActivity, MobileLoginActivity::class.java)
                    intent.putExtra("open_id", it.open_id)
                    intent.putExtra("union_id", it.union_id)
                    intent.putExtra("access_token", it.access_token)
                    // Unlike mobileLogin, this path does not finish, so the login screen stays
                    // underneath.
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Any String posted on the default EventBus lands here and is sent to wxIsReg as a code.
     */
    @Subscribe
    fun wxLogin(code: String) {
        loginModel.wxIsReg(code)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }
}
