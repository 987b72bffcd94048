/*
 * Draws the line and tick marks of a font-size slider and maps thumb positions to tick indices.
 * The constructor derives all the geometry once. It insets the track at both ends by half the
 * width of the glyph 小 so the end labels fit, then splits it into segmentCount - 1 equal segments.
 * indexOfThumb and getThumbX snap a thumb's x to the nearest tick, and setSelectedIndex picks
 * which label draw renders bold.
 */
package com.valrelix.ui.widget.font

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue

import com.valrelix.ui.R

class FontSizeTrack(context: Context, startx: Float, trackY: Float,
                    trackLength: Float, segmentCount: Int,
                    tickLength: Float, lineStrokeWidth: Float,
                    lineColor: Int, fontSize: Float,
                    fontColor: Int, fontPadding: Float
) {
    private val context: Context = context
    private var selectedIndex: Int = 0

    private val linePaint: Paint
    private val textPaint: Paint
    private val textBaseline: Float // 相对于底部的相对值
    private val charHalfWidth: Float
    val startX: Float
    val trackLength: Float
    val endX: Float
    private var trackY: Float

    private var segmentCount: Int
    private var segmentWidth: Float

    private var tickLength: Float
    private var tickTop: Float
    private var tickBottom: Float

    init {
        this.linePaint = Paint()
        this.textPaint = Paint()
        this.textPaint.textSize = fontSize
        this.textPaint.color = fontColor
        this.textPaint.isAntiAlias = true
        // COMPLEX_UNIT_PX returns fontSize unchanged, so the text sits one font size plus half the
        // padding above the tick bottom.
        this.textBaseline = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fontSize, context.resources.displayMetrics) + fontPadding / 2
        this.charHalfWidth = this.textPaint.measureText("小") / 2

        this.startX = startx + charHalfWidth
        this.trackLength = trackLength - 2 * charHalfWidth
        this.endX = this.startX + this.trackLength
        this.trackY = trackY
        // Stored as the number of intervals, one less than the tick count: 6 with a 500px usable
        // track gives 5 segments of 100px.
        this.segmentCount = segmentCount - 1
        this.segmentWidth = this.trackLength / this.segmentCount

        this.tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickLength, context.resources.displayMetrics)
        this.tickTop = this.trackY - this.tickLength
        this.tickBottom = this.trackY

        this.linePaint.color = lineColor
        this.linePaint.strokeWidth = lineStrokeWidth
        this.linePaint.isAntiAlias = true
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun indexOfThumb(thumb: FontSizeThumb): Int {
        // Adding half a segment before truncating rounds to the nearest tick: with startX 20 and
        // segmentWidth 100, a center at 169 gives (149 + 50) / 100 = 1.99, index 1.
        return ((thumb.getCenterX() - this.startX + this.segmentWidth / 2) / this.segmentWidth).toInt()
    }

    fun getThumbX(thumb: FontSizeThumb): Float {
        val index: Int = this.indexOfThumb(thumb)
        return this.startX + index * this.segmentWidth
    }

    private fun drawTicks(canvas: Canvas) {
        for (i in 0..this.segmentCount) {
            val tickX: Float = this.startX + i * this.segmentWidth
            canvas.drawLine(tickX, this.tickTop, tickX, this.tickBottom, this.linePaint)

            if (this.selectedIndex == i) {
                // Replaces the fontColor passed to the constructor each time a tick is drawn.
                this.textPaint.color = context.resources.getColor(R.color.text_color_gray_01)
                this.textPaint.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                this.textPaint.color = context.resources.getColor(R.color.text_color_gray_02)
                this.textPaint.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            // Only ticks 0, 1 and the last get labels; with a single interval, index 1 is also the
            // last and shows 标准 because that check comes first.
            if (i == 0) {
                canvas.drawText("小", tickX - this.charHalfWidth, tickBottom - this.textBaseline, textPaint)
            } else if (i == 1) {
                // Shifted left by a full glyph width so the two-character label centers on the
                // tick.
                canvas.drawText("标准", tickX - 2 * this.charHalfWidth, tickBottom - this.textBaseline, textPaint)
            } else if (i == this.segmentCount) {
                canvas.drawText("大", this.endX - this.charHalfWidth, tickBottom - this.textBaseline, textPaint)
            }
        }
    }

    fun draw(canvas: Canvas) {
        canvas.drawLine(this.startX, this.trackY, this.endX, this.trackY, this.linePaint)
        this.drawTicks(canvas)
    }

}
