/*
 * Shows a round avatar picture inside an oval grey border, with an optional badge in the lower
 * right corner. The constructor reads the size attribute and the border width, and onFinishInflate
 * then builds both image views from those values and sets the border as the background. Because
 * the image views are lateinit and assigned only there, setAvatar works only after inflation has
 * finished. setAvatar swaps the picture and picks the badge from a level number.
 */
package com.valrelix.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.valrelix.ui.R

class Avatar : RelativeLayout {
  /**
   * Side of the view in pixels, taken from the size attribute; 0 when the attribute is absent.
   */
  private var avatarSize = 0
  private var borderWidth: Float = 0f
  private lateinit var mAuthLevelIv: CornerImageView
  private lateinit var mAvatarIv: CornerImageView

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    // One dp converted to whole pixels; it serves both as the stroke width and as the inset of the
    // picture.
    borderWidth = context.resources.getDimensionPixelSize(R.dimen.dp_1).toFloat()
    setWillNotDraw(false)
    readAttributes(context, attrs)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    mAvatarIv = CornerImageView(context)
    mAvatarIv.applyCornerRadii(0, avatarSize - borderWidth)
    mAvatarIv.setImageResource(R.drawable.icon_default_avatar)
    // The picture is borderWidth smaller than the view and centred, so the stroke stays visible
    // around it; with a 100 px size and a 3 px border it is 97 px square.
    val avatarParams = LayoutParams((avatarSize - borderWidth).toInt(), (avatarSize - borderWidth).toInt())
    avatarParams.addRule(CENTER_IN_PARENT)
    addView(mAvatarIv, avatarParams)

    mAuthLevelIv = CornerImageView(context)
    mAuthLevelIv.applyCornerRadii(0, avatarSize * 0.3f)
    // The badge is 30 percent of the view, so 30 px for a 100 px avatar. It is pinned bottom-right
    // and stays hidden until a level is set.
    val authLevelParams = LayoutParams((avatarSize * 0.3f).toInt(), (avatarSize * 0.3f).toInt())
    authLevelParams.addRule(ALIGN_PARENT_BOTTOM)
    authLevelParams.addRule(ALIGN_PARENT_RIGHT)
    mAuthLevelIv.visibility = View.INVISIBLE
    addView(mAuthLevelIv, authLevelParams)

    createBorder()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Falls back to the measured width when the size attribute was absent or zero.
    if (avatarSize <= 0) {
      avatarSize = View.MeasureSpec.getSize(widthMeasureSpec)
    }
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?) {
    val a = context.obtainStyledAttributes(attrs, R.styleable.Avatar)
    try {
      avatarSize = a.getDimensionPixelSize(R.styleable.Avatar_size, 0)
      a.getString(R.styleable.Avatar_name)
    } finally {
      a.recycle()
    }
  }

  private fun createBorder() {
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.OVAL
    shape.setStroke(borderWidth.toInt(), Color.parseColor("#EEEEEE"))
    background = shape
  }

  /**
   * Levels 1 to 4 each show their own badge image; any other value, including 0, hides the badge
   * but keeps its layout space.
   */
  private fun setAuthLevel(authLevel: Int) {
    when (authLevel) {
      1 -> {
        mAuthLevelIv.setImageResource(R.drawable.icon_bluevip)
        mAuthLevelIv.visibility = View.VISIBLE
      }
      2 -> {
        mAuthLevelIv.setImageResource(R.drawable.icon_redvip)
        mAuthLevelIv.visibility = View.VISIBLE
      }
      3 -> {
        mAuthLevelIv.setImageResource(R.drawable.icon_purplevip)
        mAuthLevelIv.visibility = View.VISIBLE
      }
      4 -> {
        mAuthLevelIv.setImageResource(R.drawable.icon_orangevip)
        mAuthLevelIv.visibility = View.VISIBLE
      }
      else -> mAuthLevelIv.visibility = View.INVISIBLE
    }
  }

  /**
   * A null drawable leaves the current picture, initially the default avatar, in place, while the
   * badge is still updated.
   */
  fun setAvatar(authLevel: Int, drawable: Drawable?) {
    if (drawable != null) {
      mAvatarIv.setImageDrawable(drawable)
    }

    setAuthLevel(authLevel)
  }
}
