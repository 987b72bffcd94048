/*
 * Combines the web view's protocol events, the title bar's delegate, the toolbar's action
 * callbacks and the share callback in one type, so a single object can be handed to all four
 * widgets.
 */
package com.valrelix.module.article;

import com.valrelix.framework.base.Recyclable;
import com.valrelix.module.share.SharePopWindow;
import com.valrelix.widget.titlebar.ProtocolTitleBar;
import com.valrelix.widget.toolbar.ProtocolToolBar;
import com.valrelix.widget.webview.ProtocolWebView;

public interface ArticleView extends Recyclable,
        ProtocolWebView.ProtocolEventListener,
        ProtocolTitleBar.EventDelegate,
        ProtocolToolBar.ToolbarActionListener,
        SharePopWindow.ShareParamCallback {
}
