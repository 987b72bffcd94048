package com.obribex.uimode.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ViewCreator {

    private static final Object[] constructorArgs = new Object[2];
    /**
     * Keyed by the name as written, without its prefix. A short name found under one prefix
     * therefore returns that class for every later lookup.
     */
    private static final Map<String, Constructor<? extends View>> constructorCache = new java.util.HashMap<>();

    // Prefixes with which we will look for missed Classes
    private static final String[] classPrefixes = {
            "android.widget.",
            "android.view.",
            "android.webkit.",
            "android.app."
    };

    // These are the constructor parameters we'll use when creating a View via reflection
    private static final Class<?>[] constructorSignature = new Class[]{
            Context.class, AttributeSet.class};

    /**
     * Returns null when no class loads or construction throws, so the caller's inflater can take
     * over. A <view> tag without a class attribute gives a null name, which is caught and also
     * returns null.
     */
    public static View createView(Context context, String name, AttributeSet attrs) {
        View view = null;
        // Apply a workaround for the <view> tag: the real class name is in the "class" attribute.
        if (name.equals("view")) {
            name = attrs.getAttributeValue(null, "class");
        }
        try {
            // The arguments live in a shared static array. They are set just before construction
            // and cleared in finally.
            constructorArgs[0] = context;
            constructorArgs[1] = attrs;

            // A bare name tries the prefixes in order, and the first class that constructs wins.
            if (-1 == name.indexOf('.')) {
                // No period found in the name, check prefixes
                for (String prefix : classPrefixes) {
                    view = createViewByName(context, name, prefix);
                    if (view != null) {
                        break;
                    }
                }
            } else {
                view = createViewByName(context, name, null);
            }
        } catch (Exception ignored) {
        } finally {
            // Don't retain references on context.
            constructorArgs[0] = null;
            constructorArgs[1] = null;
        }
        return view;
    }

    private static View createViewByName(Context context, String name, String prefix) throws InflateException {
        Constructor<? extends View> constructor = constructorCache.get(name);
        try {
            if (constructor == null) {
                // Class not found in the cache, see if it's real, and try to add it
                Class<? extends View> clazz = context.getClassLoader().loadClass(
                        prefix != null ? (prefix + name) : name).asSubclass(View.class);

                constructor = clazz.getConstructor(constructorSignature);
                constructorCache.put(name, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            // Return null and let the actual LayoutInflater try
            return null;
        }
    }
}
