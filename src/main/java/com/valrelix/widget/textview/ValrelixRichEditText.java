/*
 * Extends RichTextView with only its two attribute-taking constructors, and can be passed wherever
 * an EmojiView.OnEmojiKeyListener is expected.
 */
package com.valrelix.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.textutillib.RichTextView;
import com.valrelix.ui.widget.emoji.EmojiView;

public class ValrelixRichEditText extends RichTextView implements EmojiView.OnEmojiKeyListener {
    public ValrelixRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValrelixRichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
