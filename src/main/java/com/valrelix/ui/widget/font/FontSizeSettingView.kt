/*
 * A horizontal slider that picks one of tickCount discrete positions, drawn as a FontSizeTrack
 * with a draggable FontSizeThumb on it. Attributes are read once in the constructor. onSizeChanged
 * rebuilds the thumb and track from the new size and places the thumb for the stored thumbIndex,
 * and onDraw draws the track and then the thumb at the x the track gives. Touch events press, drag
 * and release the thumb, and each step asks the track for the thumb's index. thumbIndex is the
 * shared state that survives rebuilds, and the listener hears each change to it.
 */
package com.valrelix.ui.widget.font

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import com.valrelix.ui.R

/**字号大小设置View **/
class FontSizeSettingView : View {
  /**
   * Number of positions, kept above 1 by readAttributes; indices run from 0 to tickCount - 1, and
   * tickCount - 1 is used as a divisor.
   */
  private var tickCount = 3
  private var tickHeight = 3f
  private var barWeight = 3f
  private var barColor = Color.LTGRAY
  /**
   * Stays -1 when no attribute is given; until a thumb exists it stands in for the thumb's
   * half-height.
   */
  private var thumbRadius = -1f
  private var mThumbImage = -1
  private var thumbIndex: Int = 0
  private var thumbColor = -1
  private var labelSize = -1f
  private var labelColor = -1
  private var paddingSpace: Float = 0f
  private var initialLayout = true
  private var track: FontSizeTrack? = null
  private var thumb: FontSizeThumb? = null
  /**
   * The x where the track starts; it falls back to the thumb's half width, then 0, before the
   * track is built.
   */
  private val marginLeft: Float
    get() {
      return if (track != null) {
        track!!.startX
      }else if (thumb != null){
        thumb!!.imageHalfWidth
      }else{
        0f
      }
    }
  /**
   * The fallback width minus both margins equals the track length that onSizeChanged builds, w - 2
   * * half width.
   */
  private val barLength: Float
    get() {
      return if (track != null) {
        track!!.trackLength
      }else{
        width-2*marginLeft
      }
    }
  //监听器
  var mFontSizeChangeListener: OnFontSizeChangeListener? = null

  // 监听字号变化
  interface OnFontSizeChangeListener {
    fun onFontSizeChanged(fontSizeIndex: Int)
  }

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    readAttributes(context, attrs)
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?) {
    val a = context.obtainStyledAttributes(attrs, R.styleable.FontSizeSettingView, 0, 0)
    try {
      val tempTickCount = a.getInteger(R.styleable.FontSizeSettingView_tickCount, 3)
      if (isValidTickCount(tempTickCount)) {
        this.tickCount = tempTickCount
      }
      tickHeight = a.getDimension(R.styleable.FontSizeSettingView_tickHeight, 3f)
      barWeight = a.getDimension(R.styleable.FontSizeSettingView_barWeight, 3f)
      barColor = a.getColor(R.styleable.FontSizeSettingView_barColor, Color.LTGRAY)

      //滑动圆点变量
      thumbRadius = a.getDimension(R.styleable.FontSizeSettingView_thumbRadius, -1f)
      mThumbImage = a.getResourceId(R.styleable.FontSizeSettingView_thumbImage, R.drawable.font_bar_thumb)
      thumbColor = a.getResourceId(R.styleable.FontSizeSettingView_thumbColor, R.color.red_theme)

      //提示文字变量
      labelSize = a.getDimension(R.styleable.FontSizeSettingView_labelSize, resources.getDimension(R.dimen.font_24))
      labelColor = a.getColor(R.styleable.FontSizeSettingView_labelColor, resources.getColor(R.color.text_color_gray_02))
      paddingSpace = a.getDimension(R.styleable.FontSizeSettingView_paddingSpace, resources.getDimension(R.dimen.font_24))
    } finally {
      a.recycle()
    }
  }

  /**
   * The track gets the selected index and is drawn first; the thumb's centre is then reset from
   * the track and the thumb is drawn over it.
   */
  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    if (canvas != null) {
      track?.let {
        it.setSelectedIndex(thumbIndex)
        //刷新横线
        it.draw(canvas)
        thumb?.setCenterX(it.getThumbX(thumb!!))
      }
      thumb?.draw(canvas)
    }
  }

  /**
   * Width is taken as offered. For height, AT_MOST uses the smaller of the minimum and the limit,
   * and UNSPECIFIED uses the minimum.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
    val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
    var measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
    var measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec)
    // Height for the thumb, padding above and below, and the label, whose size is already in pixels.
    // Example: half-height 20, padding 12, label 24 gives 40 + 24 + 24 = 88.
    val minHeight = (thumb?.imageHalfHeight ?: thumbRadius)*2 + paddingSpace*2 + labelSize
    when (heightMode) {
      View.MeasureSpec.EXACTLY -> {
        measuredHeight = measuredHeight
      }
      View.MeasureSpec.AT_MOST -> {
        measuredHeight = Math.min(minHeight.toInt(), measuredHeight)
      }
      View.MeasureSpec.UNSPECIFIED -> {
        measuredHeight = minHeight.toInt()
      }
    }
    setMeasuredDimension(measuredWidth, measuredHeight)
  }

  /**
   * Runs on every size change and replaces both thumb and track. The track centre is computed
   * before the new thumb is assigned, so the first layout uses thumbRadius in place of the thumb's
   * half-height.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    val ctx = context
    val trackYCenter = computeTrackCenterY(h)
    //初始化thumb
    thumb = FontSizeThumb(ctx, trackYCenter, thumbColor, thumbColor, thumbRadius, toBitmap(resources.getDrawable(mThumbImage)))
    thumb?.let {
      //初始化track
      track = FontSizeTrack(ctx, it.imageHalfWidth, trackYCenter, w - it.imageHalfWidth*2,
              tickCount, tickHeight, barWeight, barColor, labelSize, labelColor, paddingSpace)
      // Example: width 400, half width 20, tickCount 5 and index 2 give 20 + 2/4 * 360 = 200.
      it.setCenterX(track!!.startX + thumbIndex.toFloat() / (tickCount - 1) * (w - 2*it.imageHalfWidth))
      // The listener fires here only when the track reports a different index for the repositioned
      // thumb.
      val newIndex = track!!.indexOfThumb(it)
      if (newIndex != thumbIndex){
        thumbIndex = newIndex
        mFontSizeChangeListener?.onFontSizeChanged(thumbIndex)
      }
    }
  }

  /**
   * Returns false while disabled, so the events go elsewhere. During a move the parent is kept
   * from intercepting, so a scrolling container cannot take over the drag; up and cancel hand
   * control back.
   */
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    if (!isEnabled) {
      return false
    }

    when (event!!.action) {
      MotionEvent.ACTION_DOWN -> pressThumbAt(event.x, event.y)
      MotionEvent.ACTION_MOVE -> {
        dragThumbTo(event.x)
        parent.requestDisallowInterceptTouchEvent(true)
      }
      MotionEvent.ACTION_UP -> {
        parent.requestDisallowInterceptTouchEvent(false)
        releaseThumbAt(event.x, event.y)
      }
      MotionEvent.ACTION_CANCEL -> {
        parent.requestDisallowInterceptTouchEvent(false)
        releaseThumbAt(event.x, event.y)
      }
      else -> return false
    }

    return true
  }

  /**
   * Throws for an index outside 0 to tickCount - 1. Otherwise it rebuilds the thumb at that index
   * and notifies the listener even when the index is unchanged.
   */
  fun setThumbIndex(index: Int) {
    if (isIndexOutOfRange(index)) {
      throw IllegalArgumentException("A thumb index is out of bounds."+ " Check that it is between 0 and mTickCount - 1")
    }

    if (initialLayout) {
      initialLayout = false
    }
    thumbIndex = index
    initThumb()
    mFontSizeChangeListener?.onFontSizeChanged(index)
    invalidate()
    requestLayout()
  }

  /**
   * Example: height 88, padding 24 and half-height 20 put the centre at 88 - 24 - 20 = 44.
   */
  private fun computeTrackCenterY(viewHeight: Int): Float {
    return  (viewHeight.toFloat() - paddingSpace) - (thumb?.imageHalfHeight ?: thumbRadius)
  }

  private fun pressThumbAt(xPos: Float, yPos: Float) {
    // A drag starts only when the touch lands inside a thumb that is not already pressed.
    if (thumb != null && thumb!!.isPressed.not()  && thumb!!.containsPoint(xPos, yPos)) {
      startDrag(thumb!!)
    }
  }

  private fun startDrag(thumb: FontSizeThumb) {
    if (initialLayout) {
      initialLayout = false
    }
    thumb.press()
    invalidate()
  }

  /**
   * After a drag, the thumb is released at the x the track gives for it. After a tap elsewhere,
   * the thumb first jumps to the tap x, and the listener fires only if the index changed.
   */
  private fun releaseThumbAt(xPos: Float, yPos: Float) {
    thumb?.let {
      if (it.isPressed) {
        endDrag(it)
      }else{
        if (Math.abs(it.getCenterX() - xPos) > 0) {
          it.setCenterX(xPos)
          endDrag(it)
        }
        val newIndex = track?.indexOfThumb(it) ?: 0
        if (newIndex != thumbIndex){
          mFontSizeChangeListener?.onFontSizeChanged(newIndex)
          thumbIndex = newIndex
        }
      }
    }
  }

  /**
   * The thumb moves only while pressed, but the index is checked on every move event.
   */
  private fun dragThumbTo(xPos: Float) {
    thumb?.let {
      if (it.isPressed) {
        moveThumbTo(it, xPos)
      }
      val newIndex = track?.indexOfThumb(it) ?: 0
      if (newIndex != thumbIndex){
        mFontSizeChangeListener?.onFontSizeChanged(newIndex)
        thumbIndex = newIndex
      }
    }
  }

  private fun initThumb() {
    val ctx = context
    // This is the same position formula as onSizeChanged, using marginLeft and barLength so it
    // also works before the track exists.
    thumb = FontSizeThumb(ctx, computeTrackCenterY(height), thumbColor, thumbColor, thumbRadius, toBitmap(resources.getDrawable(mThumbImage)))
    if (thumb != null){
      thumb!!.setCenterX(marginLeft+ thumbIndex.toFloat() / (tickCount - 1) * barLength)
      // Has no effect until a track exists, so before the first layout the thumb keeps the
      // computed x.
      endDrag(thumb!!)
    }
    invalidate()
  }

  /**
   * Renders the drawable at its intrinsic size, using RGB_565 when it reports itself opaque and
   * ARGB_8888 otherwise. The image must have a positive intrinsic size, because createBitmap
   * rejects non-positive dimensions.
   */
  private fun toBitmap(drawable: Drawable): Bitmap {
    val imageWidth = drawable.intrinsicWidth
    val imageHeight = drawable.intrinsicHeight
    drawable.setBounds(0, 0, imageWidth, imageHeight)
    val bitmap = Bitmap.createBitmap(imageWidth, imageHeight, if (drawable.opacity != PixelFormat.OPAQUE)
      Bitmap.Config.ARGB_8888
    else
      Bitmap.Config.RGB_565)
    val canvas = Canvas(bitmap)
    drawable.draw(canvas)
    return bitmap
  }

  private fun moveThumbTo(thumb: FontSizeThumb, xPos: Float) {
    track?.let {
      // Positions left of startX or right of endX are ignored, so the thumb stays at its last
      // in-range x.
      if (xPos < it.startX) {

      }else if(xPos > it.endX){

      }else{
        thumb.setCenterX(xPos)
        invalidate()
      }
    }
  }

  private fun endDrag(thumb: FontSizeThumb) {
    // Without a track nothing happens, and the thumb stays pressed.
    track?.let{
      val thumbX = it.getThumbX(thumb)
      thumb.setCenterX(thumbX)
      thumb.release()
      invalidate()
    }

  }

  private fun isIndexOutOfRange(index: Int): Boolean {
    return index < 0 || index >= tickCount
  }

  /**
   * Counts of 1 or less are rejected, so the default of 3 stays in place.
   */
  private fun isValidTickCount(tickCount: Int): Boolean {
    return tickCount > 1
  }
}
