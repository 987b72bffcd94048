package com.valrelix.uimode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.obribex.uimode.api.AttrFilter;
import com.obribex.uimode.api.ThemeAware;
import com.obribex.uimode.model.AttrUtils;
import com.obribex.uimode.model.ModeAttribute;
import com.obribex.uimode.util.UiModeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the open screens in ActivityStack and carries a day/night switch to them: resources get
 * the new night bit, then every view re-applies its recorded attributes and every ThemeAware view
 * and screen refreshes itself, without recreating the activities.
 */
public final class ModeNotifier {

    private static final String TAG = "ModeNotifier";

    private static Context appContext;
    private static AttrFilter attrFilter;

    private ModeNotifier() {
    }

    /**
     * A null filter keeps UiModeInflater's default one.
     */
    public static void init(Context context, AttrFilter filter) {
        appContext = context;
        attrFilter = filter;
        DebugLog.checkDebuggable(context);
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    ActivityStack.push(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ActivityStack.remove(activity);
                }
            });
        }
    }

    public static AttrFilter getAttrFilter() {
        return attrFilter != null ? attrFilter : UiModeInflater.DEFAULT_FILTER;
    }

    /**
     * Sets the starting mode, before any screen is open.
     */
    public static void apply(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
        UiModeHelper.applyNightMode(appContext);
    }

    public static void update(int mode) {
        List<Activity> activities = ActivityStack.getActivities() == null
                ? new ArrayList<>() : new ArrayList<>(ActivityStack.getActivities());
        // The night bit goes on first: AppCompat then finds every screen already in the new mode
        // and recreates none of them.
        setNightBit(appContext.getResources(), mode);
        for (Activity activity : activities) {
            setNightBit(activity.getResources(), mode);
            // The theme keeps the values it read under the old configuration until its style is
            // applied again, as AppCompat does for a screen that handles uiMode itself.
            try {
                activity.getTheme().applyStyle(activity.getPackageManager()
                        .getActivityInfo(activity.getComponentName(), 0).getThemeResource(), true);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        AppCompatDelegate.setDefaultNightMode(mode);
        DebugLog.d(TAG, "update mode " + mode + " on " + activities.size() + " screens");
        for (Activity activity : activities) {
            // The window background comes from the theme, which no layout records.
            AttrUtils.getHandler("background").apply(activity.getWindow().getDecorView(),
                    new ModeAttribute(android.R.attr.windowBackground, activity));
            refresh(activity, activity.getWindow().getDecorView());
            if (activity instanceof ThemeAware) {
                ((ThemeAware) activity).refreshTheme();
            }
        }
    }

    private static void setNightBit(Resources resources, int mode) {
        Configuration config = new Configuration(resources.getConfiguration());
        int night = mode == AppCompatDelegate.MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        config.uiMode = night | (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static void refresh(Context context, View view) {
        AttrUtils.refreshView(context, view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refresh(context, group.getChildAt(i));
            }
        }
        view.invalidate();
    }
}
