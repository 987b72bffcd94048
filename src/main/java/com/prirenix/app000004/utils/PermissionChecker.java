/*
 * Checks runtime permissions against the application context kept from construction, and reports
 * whether any of the given permissions is denied.
 */
package com.prirenix.app000004.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    private final Context context;


    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true at the first denied permission; with no arguments the loop never runs and the
     * result is false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
