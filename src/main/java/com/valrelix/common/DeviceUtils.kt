/*
 * Reports whether the device manufacturer string equals SAMSUNG, ignoring case.
 */
package com.valrelix.common

import android.os.Build

object DeviceUtils {
    fun isSamsung() = Build.MANUFACTURER.equals("SAMSUNG", ignoreCase = true)

}
