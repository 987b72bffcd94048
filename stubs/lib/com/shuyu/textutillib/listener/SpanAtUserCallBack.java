// Stand-in for GSYRichText textutillib (fork used by the app): listener.SpanAtUserCallBack (tap on an @user span); written from the app's calls.
package com.shuyu.textutillib.listener;

import android.view.View;

import com.shuyu.textutillib.model.RichNameModel;

public interface SpanAtUserCallBack {
    void onClick(View view, RichNameModel userModel);
}
