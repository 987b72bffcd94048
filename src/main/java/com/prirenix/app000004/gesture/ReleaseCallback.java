/*
 * Callback interface with a single no-argument method, onRelease.
 */
package com.prirenix.app000004.gesture;

public interface ReleaseCallback {
    void onRelease();
}
