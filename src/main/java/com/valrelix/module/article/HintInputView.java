/*
 * A comment dialog whose setHint writes straight to the inherited comment text field.
 */
package com.valrelix.module.article;

import android.content.Context;

import com.valrelix.widget.dialog.CommentDialog;

public class HintInputView extends CommentDialog {
    public HintInputView(Context context) {
        super(context);
    }

    @Override
    public void setHint(String s) {
        commentEditText.setHint(s);
    }
}
