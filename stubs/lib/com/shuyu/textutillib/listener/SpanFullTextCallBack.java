// Stand-in for GSYRichText textutillib (fork used by the app): listener.SpanFullTextCallBack (tap on the "full text" tail span); written from the app's calls.
package com.shuyu.textutillib.listener;

import android.view.View;

public interface SpanFullTextCallBack {
    void onClick(View view);
}
