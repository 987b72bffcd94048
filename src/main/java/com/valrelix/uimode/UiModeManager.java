/*
 * Keeps the app's day or night choice in the "AppUiMode" preferences under "ui_mode", defaulting
 * to MODE_NIGHT_NO, and passes it to ModeNotifier. init must come before any other call, because
 * the lazily built instance reads appContext in its constructor. After that, isNightMode reads the
 * cached value and setNightMode stores and announces a new one.
 */
package com.valrelix.uimode;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

public final class UiModeManager {

    private static volatile UiModeManager instance;


    /**
     * This is null until init runs, so building the instance before init fails in the constructor.
     */
    private static Context appContext;
    private SharedPreferences preferences;
    private int uiMode;

    private UiModeManager() {
        preferences = appContext.getSharedPreferences("AppUiMode", Context.MODE_PRIVATE);
        uiMode = preferences.getInt("ui_mode", AppCompatDelegate.MODE_NIGHT_NO);
    }

    private void setUiMode(int uiMode) {
        if (this.uiMode != uiMode) {
            this.uiMode = uiMode;
            // The value is written only when it changes, and apply() saves it asynchronously.
            preferences.edit().putInt("ui_mode", uiMode).apply();
        }
    }

    public static boolean isNightMode(){
        return getInstance().uiMode == AppCompatDelegate.MODE_NIGHT_YES;
    }

    private static UiModeManager getInstance() {
        if (instance == null) {
            synchronized (UiModeManager.class) {
                if (instance == null) {
                    // The field is volatile, and the second check under the lock keeps racing
                    // threads from each creating an instance.
                    instance = new UiModeManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        ModeNotifier.init(appContext, null);
        // The stored mode is applied when the app starts.
        ModeNotifier.apply(getInstance().uiMode);
    }

    public static void setNightMode(boolean isNight) {
        getInstance().setUiMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // ModeNotifier.update runs even when the mode is unchanged.
        ModeNotifier.update(getInstance().uiMode);
    }
}
