package com.valrelix.uimode;

import android.view.LayoutInflater;

import androidx.core.view.LayoutInflaterCompat;

import com.obribex.uimode.api.AttrFilter;
import com.obribex.uimode.api.UiModeHandler;
import com.obribex.uimode.model.AttrUtils;

/**
 * Puts UiModeLayoutInflater on a screen's LayoutInflater. It hands AppCompat widgets to the
 * activity's AppCompat delegate, so this must run before super.onCreate, which otherwise installs
 * AppCompat's own factory.
 */
public final class UiModeInflater {

    /**
     * Records the attributes that have a handler, for resource types that handler accepts.
     */
    static final AttrFilter DEFAULT_FILTER = new AttrFilter() {
        @Override
        public boolean isSupported(String attrName) {
            return AttrUtils.getHandler(attrName) != null;
        }

        @Override
        public boolean isSupported(String attrName, String resType) {
            UiModeHandler handler = AttrUtils.getHandler(attrName);
            return handler != null && handler.supports(resType);
        }

        @Override
        public boolean isSupported(Integer themeAttrId) {
            return AttrUtils.isValidResId(themeAttrId);
        }
    };

    private UiModeInflater() {
    }

    public static void install(LayoutInflater inflater) {
        LayoutInflaterCompat.setFactory2(inflater, UiModeLayoutInflater.getInstance(ModeNotifier.getAttrFilter()));
    }
}
