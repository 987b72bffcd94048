package com.valrelix.module.floatwindow;

/**
 * Outcome of the overlay permission check made when a float window is built.
 */
public interface PermissionListener {

    void onSuccess();

    void onFail();
}
