// Stand-in for GSYRichText textutillib (fork used by the app): listener.SpanUrlCallBackListener (tap on a phone number, web link or image link); written from the app's calls.
package com.shuyu.textutillib.listener;

import android.view.View;

public interface SpanUrlCallBackListener {
    void onPhoneClick(View view, String phone);

    void onUrlClick(View view, String url);

    void onImageClick(View view, String url);
}
