/*
 * Holds a screen's observable state and starts its network requests; each request method hands one
 * of its LiveData holders to a CustomNet call. It also downloads images with Glide on an io
 * thread, copies them into public external storage on the main thread, and asks the media scanner
 * to index each copy. initPermission gates the QR path by checking or requesting write-storage
 * permission before the private save, which launches one of two chat apps after copying. The list
 * save shows a loading dialog and dismisses it on completion or error. Both save paths rely on
 * copy rethrowing failures.
 */
package com.torsaza.xianghuihui.model

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.torsaza.xianghuihui.bean.AreaBean
import com.torsaza.xianghuihui.bean.BiopsyBean
import com.torsaza.xianghuihui.bean.OpenPhotoBean
import com.torsaza.xianghuihui.bean.UserBean
import com.torsaza.xianghuihui.bean.VersionBean
import com.torsaza.xianghuihui.depository.CustomNet
import com.torsaza.xianghuihui.util.JsHandler
import com.torsaza.xianghuihui.view.LoadingWaitDialog

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class MainViewModel : ViewModel() {

    var progressVisibility: ObservableBoolean = ObservableBoolean()
    var progress: ObservableInt = ObservableInt()

    var versionData: UnPeekLiveData<VersionBean> = UnPeekLiveData()
    var userData: UnPeekLiveData<UserBean> = UnPeekLiveData()
    var isOpenPhoto: UnPeekLiveData<OpenPhotoBean> = UnPeekLiveData()

    var goBack: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * Each of these holders is the argument passed to its request method's CustomNet call below,
     * to carry that request's result.
     */
    var biopsyBean: MediatorLiveData<BiopsyBean> = MediatorLiveData()
    var areaBean: MediatorLiveData<AreaBean> = MediatorLiveData()
    var mAreaList: MediatorLiveData<List<AreaBean>> = MediatorLiveData()

    var sendSuccess: MediatorLiveData<String> = MediatorLiveData()

    /** The page's bridge handlers by name, registered where the web view is set up. */
    val jsHandlers = LinkedHashMap<String, JsHandler>()

    /**
     * A null from getInstance() makes the safe call skip the request, leaving the holder as it
     * was; the same holds for every request method below.
     */
    fun getFaceInfo(token: String) {
        CustomNet().getInstance()?.getFaceInfo(token, biopsyBean)
    }

    fun bindAreaInfo(token: String, areaCode: String) {
        CustomNet().getInstance()?.bindAreaInfo(token, areaCode, areaBean)
    }

    fun getAreaList(token: String, areaCode: String) {
        CustomNet().getInstance()?.getAreaList(token, areaCode, mAreaList)
    }

    fun sendFaceSuccess(token: String) {
        CustomNet().getInstance()?.sendFaceSuccess(token, sendSuccess)
    }

    fun getVersion(versionCode: Int, type: Int) {
        CustomNet().getInstance()?.getVersion(versionData, versionCode, type)
    }

    fun bindWx(code: String) {
        CustomNet().getInstance()?.bindWx(userData, code)
    }

    fun bindTb(session: String, openId: String) {
        CustomNet().getInstance()?.bindTb(userData, session, openId)
    }

    fun initPermission(url: String, context: Context, flag: Int) {
        // Runtime permissions exist from API 23 (M). Below that the install-time grant is enough,
        // so save runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                save(url, context, flag)
            } else {
                // Asks the user for permission. The save runs only from onGranted, so on denial
                // nothing is downloaded and only a toast is shown.
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            save(url, context, flag)
                        }

                        override fun onDenied() {
                            ToastUtils.showShort("您拒绝了相关权限")
                        }
                    })
                    .request()
            }
        } else {
            save(url, context, flag)
        }
    }

    /**
     * 将二维码图片保存到本地，然后启动微信或QQ
     */
    private fun save(url: String?, context: Context, flag: Int) {
        //rxjava 方式下载二维码到本地
        if (TextUtils.isEmpty(url)) {
            // An empty or null url returns silently, with no toast.
            return
        }
        // Glide's get() blocks until the file is cached, so subscribeOn(io) keeps it off the main
        // thread. Copying and launching then run on the main thread via observeOn.
        Observable.create(ObservableOnSubscribe<File> { emitter ->
            val file = Glide.with(context).load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            emitter.onNext(file)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { file ->
                //复制到 business_qr_img 目录，作为资源给分享使用
                val root = Environment.getExternalStorageDirectory()
                // Each share image gets a new name from the current millis, so earlier images stay
                // in this folder.
                val dir = File(root, "business_qr_img")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val fileName = System.currentTimeMillis().toString() + ".jpg"
                val target = File(dir, fileName)
                // A failed copy() throws, so the broadcast and app launch below don't run.
                copy(file, target)
                //通知图库更新
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(target.path))
                    )
                )
                // flag 0 picks com.tencent.mm; any other value, such as 1, picks
                // com.tencent.mobileqq. The same flag chooses the not-installed toast.
                val appPackage = if (flag == 0) "com.tencent.mm" else "com.tencent.mobileqq"
                // This returns null when the package is not installed: the user is told so.
                val intent = context.packageManager.getLaunchIntentForPackage(appPackage)
                if (intent == null) {
                    ToastUtils.showShort(if (flag == 0) "未安装微信" else "未安装QQ")
                    return@Consumer
                }
                // A fresh MAIN/LAUNCHER intent takes only the component of the package's launch
                // intent. FLAG_ACTIVITY_NEW_TASK is needed because context need not be an
                // Activity.
                val launchIntent = Intent(Intent.ACTION_MAIN)
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                launchIntent.component = intent?.component
                context.startActivity(launchIntent)
            }, Consumer { throwable -> ToastUtils.showShort(throwable?.message) })
    }

    /**
     * 保存图片
     */
    fun save(urls: List<String>, context: Context, dialog: LoadingWaitDialog) {
        // With no urls the dialog is never shown, so nothing has to dismiss it.
        if (urls.isEmpty()) {
            ToastUtils.showShort("保存图片地址为空")
            return
        }
        dialog.show()
        // Counts images copied so far. It is read and incremented only in onNext, on the main
        // thread.
        var saved = 0
        //rxjava 方式下载到本地
        Observable.fromIterable(urls)
            .flatMap { url -> Observable.just(Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<File?> { file ->
                    val root = Environment.getExternalStorageDirectory()
                    val dir = File(root, "xhh_img")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    // The counter suffix keeps names unique when several copies land in the same
                    // millisecond, e.g. <millis>_0.jpg then <millis>_1.jpg.
                    val fileName = System.currentTimeMillis().toString() + "_" + saved++ + ".jpg"
                    val target = File(dir, fileName)
                    copy(file, target)
                    //通知图库更新
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(File(target.path))
                        )
                    )
                },
                Consumer<Throwable> { throwable ->
                    dialog.dismiss()
                    // Failures from a download, or from copy rethrowing inside onNext, end the
                    // stream here. Images already copied stay on disk.
                    ToastUtils.showShort(throwable?.message)
                },
                Action {
                    // Reached only after every url was downloaded and copied.
                    dialog.dismiss()
                    ToastUtils.showShort("图片保存成功")
                })
    }


    /**
     * 复制
     */
    fun copy(source: File?, target: File?) {
        var fileInputStream: FileInputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            // A null or unreadable source throws here, leaving target absent or partial.
            fileInputStream = FileInputStream(source)
            // FileOutputStream creates or truncates target. Its parent folder must exist, so both
            // callers run mkdirs first.
            fileOutputStream = FileOutputStream(target)
            // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
            val buffer = ByteArray(1024)
            var length = fileInputStream.read(buffer)
            while (length > 0) {
                fileOutputStream.write(buffer, 0, length)
                length = fileInputStream.read(buffer)
            }
        } catch (e: Exception) {
            // The failure reaches the caller's error consumer.
            e.printStackTrace()
            throw e
        } finally {
            // Each stream is closed only if it was opened. A close failure is printed and not
            // rethrown, so the original exception from the catch block still propagates.
            try {
                if (null != fileInputStream) {
                    fileInputStream.close()
                }
                if (null != fileOutputStream) {
                    fileOutputStream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

}
