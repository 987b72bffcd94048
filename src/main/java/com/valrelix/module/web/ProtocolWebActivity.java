/*
 * Shows a single web page whose URL and optional title come from the intent extras. initView
 * builds the view and starts loading, and the activity closes itself when the page sends a
 * "goBack" event. A loading overlay hides after 3000 ms or on page finish. A load error event from
 * EventBus swaps the web view for a tap-to-retry error view. The chrome client opens the image
 * picker for file inputs and relies on onActivityResult forwarding to return the chosen image to
 * the page.
 */
package com.valrelix.module.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.prirenix.app000004.R;
import com.valrelix.webevent.UrlLoadErrorEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;
import com.valrelix.widget.titlebar.WebTitleBar;
import com.valrelix.widget.webview.ProtocolWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtocolWebActivity extends BaseActivity implements ProtocolWebView.ProtocolEventListener, ProtocolWebView.PageLoadFinishedListener {

    private String url;
    private String title;
    private boolean titleBarEnabled;

    private LinearLayout loadingView;
    private LinearLayout errorView;

    private ProtocolWebView webView;
    private WebTitleBar titleBar;

    private ValrelixWebChromeClient chromeClient;

    /**
     * Expects extras with a non-empty "url"; a missing bundle finishes the activity and returns
     * before anything is read. The title is read only when "showTitleBar" is true; otherwise it
     * stays null and no title bar is built.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        url = extras.getString("url");
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        titleBarEnabled = extras.getBoolean("showTitleBar", false);
        if (titleBarEnabled) {
            title = extras.getString("title");
        }
    }

    private void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webView = (ProtocolWebView) findViewById(R.id.protocol_web_view);
        errorView = (LinearLayout) findViewById(R.id.network_error_view);
        // Retry hides the title bar that the error path may have added when no title was
        // configured, then reloads the same URL.
        errorView.setOnClickListener(v -> {
            if (!titleBarEnabled || TextUtils.isEmpty(title)) {
                titleBar.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            webView.loadUrlIfNotEmpty(url);
        });

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) errorView.getLayoutParams();
        // Same placement as in ProtocolBrowser: 40% of the real screen height minus dp_120, for
        // example 800 − 360 = 440 px on a 2000 px screen.
        int topMargin = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_120));
        layoutParams.setMargins(0, topMargin, 0, 0);
        titleBar = (WebTitleBar) findViewById(R.id.web_title_bar);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        chromeClient = new ValrelixWebChromeClient(this);

        // The cast selects this activity's event-listener role, since it also implements the
        // page-finished listener.
        webView.addListener((ProtocolWebView.ProtocolEventListener) this);
        webView.setWebChromeClient(chromeClient);
        // Fallback hide after 3000 ms in case no page-finished callback comes.
        loadingView.postDelayed(() -> {
            loadingView.setVisibility(View.GONE);
        }, 3000);
        webView.setPageLoadFinishedListener(this);
        webView.loadUrl(url);
        // The title bar is shown only when it was asked for and a title is present; its back icon
        // closes the activity instead of going back in web history.
        if (titleBarEnabled && !TextUtils.isEmpty(title)) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setCustomTitle(TitleBar.newBuilder().withContext(this).withType(TitleBarType.NORMAL)
                    .withTitle(title)
                    .withIconResId(R.drawable.p_title_bar_icon_back)
                    .withLeftIcon1ClickListener(v -> finish()).build());
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentView(R.layout.activity_protocol_web);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        webView.setPageLoadFinishedListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks web history first and falls through to default handling only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must reach the chrome client so a pending file chooser callback gets its result or a
        // cancel.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUrlLoadError(UrlLoadErrorEvent event) {
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // Adds an app-name title bar only when none is showing, so a configured title is kept; the
        // retry click hides the added bar again.
        if (titleBar.getVisibility() == View.GONE) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setCustomTitle(TitleBar.newBuilder().withContext(this).withType(TitleBarType.NORMAL)
                    .withTitle(getString(com.valrelix.ui.R.string.app_name))
                    .withIconResId(R.drawable.p_title_bar_icon_back)
                    .withLeftIcon1ClickListener(v -> finish()).build());

        }
    }

    @Override
    public void onPageLoadFinished() {
        // Guarded so this does nothing if the timer has already hidden the overlay.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleResponse(WebView webView, ProtocolResponse response) {

    }

    @Override
    public void handleEvent(WebView webView, ProtocolEvent event, final CallBackFunction webCallback) {
        String eventName = event.getEvent();
        // Only "goBack" is handled, and it closes the activity rather than stepping back in
        // history; all other events are ignored.
        switch (eventName) {
            case "goBack":
                finish();
                break;
        }
    }
}
