/*
 * A focusable, touchable PopupWindow that fills its parent in both directions over a solid
 * background colour. The colour comes from a string, and Color.parseColor throws
 * IllegalArgumentException for a string it cannot parse.
 */
package com.valrelix.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow

class FullScreenPopupWindow(contentView: View, backgroundColor: String) : PopupWindow(contentView,
    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) {
  init {
    this.setBackgroundDrawable(ColorDrawable(Color.parseColor(backgroundColor)))
    this.isTouchable = true
    this.isFocusable = true
  }

  /**
   * Hides any soft keyboard the focusable popup opened, using the content view's window token,
   * before the window closes.
   */
  override fun dismiss() {
    val imm = contentView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(contentView.windowToken, 0)
    super.dismiss()
  }

}
