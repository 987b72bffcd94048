/*
 * Tells whether a package owns the most recent task (1), some other task among the first 20
 * returned (2), or none of them (0). The tasks are read through the activity manager.
 */
package com.prirenix.app000004.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class TaskStateUtils {
    /**
     * 获取app在手机中运行状态（在前台还是后台运行）
     * @param context 上下文
     * @param packageName 包名
     * @return 0未在运行的任务中找到, 1在前台运行, 2在后台运行
     */
    public static int getAppTaskState(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的任务列表
        List<ActivityManager.RunningTaskInfo> runtasks = am.getRunningTasks(20);

        // 根据包名判断,是否在前台
        if (!runtasks.isEmpty() && runtasks.get(0).topActivity.getPackageName().equals(packageName))
            return 1;
        // 根据包名遍历正在运行的任务列表根据task状态

        for (ActivityManager.RunningTaskInfo info : runtasks) {
            // Reached only when the package is not on top, so any match here means it is running
            // behind another task.
            if (info.topActivity.getPackageName().equals(packageName)) {
                // 已经找到了应用但是任务栈不在最上面
                return 2;
            }
        }
        return 0;
    }
}
