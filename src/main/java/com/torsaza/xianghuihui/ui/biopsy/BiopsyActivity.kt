/*
 * Runs a live face check for the logged-in user. On creation it asks BiopsyModel for verification
 * parameters using the saved token, and each value BiopsyModel.mBean publishes starts the face
 * verification SDK with those parameters. The SDK is driven in two stages: initSdk logs in first,
 * and only its onLoginSuccess callback calls startWbFaceVeirifySdk, so verification never starts
 * after a failed login. Every outcome ends in log lines and toasts only; nothing is handed back to
 * the model or stored.
 */
package com.torsaza.xianghuihui.ui.biopsy

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torsaza.xianghuihui.R
import com.torsaza.xianghuihui.ui.BaseActivity
import com.torsaza.xianghuihui.bean.BiopsyBean
import com.torsaza.xianghuihui.databinding.ActivityBiopsyBinding
import com.torsaza.xianghuihui.model.BiopsyModel
import com.torsaza.xianghuihui.utils.SpHelper
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus

class BiopsyActivity : BaseActivity() {

    private lateinit var mBind: ActivityBiopsyBinding
    private lateinit var mModel: BiopsyModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBind = DataBindingUtil.setContentView(this, R.layout.activity_biopsy)

        mModel = ViewModelProviders.of(this).get(BiopsyModel::class.java)

        // Without a saved token no request is made, so mBean never emits and the SDK is never
        // opened.
        SpHelper.getToken()?.let { mModel.getFaceInfo(it) }

        // Each value emitted while the activity is active starts a new initSdk round, so a
        // repeated emission opens verification again.
        mModel.mBean.observe(this, Observer { openCloudFaceService(it) })
    }

    private fun openCloudFaceService(bean: BiopsyBean) {
        // Options passed to the face verification SDK
        val bundle = Bundle()
        // The bean's fields go into the constructor by position, so swapping two String arguments
        // would still compile but send wrong values to the SDK.
        bundle.putSerializable(
            "inputData", WbCloudFaceVerifySdk.InputData(
                bean.face_id,
                bean.order_no,
                bean.app_id,
                bean.version,
                bean.nonce_str,
                bean.user_id,
                bean.sign,
                FaceVerifyStatus.Mode.ACT,
                bean.license
            )
        )
        // The SDK is told to show its own success page but not its failure page, so failures reach
        // the user only through the toasts in onFinish.
        bundle.putBoolean("showSuccessPage", true)
        bundle.putBoolean("showFailPage", false)
        bundle.putString("colorMode", "black")
        bundle.putBoolean("videoUpload", true)
        bundle.putBoolean("enableCloseEyes", false)
        bundle.putBoolean("playVoice", true)
        bundle.putString("compareType", "idCard")

        WbCloudFaceVerifySdk.getInstance().initSdk(this, bundle,
            object : WbCloudFaceVeirfyLoginListner {
                override fun onLoginSuccess() {
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(
                        this@BiopsyActivity, object : WbCloudFaceVeirfyResultListener {
                            override fun onFinish(result: WbFaceVerifyResult?) {
                                // A null result is only logged, and the user sees no message at
                                // all.
                                if (result == null) {
                                    Log.e("cxz", "sdk返回结果为空！")
                                    return
                                }
                                if (result.isSuccess) {
                                    Toast.makeText(this@BiopsyActivity, "刷脸成功", Toast.LENGTH_SHORT)
                                        .show()
                                } else {
                                    val error = result.error
                                    // A failed result without an error object is only logged, with
                                    // no toast.
                                    if (error != null) {
                                        Log.d(
                                            "cxz",
                                            "刷脸失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason()
                                        )
                                        // Only failures from the compare-server domain log
                                        // liveRate and similarity; other failures do not print
                                        // those values.
                                        if (error.getDomain() == "WBFaceErrorDomainCompareServer") {
                                            Log.d(
                                                "cxz",
                                                "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity()
                                            )
                                        }
                                        // A long toast is used so that the SDK's failure
                                        // description stays on screen long enough to read.
                                        val errorMsg = "刷脸失败!" + error.getDesc()
                                        Toast.makeText(
                                            this@BiopsyActivity, errorMsg, Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        Log.e("cxz", "sdk返回error为空！")
                                    }
                                }
                            }
                        })
                }

                override fun onLoginFailed(error: WbFaceError) {
                    Log.e("cxz", "onLoginFailed!")
                    Log.e(
                        "cxz",
                        "登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason()
                    )
                    // Parameter errors get their own message, which separates bad values in the
                    // bean from other login failures.
                    if (error.getDomain() == "WBFaceErrorDomainParams") {
                        Toast.makeText(
                            this@BiopsyActivity, "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this@BiopsyActivity,
                            "登录刷脸sdk失败！" + error.getDesc(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }
}
