// Stand-in for GSYRichText textutillib (fork used by the app): LinkTouchMovementMethod (movement method that routes taps to clickable spans); written from the app's calls.
package com.shuyu.textutillib;

import android.text.method.LinkMovementMethod;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private static LinkTouchMovementMethod instance;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }
}
