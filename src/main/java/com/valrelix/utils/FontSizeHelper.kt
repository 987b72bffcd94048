/*
 * Changes a TextView's pixel text size by an offset chosen from the stored fontSize setting, added
 * to a base size the caller supplies.
 */
package com.valrelix.utils

import android.content.Context
import android.util.TypedValue
import android.widget.TextView

import com.prirenix.app000004.R
import com.prirenix.app000004.config.SettingsManager

object FontSizeHelper {

    /**
     * 按照设置的字体大小调整字体大小
     *
     * @param defaultSize 默认的字体大小
     */
    @JvmStatic
    fun applyFontSize(context: Context, textView: TextView, defaultSize: Float) {

        var fontOffset = 0
        // Values 0 to 5 map to the offsets below. 1, the default when unset, adds nothing, and any
        // other value also leaves the offset at 0.
        when (SettingsManager.getInstance(context).getInt("fontSize", 1)) {
            0 -> fontOffset = -context.resources.getDimensionPixelSize(R.dimen.dp_1)
            1 -> fontOffset = 0
            2 -> fontOffset = context.resources.getDimensionPixelSize(R.dimen.dp_1)
            3 -> fontOffset = context.resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_2)
            4 -> fontOffset = context.resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_3)
            5 -> fontOffset = context.resources.getDimensionPixelSize(R.dimen.dp_4)
        }
        val fontSize = defaultSize + fontOffset
        // This skips setTextSize when the size is unchanged; FontSizeTextView calls this from
        // onDraw.
        if (textView.textSize != fontSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        }

    }
}
