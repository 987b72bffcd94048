/*
 * The calls available for driving the top-story detail screen: setting up its views and
 * shared-element transition, loading the page, and applying the page's title, toolbar and
 * navigation requests. Extending SwipeNextListener lets the scroll view accept the same object.
 */
package com.valrelix.module.article;

import com.valrelix.model.web.NativeControlParams;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.SetNavigationParams;
import com.valrelix.model.web.ShowTitleParams;
import com.valrelix.model.web.ShowToolbarParams;
import com.valrelix.widget.webview.ProtocolWebView;

public interface TopStoryDetailView extends SwipeNextListener {
    void initViews(String imageUrl, String title);

    void setupSharedElementTransition(String logoUrlTransitionName, String titleTransitionName);

    ProtocolWebView getWebView();

    void setupListeners();

    void loadUrl(String url);

    void handleProtocolEvent(ProtocolEvent event);

    void showTitle(ShowTitleParams params);

    void showToolbar(ShowToolbarParams params);

    void setNavigation(SetNavigationParams params);

    void applyNativeControl(NativeControlParams params);

    /**
     * Returns true when a back press was consumed inside the page.
     */
    boolean handleBackPressed();
}
