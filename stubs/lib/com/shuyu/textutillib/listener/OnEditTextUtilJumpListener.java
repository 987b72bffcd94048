// Stand-in for GSYRichText textutillib (fork used by the app): listener.OnEditTextUtilJumpListener (typing @ or # in a RichEditText); written from the app's calls.
package com.shuyu.textutillib.listener;

public interface OnEditTextUtilJumpListener {
    default void notifyAt() {
    }

    default void notifyTopic() {
    }
}
