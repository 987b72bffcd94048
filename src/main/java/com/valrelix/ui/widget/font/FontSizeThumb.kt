/*
 * Models the draggable knob of a horizontal slider, holding its position, a pressed flag and its
 * drawing resources. The constructor fixes the vertical center at the track's y and starts the
 * horizontal center at half the bitmap width; after that only setCenterX moves it. A caller
 * hit-tests a touch with containsPoint, calls press or release, updates the x with setCenterX, and
 * then calls draw. draw paints the bitmap centered on the current point, or a filled circle in the
 * normal or pressed paint.
 */
package com.valrelix.ui.widget.font

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue

class FontSizeThumb(context: Context, trackY: Float,
                    normalColor: Int, pressedColor: Int,
                    radius: Float, thumbImageNormal: Bitmap
) {
    private var radius: Float = 0.toFloat() // 圆点半径
    val imageHalfWidth: Float
    val imageHalfHeight: Float
    private val pressedImageHalfWidth: Float
    private val pressedImageHalfHeight: Float

    private var centerX: Float = 0.toFloat() // x, 视图坐标系
    private val centerY: Float // y, 视图坐标系
    private val touchRadius: Float // 触摸响应半径，视图坐标系

    private var normalColor: Int = 0
    private var pressedColor: Int = 0

    private var normalPaint: Paint? = null
    private var pressedPaint: Paint? = null

    private var pressed: Boolean = false
    val isPressed: Boolean
        get() = this.pressed

    private val thumbImage: Bitmap
    private var useImage: Boolean = false

    init {
        var res: Resources = context.resources
        this.thumbImage = thumbImageNormal
        if (thumbImageNormal != null) {
            this.useImage = true
        } else {
            this.useImage = false
            // Sizes are given in dp and converted to pixels here; -1 selects the 8dp default.
            if (radius == -1f)
                this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, res.displayMetrics)
            else
                this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, res.displayMetrics)

            this.normalColor = normalColor
            // -1 selects the default color for both the normal and the pressed color.
            if (this.normalColor == -1) this.normalColor = 0xff33b5e5.toInt()
            this.pressedColor = pressedColor
            if (this.pressedColor == -1) this.pressedColor = 0xff33b5e5.toInt()

            this.normalPaint = Paint()
            normalPaint!!.color = this.normalColor
            normalPaint!!.isAntiAlias = true

            this.pressedPaint = Paint()
            pressedPaint!!.color = this.pressedColor
            pressedPaint!!.isAntiAlias = true
        }

        this.imageHalfWidth = this.thumbImage.width / 2f
        this.imageHalfHeight = this.thumbImage.height / 2f
        // The pressed half-sizes come from the same bitmap, so a pressed thumb is drawn in exactly
        // the same spot as a normal one.
        this.pressedImageHalfWidth = this.thumbImage.width / 2f
        this.pressedImageHalfHeight = this.thumbImage.height / 2f

        // This reads the constructor's radius argument, not the converted field. With radius 8,
        // max(24, 8) is 24dp, which is 48px at density 2; a -1 radius also gives 24dp.
        this.touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.max(24f, radius).toInt().toFloat(), res.displayMetrics)
        this.centerX = this.imageHalfWidth
        this.centerY = trackY
    }

    fun press() {
        this.pressed = true
    }

    fun release() {
        this.pressed = false
    }

    fun setCenterX(centerX: Float) {
        this.centerX = centerX
    }

    fun getCenterX(): Float {
        return this.centerX
    }

    /**
     * The hit area is a square of half-side touchRadius around the center, not a circle: with
     * touchRadius 48, a touch 40px right and 40px down still counts.
     */
    fun containsPoint(x: Float, y: Float): Boolean {
        return Math.abs(x - this.centerX) <= this.touchRadius && Math.abs(y - this.centerY) <= this.touchRadius
    }

    fun draw(canvas: Canvas) {
        if (this.useImage) {
            val img: Bitmap= this.thumbImage
            if (this.pressed) {
                canvas.drawBitmap(img,
                        this.centerX - this.pressedImageHalfWidth,
                        this.centerY - this.pressedImageHalfHeight,
                        null)
            } else {
                canvas.drawBitmap(img,
                        this.centerX - this.imageHalfWidth,
                        this.centerY - this.imageHalfHeight,
                        null)
            }
        } else {
            if (this.pressed)
                canvas.drawCircle(this.centerX, this.centerY, this.radius, this.pressedPaint!!)
            else
                canvas.drawCircle(this.centerX, this.centerY, this.radius, this.normalPaint!!)
        }
    }

    companion object
}
