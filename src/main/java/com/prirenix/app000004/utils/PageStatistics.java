/*
 * Reports page start and end to the Umeng analytics agent, naming each page by the context's class
 * name, with variants that also forward the resume and pause lifecycle calls.
 */
package com.prirenix.app000004.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class PageStatistics {

	public static void pageEndAndPause(Context context) {
		MobclickAgent.onPageEnd(context.getClass().getName());
		MobclickAgent.onPause(context);
	}

	public static void pageEnd(Context context) {
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	/**
	 * Start and end calls match up because both take the page name from the same context class.
	 */
	public static void pageStartAndResume(Context context) {
		MobclickAgent.onPageStart(context.getClass().getName());
		MobclickAgent.onResume(context);
	}

	public static void pageStart(Context context) {
		MobclickAgent.onPageStart(context.getClass().getName());
	}
}
