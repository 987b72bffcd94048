/*
 * Blocking tip dialog: it inflates a fixed layout sized to the given width and height, paints a
 * rounded card background, shows the tip and routes the confirm button to the caller's listener.
 */
package com.valrelix.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valrelix.ui.R

class TipDialog(context: Context,
                tip: String,
                positiveBtnListener: View.OnClickListener,
                width: Int, height: Int) : Dialog(context) {

    /**
     * Back and outside touches are disabled, and nothing here dismisses the dialog, so
     * positiveBtnListener must close it.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Inflated without a parent, so explicit centred layout params are passed to
        // setContentView.
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_dialog_tip, null)
        setContentView(contentView, FrameLayout.LayoutParams(width, height, Gravity.CENTER))

        val bgDrawable = GradientDrawable()
        bgDrawable.setColor(context.resources.getColor(R.color.card_color_02))
        bgDrawable.cornerRadius = context.resources.getDimensionPixelSize(R.dimen.dp_4).toFloat()
        contentView.background = bgDrawable
        val tipTv: TextView = findViewById(R.id.tv_tip)
        tipTv.text = tip
        val confirmTv: TextView = findViewById(R.id.tv_confirm)
        confirmTv.setOnClickListener(TipClickDelegate(positiveBtnListener))
    }

    /**
     * Only forwards clicks to the wrapped listener.
     */
    private class TipClickDelegate(private val listener: View.OnClickListener) : View.OnClickListener {

        override fun onClick(v: View) {
            listener.onClick(v)
        }
    }
}
