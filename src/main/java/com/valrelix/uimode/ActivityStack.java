/*
 * Keeps a process-wide stack of activities that callers push and remove themselves. The stack is
 * created on the first non-null push, so getActivities returns null until then.
 */
package com.valrelix.uimode;

import android.app.Activity;

import java.util.Stack;

/**
 * ClassName: ActivityStack
 * 保存 Activity 的栈。
 */

public class ActivityStack {

    /**
     * Stays null until the first push; remove treats null as an empty stack.
     */
    private static Stack<Activity> activities;

    public static void push(Activity act) {
        if (act == null) {
            return;
        }

        if (activities == null) {
            // The null check in ensureStack repeats under the class lock, so two threads racing
            // here create only one stack.
            ensureStack();
        }
        activities.push(act);
    }

    public static void remove(Activity act) {
        if (activities == null || act == null) {
            return;
        }

        activities.remove(act);
    }

    /**
     * Returns the live stack itself, or null if nothing was ever pushed.
     */
    public static Stack<Activity> getActivities() {
        return activities;
    }

    private static void ensureStack() {
        synchronized (ActivityStack.class) {
            if (activities == null) {
                activities = new Stack<>();
            }
        }
    }
}
