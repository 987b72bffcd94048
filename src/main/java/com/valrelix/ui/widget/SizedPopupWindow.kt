/*
 * Works like the full-screen popup, but the caller gives the width and height and outside touches
 * are enabled. Together with the background drawable, this lets a touch outside the window dismiss
 * it.
 */
package com.valrelix.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow

class SizedPopupWindow(contentView: View, width: Int, height: Int, backgroundColor: String) : PopupWindow(contentView,
    width, height){
  init {
    this.setBackgroundDrawable(ColorDrawable(Color.parseColor(backgroundColor)))
    this.isTouchable = true
    this.isFocusable = true
    this.isOutsideTouchable = true
  }

  /**
   * The keyboard is hidden first, while the content view is still attached and its window token is
   * available.
   */
  override fun dismiss() {
    val imm = contentView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(contentView.windowToken, 0)
    super.dismiss()
  }
}
