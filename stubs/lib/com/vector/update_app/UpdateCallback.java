// Stand-in for UpdateAppUtils (WVector): the check callback the app subclasses; written from the app's calls.
package com.vector.update_app;

public abstract class UpdateCallback {

    /** Turns the server's reply into a bean; null or a bean without "Yes" means no update. */
    protected abstract UpdateAppBean parseJson(String json);

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void noNewApp(String error) {
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }
}
