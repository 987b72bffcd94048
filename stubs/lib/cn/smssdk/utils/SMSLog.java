// Stand-in for SMSSDK (MobTech): SMSLog, the SDK's logger; written from the app's calls.
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {

    private static final SMSLog INSTANCE = new SMSLog();

    public static SMSLog getInstance() {
        return INSTANCE;
    }

    public int w(Throwable t) {
        return Log.w("SMSSDK", t);
    }
}
