// Stand-in for UpdateAppUtils (WVector): the exception hook; written from the app's calls.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
