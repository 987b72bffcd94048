/*
 * Holds two switches that d and e test before logging. checkDebuggable sets one of them from the
 * app's debuggable flag.
 */
package com.valrelix.uimode;

import android.content.Context;
import android.content.pm.ApplicationInfo;

final class DebugLog {

	private static boolean ENABLED = true;
	private static boolean DEBUGGABLE = true;

	/** 检测应用是否已开启了debug模式 */
	public static void checkDebuggable(Context context) {
		if (context == null) {
			return;
		}
		try {
			// FLAG_DEBUGGABLE is set in ApplicationInfo.flags when the manifest marks the app
			// debuggable. Any exception, including one from getApplicationInfo, counts as not
			// debuggable.
			DEBUGGABLE = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			DEBUGGABLE = false;
		}
	}

	public static void d(String TAG, String text) {
		if (ENABLED && DEBUGGABLE) {
			// 不输出日志
		}
	}

	public static void e(String TAG, String text, final Throwable throwable) {
		if (ENABLED && DEBUGGABLE) {
			// 不输出日志
		}
	}

}
