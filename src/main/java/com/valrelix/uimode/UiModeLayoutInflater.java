/*
 * Acts as a LayoutInflater factory that builds each view and records which of its attributes must
 * be read again when the mode changes. createViewInternal creates the view: image tags are built
 * by createImageView, other tags by the AppCompat delegate. It then uses the AttrFilter to collect
 * supported theme and resource references into a thread-local map. It adds default text colours
 * for text views, drops the names the tag lists under uiMode_ignore, and hands the result to
 * AttrUtils. Views with nothing collected are refreshed only if they are ThemeAware. Every
 * TextView's compound drawables are then wrapped in MaskDrawable.
 */
package com.valrelix.uimode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * ClassName: UiModeLayoutInflater
 * LayoutInflater 工厂，创建 View 时收集并应用 UiMode 相关属性。
 */

public class UiModeLayoutInflater implements LayoutInflater.Factory2 {

    /**
     * Held softly, so the collector can reclaim the instance. The next getInstance call then
     * builds a fresh one using the delegate passed at that time.
     */
    private static SoftReference<UiModeLayoutInflater> instance;

    /**
     * A scratch map reused by each thread. It is cleared before each view and again after its
     * entries are copied, so one view's attributes never carry over to the next view created on
     * the same thread.
     */
    private static ThreadLocal<Map<String, com.obribex.uimode.model.ModeAttribute>> attrCache = new ThreadLocal<>();

    /**
     * Decides which attribute names, value types and theme attributes are tracked. When null,
     * attribute collection is skipped entirely.
     */
    private com.obribex.uimode.api.AttrFilter delegate;

    /**
     * 私有化构造
     */
    private UiModeLayoutInflater(com.obribex.uimode.api.AttrFilter delegate) {
        this.delegate = delegate;
    }

    /**
     * 获取实例，返回软引用实例。
     */
    public static UiModeLayoutInflater getInstance(com.obribex.uimode.api.AttrFilter delegate) {
        // The reference is copied into a local variable so that the null check and get() act on
        // the same SoftReference.
        SoftReference<UiModeLayoutInflater> temp = instance;
        UiModeLayoutInflater ui = null;
        if (temp != null) {
            ui = temp.get();
            if (ui != null) {
                return ui;
            }
        }

        // The delegate argument is used only here. While an earlier instance is still reachable,
        // its delegate stays in effect and the new argument is ignored.
        ui = new UiModeLayoutInflater(delegate);
        instance = new SoftReference<>(ui);
        return ui;
    }

    /**
     * 转换@xxx的id字符串。
     */
    private int parseAttrId(String idStr) {
        // Resource references arrive in an AttributeSet as "@" followed by a decimal id. For
        // example, "@123" gives 123, while "@+id", "#fff" or an empty value gives 0. The 0 then
        // fails AttrUtils.isValidResId in the caller.
        if (!TextUtils.isEmpty(idStr) && idStr.startsWith("@")) {
            String idx = idStr.substring(1, idStr.length());

            try {
                return Integer.valueOf(idx);
            } catch (Exception e) {
            }
        }
        return 0;
    }


    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        return createViewInternal(parent, name, context, attrs);
    }

    /**
     * 创建View实例。
     */
    private View createViewInternal(View parent, String name, Context context,
                                    AttributeSet attrs) {
        com.obribex.uimode.util.UiModeHelper.applyNightMode(context);
        //1.1 自动创建View
        View view = null;
        // Only these two tag names are sent to createImageView. Any other image tag, such as the
        // androidx AppCompatImageView, goes through the default branch.
        switch (name) {
            case "android.support.v7.widget.AppCompatImageView":
            case "ImageView":
                view = createImageView(context, name, attrs);
                break;
            default:
                // With any other context, view stays null here. Later steps may build the view
                // with ViewCreator, or return null so that LayoutInflater builds it.
                if (context instanceof AppCompatActivity) {
                    view = ((AppCompatActivity) context).getDelegate().createView(parent, name, context, attrs);
                }
                break;
        }


        Map<String, com.obribex.uimode.model.ModeAttribute> attrMap = attrCache.get();
        if (attrMap == null) {
            attrCache.set(attrMap = new HashMap<>());
        }
        attrMap.clear();
        // When no view was created yet, the class is loaded from the tag name. The TextView,
        // EditText and ThemeAware checks below need it.
        Class<?> type = view != null ? view.getClass() : viewClass(context, name);

        // Without a delegate no attributes are gathered, so only the ThemeAware and TextView handling
        // below applies.
        if (delegate != null) {
            int count = attrs.getAttributeCount();
            String ignoreAttr = null;
            for (int i = 0; i < count; i++) {
                // 1.3 检查name是否是属性选择器对应的属性。
                String attrName = attrs.getAttributeName(i);
                // The value is a "|"-separated list of attribute names. It is applied only after
                // all attributes and defaults are collected, so "textColor | background" removes
                // both entries once they are trimmed.
                if ("uiMode_ignore".equals(attrName)) {
                    ignoreAttr = attrs.getAttributeValue(i);
                    continue;
                }
                if (!delegate.isSupported(attrName)) {
                    continue;
                }

                // 1.4 设置空标志。
                if ("invalidate".equals(attrName) && attrs.getAttributeBooleanValue(i, false)) {
                    attrMap.put(attrName, null);
                    continue;
                }

                // 1.5 是否主题资源
                String attrValue = attrs.getAttributeValue(i);
                // A theme reference such as "?456" is tried first. The "@" form is parsed only
                // when that yields no valid id.
                int resId = parseThemeAttr(attrValue);
                if (com.obribex.uimode.model.AttrUtils.isValidResId(resId)) {
                    com.obribex.uimode.model.ModeAttribute ma = new com.obribex.uimode.model.ModeAttribute(resId, context);
                    // The entry is kept only if the delegate accepts this attribute name together
                    // with the resolved resource type. Either way the loop moves on, so the "@"
                    // parse below is never tried for a valid theme reference.
                    if (delegate.isSupported(attrName, ma.getType())) {
                        attrMap.put(attrName, ma);
                    }
                    continue;
                }

                // 1.6 是否属性资源
                resId = parseAttrId(attrValue);
                if (com.obribex.uimode.model.AttrUtils.isValidResId(resId)) {
                    com.obribex.uimode.model.ModeAttribute ma = new com.obribex.uimode.model.ModeAttribute(resId, context);
                    if (delegate.isSupported(attrName, ma.getType())) {
                        attrMap.put(attrName, ma);
                    }
                }
            }

            // A text view without a textColor of its own shows the theme's small-text color, and
            // its subclasses (an edit text, a switch, a button) the primary one; it is recorded so
            // a mode switch reads it again. So are an edit text's hint color and its line's tint.
            String androidNs = "http://schemas.android.com/apk/res/android";
            // The tag name picks the default colour. "TextView" or
            // "androidx.appcompat.widget.AppCompatTextView" ends in TextView and gets
            // textColorSecondary, while "EditText" or "Button" gets textColorPrimary.
            if (type != null && TextView.class.isAssignableFrom(type) && delegate.isSupported("textColor")
                    && attrs.getAttributeValue(androidNs, "textColor") == null) {
                attrMap.put("textColor", new com.obribex.uimode.model.ModeAttribute(name.endsWith("TextView")
                        ? android.R.attr.textColorSecondary : android.R.attr.textColorPrimary, context));
            }
            // The tint default depends only on whether the tag sets android:background. An
            // explicit backgroundTint in the tag does not prevent it.
            if (type != null && EditText.class.isAssignableFrom(type)) {
                if (delegate.isSupported("textColorHint") && attrs.getAttributeValue(androidNs, "textColorHint") == null) {
                    attrMap.put("textColorHint", new com.obribex.uimode.model.ModeAttribute(android.R.attr.textColorHint, context));
                }
                if (delegate.isSupported("backgroundTint") && attrs.getAttributeValue(androidNs, "background") == null) {
                    attrMap.put("backgroundTint", new com.obribex.uimode.model.ModeAttribute(
                            androidx.appcompat.R.color.abc_tint_edittext, context));
                }
            }

            // This runs after the defaults are added, so the list can also cancel the default
            // textColor, textColorHint and backgroundTint entries.
            if (!TextUtils.isEmpty(ignoreAttr)) {
                String[] ignores = ignoreAttr.split("\\|");
                for (String ignore : ignores) {
                    ignore = ignore.trim();
                    if (!TextUtils.isEmpty(ignore)) {
                        attrMap.remove(ignore);
                    }
                }
            }
        }

        // 1.7 缓存属性选择器属性
        if (!attrMap.isEmpty()) {
            // The entries are copied because attrMap belongs to the thread and is cleared at once
            // for the next view.
            Map<String, com.obribex.uimode.model.ModeAttribute> setters = new HashMap<>(attrMap);
            attrMap.clear();

            // 1.8 应用主题属性选择器动态效果
            if (view == null) {
                // 1.9 根据 name 创建View
                view = com.obribex.uimode.util.ViewCreator.createView(context, name, attrs);
            }

            // 1.10 应用缓存的属性选择器属性
            if (view != null) {
                com.obribex.uimode.model.AttrUtils.applyAttributes(context, view, setters);
            }
        } else if (view != null) {
            // With nothing collected, a view created earlier is refreshed only when it is
            // ThemeAware. Any other view is returned as it is.
            if (view instanceof com.obribex.uimode.api.ThemeAware) {
                // 1.11 应用属性选择器属性
                com.obribex.uimode.model.AttrUtils.refreshView(context, view);
            }
        } else {
            try {
                // A class that is not ThemeAware, or none, leaves null, so LayoutInflater creates
                // the view itself.
                // 如果是 ThemeAware 类型的 View，主动创建。
                if (type != null && com.obribex.uimode.api.ThemeAware.class.isAssignableFrom(type)) {
                    // 1.9 根据 name 创建View
                    view = com.obribex.uimode.util.ViewCreator.createView(context, name, attrs);
                    // Any exception from creating or refreshing is swallowed. Whatever is in view
                    // at that point is returned, and a null lets LayoutInflater build the view.
                    com.obribex.uimode.model.AttrUtils.refreshView(context, view);
                }
            } catch (Exception ignored) {
            }
        }

        // 应用 TextView 图标的 Mask 处理
        applyTextViewMask(context, attrs, view);

        // Returning null means LayoutInflater builds the view without this factory.
        return view;
    }

    /**
     * An id naming a title-bar icon, or a src drawable named "p_…", gives a PureIconImageView. Any
     * other src gives ViewCreator's result. Each match overwrites the last, so the later attribute wins.
     * With no match, a ValrelixMaskImageView is used.
     */
    private View createImageView(Context context, String name, AttributeSet attrs) {

        View view = null;
        int attrCount = attrs.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            String attrName = attrs.getAttributeName(i);
            if (TextUtils.equals(attrName, "id")) {
                String attrValue = attrs.getAttributeValue(i);
                // An "@" value is assumed here. Unlike the src branch, this parse has no try, so a
                // non-numeric value or an id with no resource name throws out of the factory.
                int resId = Integer.parseInt(attrValue.substring(1));
                String resName = context.getResources().getResourceName(resId);
                if (resName.contains("title_bar_right_icon") || resName.contains("title_bar_left_icon")) {
                    view = new PureIconImageView(context, attrs);
                }
            } else if (TextUtils.equals(attrName, "src")) {
                String attrValue = attrs.getAttributeValue(i);
                try {
                    int resourceId = Integer.parseInt(attrValue.substring(1));
                    // A src whose resource name contains ":drawable/p_", for example
                    // "app:drawable/p_back", gives a PureIconImageView. The continue then skips
                    // the ViewCreator call below.
                    if (resourceId > 0 && context.getResources().getResourceName(resourceId).contains(":drawable/p_")) {
                        view = new PureIconImageView(context, attrs);
                        continue;
                    }
                } catch (Exception e) {
                    // A parse or lookup failure falls through to ViewCreator, as a non-matching
                    // src does.
                    e.getMessage();
                }
                // If ViewCreator returns null and no later attribute matches, the
                // ValrelixMaskImageView fallback below applies.
                view = com.obribex.uimode.util.ViewCreator.createView(context, name, attrs);
            }
        }
        if (view == null) {
            view = new ValrelixMaskImageView(context, attrs);
        }
        return view;
    }

    /**
     * 为 TextView 的 compound drawable 添加 Mask
     */
    private View applyTextViewMask(Context context, AttributeSet attrs, View view) {
        // The MaskHelper is stored as a tag on the view, so later code can find the helper that
        // its wrapped drawables share.
        if (view instanceof TextView) {
            com.obribex.uimode.widget.MaskHelper maskHelper = new com.obribex.uimode.widget.MaskHelper(context, attrs);
            view.setTag(com.obribex.uimode.R.id.tag_ui_mode_mask_drawable, maskHelper);
            TextView textView = (TextView) view;

            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            boolean hasDrawable = false;
            // getCompoundDrawables returns the start, top, end and bottom slots in that order.
            // Only the filled slots are wrapped; empty ones stay null.
            for (int i = 0; i < compoundDrawables.length; i++) {
                if (compoundDrawables[i] != null) {
                    compoundDrawables[i] = new com.obribex.uimode.widget.MaskDrawable(compoundDrawables[i], maskHelper);
                    hasDrawable = true;
                }
            }
            if (hasDrawable) {
                // The drawables are set again only if one was wrapped. This call also resets each
                // drawable's bounds to its intrinsic size.
                textView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
            }
        }

        return view;
    }

    /**
     * The class a tag names, a bare name standing for an android.widget class; null if none loads.
     */
    private static Class<?> viewClass(Context context, String name) {
        try {
            // A tag without a dot gets the android.widget prefix. "TextView" becomes
            // android.widget.TextView, but "View" becomes android.widget.View, which fails to load
            // and gives null.
            return context.getClassLoader().loadClass(name.indexOf('.') < 0 ? "android.widget." + name : name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 检测是否是主题里面的属性。
     */
    private int parseThemeAttr(String value) {
        // A value such as "?456" gives 456 only when the delegate accepts that theme attribute id.
        // A null delegate, a non-numeric value or a rejected id gives 0.
        if (!TextUtils.isEmpty(value) && value.startsWith("?")) {
            String idx = value.substring(1, value.length());

            try {
                Integer themeAttrId = Integer.valueOf(idx);
                if (delegate != null  && delegate.isSupported(themeAttrId)) {
                    return themeAttrId;
                }

            } catch (Exception e) {
            }
        }
        return 0;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Calls that come without a parent are always left for LayoutInflater to handle itself.
        return null;
    }
}
