/*
 * Presenter contract for ProtocolBrowser: one object serves as web view listener, title bar
 * delegate, toolbar listener and recyclable, and also handles search and finish.
 */
package com.valrelix.module.web;

import com.valrelix.framework.base.Recyclable;
import com.valrelix.widget.titlebar.ProtocolTitleBar;
import com.valrelix.widget.toolbar.ProtocolToolBar;
import com.valrelix.widget.webview.ProtocolWebView;

public interface ProtocolBrowserPresenter extends Recyclable, ProtocolWebView.ProtocolEventListener, ProtocolTitleBar.EventDelegate, ProtocolToolBar.ToolbarActionListener {

    void search();

    void finish();
}
