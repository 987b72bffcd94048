/*
 * A text view that applies the stored font-size offset each time it draws and sets its own height
 * from its laid-out lines. Each constructor records the text size the superclass resolved as the
 * base. Every onDraw then works from that fixed base, so offsets never add up across draws.
 */
package com.valrelix.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.valrelix.utils.FontSizeHelper

import kotlin.properties.Delegates

class FontSizeTextView : AppCompatTextView {

    private var mDefaultFontSize: Float by Delegates.notNull()

    constructor(context: Context) : super(context){
        mDefaultFontSize = textSize
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        mDefaultFontSize = textSize
    }

    constructor(context: Context, attributeSet: AttributeSet, defstyle: Int) : super(context, attributeSet, defstyle){
        mDefaultFontSize = textSize
    }

    override fun onDraw(canvas: Canvas){
        FontSizeHelper.applyFontSize(context, this, mDefaultFontSize)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if(layout != null){
            // Height is padding plus lineCount times lineHeight; until a layout exists, the
            // superclass measurement stands.
            val height = paddingBottom + paddingTop + layout.lineCount * lineHeight
            setMeasuredDimension(measuredWidth, height)
        }
    }
}
