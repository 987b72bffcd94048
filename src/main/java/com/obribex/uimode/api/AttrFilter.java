package com.obribex.uimode.api;

/**
 * Tells UiModeLayoutInflater which layout attributes to record for re-applying on a mode switch.
 */
public interface AttrFilter {

    boolean isSupported(String attrName);

    /**
     * Whether the attribute accepts a resource of this type ("color", "drawable", "attr"...).
     */
    boolean isSupported(String attrName, String resType);

    /**
     * Whether a theme attribute ("?id") is followed.
     */
    boolean isSupported(Integer themeAttrId);
}
