package com.torsaza.xianghuihui.view

import android.app.Dialog
import android.content.Context
import com.torsaza.xianghuihui.R

/**
 * A small "please wait" dialog (the loading image) shown while the Kotlin screens work; it cannot
 * be cancelled, the caller dismisses it.
 */
class LoadingWaitDialog(context: Context) : Dialog(context, R.style.MyDialogLoading) {
    init {
        setContentView(R.layout.dialog_animation_loading)
        setCancelable(false)
    }
}
