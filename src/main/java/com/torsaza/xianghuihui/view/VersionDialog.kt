/*
 * Shows an app-update prompt filled from a VersionBean; the update button passes the download URL
 * to any app handling ACTION_VIEW. The view is inflated and wired in the constructor, so initData
 * must be called afterwards to fill the text and apply force-update rules. Until then, update
 * clicks do nothing. With force_update 1 the close icon is hidden.
 */
package com.torsaza.xianghuihui.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.torsaza.xianghuihui.R
import com.torsaza.xianghuihui.bean.VersionBean
import com.torsaza.xianghuihui.databinding.DialogVersionBinding

class VersionDialog(private val mContext: Context) : Dialog(mContext, R.style.NoticeDialog) {
    private lateinit var versionBean: VersionBean
    private lateinit var mBinding: DialogVersionBinding

    init {
        initView()
    }

    private fun initView() {
        mBinding =
            DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_version, null, false)

        mBinding.updateBtn.run {
            setOnClickListener {
                // Only download once initData has supplied the version info
                if (::versionBean.isInitialized) {
                    startDownLoad(versionBean.download_url)
                }
            }
        }
        mBinding.delIv.setOnClickListener {
            dismiss()
        }
        // Lets the release-notes text view scroll by touch, so long notes stay readable.
        mBinding.updateInfoTv.movementMethod = ScrollingMovementMethod.getInstance()
        setContentView(mBinding.root)
    }

    fun initData(versionBean: VersionBean) {
        this.versionBean = versionBean
        mBinding.versionNameTv.text = versionBean.version_name + "版本更新"
        mBinding.updateInfoTv.text = versionBean.version_content
        mBinding.delIv.visibility = if (versionBean.force_update == 1) View.GONE else View.VISIBLE
        // Only 0 allows dismissal by back key or outside tap; a value such as 2 keeps the close
        // icon visible but blocks both.
        setCancelable(versionBean.force_update == 0)
        setCanceledOnTouchOutside(versionBean.force_update == 0)
    }

    private fun startDownLoad(downloadUrl: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(downloadUrl)
        mContext.startActivity(intent)
    }

}
