/*
 * Operations a presenter uses to drive ProtocolBrowser, which implements them. They cover loading
 * a URL after an activity result, applying title and toolbar settings from the page, forwarding
 * page events, and back navigation.
 */
package com.valrelix.module.web;

import android.content.Intent;

import com.valrelix.model.web.NativeControlParams;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.SetNavigationParams;
import com.valrelix.model.web.ShowTitleParams;
import com.valrelix.model.web.ShowToolbarParams;
import com.valrelix.module.web.widget.WebSearchTool;

public interface ProtocolBrowserView {

    void handleActivityResult(Intent data, int requestCode, String url);

    void applyNativeControl(NativeControlParams params);

    void handleProtocolEvent(ProtocolEvent event);

    void applyNavigation(SetNavigationParams params);

    void showTitle(ShowTitleParams params);

    void showToolBar(ShowToolbarParams params);

    /**
     * Returns true when a history step was taken.
     */
    boolean goBack();

    WebSearchTool getWebSearchTool();


}
