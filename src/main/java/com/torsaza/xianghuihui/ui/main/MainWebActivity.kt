package com.torsaza.xianghuihui.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.blankj.utilcode.util.AppUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torsaza.xianghuihui.R
import com.torsaza.xianghuihui.databinding.ActivityMainWebBinding
import com.torsaza.xianghuihui.bean.OpenPhotoBean
import com.torsaza.xianghuihui.model.MainViewModel
import com.torsaza.xianghuihui.ui.BaseActivity
import com.torsaza.xianghuihui.ui.biopsy.BiopsyActivity
import com.torsaza.xianghuihui.util.JsHandler
import com.torsaza.xianghuihui.utils.SpHelper
import com.torsaza.xianghuihui.view.LoadingWaitDialog
import com.torsaza.xianghuihui.view.VersionDialog
import com.torsaza.xianghuihui.util.Sp
import java.security.SecureRandom
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The web shell of the signed-in user: the web site in a WebView (set up by WebBindingAdapter), a
 * version check that offers an update, and Back that goes back in the web history first. The page
 * calls the view model's jobs through bridge handlers; each result answers the page's call.
 */
class MainWebActivity : BaseActivity() {

    private lateinit var mBinding: ActivityMainWebBinding
    private lateinit var mViewModel: MainViewModel
    /** The page's waiting call of each result: face, faceSuccess, areas, area, user, photo. */
    private val calls = HashMap<String, CallBackFunction>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_web)
        mViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        addJsHandlers()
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
        mViewModel.biopsyBean.observe(this, Observer {
            answer("face", it)
            startActivity(Intent(this, BiopsyActivity::class.java))
        })
        mViewModel.sendSuccess.observe(this, Observer { answer("faceSuccess", it) })
        mViewModel.mAreaList.observe(this, Observer { answer("areas", it) })
        mViewModel.areaBean.observe(this, Observer { answer("area", it) })
        mViewModel.userData.observe(this, Observer { answer("user", it) })
        mViewModel.isOpenPhoto.observe(this, Observer {
            startActivityForResult(Intent(this, ImageGridActivity::class.java), PICK_PHOTOS)
        })
        mViewModel.getVersion(AppUtils.getAppVersionCode(), 1)
    }

    /** One bridge handler per job of the view model; a handler waiting for a result keeps the page's call. */
    private fun addJsHandlers() {
        val token = SpHelper.getToken()
        fun add(name: String, call: String?, job: (String?) -> Unit) {
            mViewModel.jsHandlers[name] = object : JsHandler {
                override fun OnHandler(data: String?, url: String?, function: CallBackFunction) {
                    call?.let { calls[it] = function }
                    job(data)
                }
            }
        }
        add("getFaceInfo", "face") { mViewModel.getFaceInfo(token) }
        add("faceSuccess", "faceSuccess") { mViewModel.sendFaceSuccess(token) }
        add("getAreaList", "areas") { mViewModel.getAreaList(token, it ?: "0") }
        add("bindArea", "area") { mViewModel.bindAreaInfo(token, it ?: "") }
        add("bindWx", "user") {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "weart" + java.lang.Long.toHexString(SecureRandom().nextLong())
            Sp.getSp(this, "user").put("wx_state", req.state)
            WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true).sendReq(req)
        }
        add("bindTb", "user") {
            AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
                override fun onSuccess(code: Int, accessToken: String, openId: String) {
                    mViewModel.bindTb(accessToken, openId)
                }

                override fun onFailure(code: Int, msg: String) {
                    answer("user", msg)
                }
            })
        }
        add("saveImages", null) {
            mViewModel.save(Gson().fromJson(it, Array<String>::class.java).toList(), this, LoadingWaitDialog(this))
        }
        add("openPhoto", "photo") { mViewModel.isOpenPhoto.value = OpenPhotoBean() }
        add("goBack", null) { mViewModel.goBack.value = true }
    }

    private fun answer(call: String, result: Any?) {
        calls.remove(call)?.onCallBack(Gson().toJson(result))
    }

    /** The WeChat code of a bind. */
    @Subscribe
    fun wxLogin(code: String) {
        mViewModel.bindWx(code)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_PHOTOS && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            val items = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
            answer("photo", items.map { it.path })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        mViewModel.goBack.value = true
    }

    companion object {
        private const val PICK_PHOTOS = 100
    }
}
