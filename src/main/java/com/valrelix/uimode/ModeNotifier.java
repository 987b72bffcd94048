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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.obribex.uimode.api.AttrFilter;
import com.obribex.uimode.api.ThemeAware;
import com.obribex.uimode.model.AttrUtils;
import com.obribex.uimode.model.ModeAttribute;
import com.obribex.uimode.util.UiModeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks the open screens in ActivityStack and carries a day/night switch to them: resources get
 * the new night bit, then every view re-applies its recorded attributes and every ThemeAware view
 * and screen refreshes itself, without recreating the activities.
 */
public final class ModeNotifier {

    private static final String TAG = "ModeNotifier";

    private static Context appContext;
    private static AttrFilter attrFilter;

    /**
     * Lists whose rows are refreshed as they are attached: rows a list keeps detached, in its
     * cache or pool, are not reached by the walk over the open screens.
     */
    private static final Set<RecyclerView> watchedLists = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Screens checked after each layout pass: a part kept detached while the mode changed (a
     * pager's cached page) comes back in the old mode.
     */
    private static final Set<View> watchedScreens = Collections.newSetFromMap(new WeakHashMap<>());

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
            View decor = activity.getWindow().getDecorView();
            refresh(activity, decor);
            if (watchedScreens.add(decor)) {
                decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> refreshStale(activity, decor));
            }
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
        if (view instanceof RecyclerView) {
            watchRows((RecyclerView) view, true);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refresh(context, group.getChildAt(i));
            }
        }
        view.invalidate();
    }

    /**
     * Refreshes the views under {@code view} that were refreshed under the other mode; true if
     * there were any.
     */
    private static boolean refreshStale(Context context, View view) {
        boolean stale = AttrUtils.refreshIfStale(context, view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                stale |= refreshStale(context, group.getChildAt(i));
            }
        }
        if (view instanceof RecyclerView) {
            watchRows((RecyclerView) view, stale && !((RecyclerView) view).isComputingLayout());
        }
        return stale;
    }

    /**
     * Refreshes the list's rows as they are attached, and with {@code rebind} binds its rows again,
     * so that colours its adapter sets are read in the new mode.
     */
    private static void watchRows(RecyclerView list, boolean rebind) {
        if (watchedLists.add(list)) {
            list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View row) {
                    refreshStale(row.getContext(), row);
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View row) {
                }
            });
        }
        if (rebind && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }
}
