/*
 * A TextView subclass that adds no behaviour of its own. It has only the attribute-taking
 * constructors, so it is meant to be inflated from XML.
 */
package com.valrelix.ui.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiRichTextView extends AppCompatTextView {

    public EmojiRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
