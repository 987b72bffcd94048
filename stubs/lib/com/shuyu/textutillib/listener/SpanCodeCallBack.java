// Stand-in for GSYRichText textutillib (fork used by the app): listener.SpanCodeCallBack (tap on a code span); written from the app's calls.
package com.shuyu.textutillib.listener;

import android.view.View;

import com.shuyu.textutillib.model.RichCode;

public interface SpanCodeCallBack {
    void onClick(View view, RichCode code);
}
