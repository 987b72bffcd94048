/*
 * Writes the float window code's debug messages under one log tag.
 */
package com.valrelix.module.floatwindow;

import android.util.Log;

class LogUtils {

    static void log(String message) {
        Log.d("FloatWindow", message);
    }
}
