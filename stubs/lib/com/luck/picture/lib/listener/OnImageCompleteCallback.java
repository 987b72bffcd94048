// Stand-in for PictureSelector 2.5.x: listener.OnImageCompleteCallback; written from the app's calls.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
