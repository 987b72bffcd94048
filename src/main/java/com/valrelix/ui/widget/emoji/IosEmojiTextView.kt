/*
 * An AppCompatTextView with the usual three view constructors generated through @JvmOverloads and
 * no behavior of its own.
 */
package com.valrelix.ui.widget.emoji

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class IosEmojiTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
): AppCompatTextView(context, attrs, defStyleAttr)
