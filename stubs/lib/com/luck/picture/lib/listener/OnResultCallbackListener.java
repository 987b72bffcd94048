// Stand-in for PictureSelector 2.5.x: listener.OnResultCallbackListener (selection delivered without onActivityResult); written from the app's calls.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
