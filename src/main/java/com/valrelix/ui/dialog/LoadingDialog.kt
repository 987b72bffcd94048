/*
 * Dialog in the valrelix progress style that shows the given layout and closes on back press or
 * outside touch.
 */
package com.valrelix.ui.dialog

import android.app.Dialog
import android.content.Context
import com.valrelix.ui.R

/**
 * 使用自定义布局、可点击外部关闭的弹框
 */
class LoadingDialog(context: Context, layoutResID: Int) :
    Dialog(context, R.style.valrelix_progress_dialog) {

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(layoutResID)
    }
}
