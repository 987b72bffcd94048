/*
 * Process-wide holder for the private "saveInfo" SharedPreferences, created by the first call to
 * init.
 */
package com.prirenix.app000004.easeui.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences操作封装
 *
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
	private PreferenceStore(Context context){
        preferences = context.getSharedPreferences("saveInfo",Context.MODE_PRIVATE);
        preferences.edit();
    }
    
    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context.
     */
    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
    }
    

}
