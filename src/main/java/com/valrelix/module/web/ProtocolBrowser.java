/*
 * A browser view that hosts a ProtocolWebView together with a swappable title bar, a bottom
 * toolbar, a search box, a loading overlay and a network error view. onFinishInflate looks up the
 * child views and registers on EventBus. setPresenter then attaches a ProtocolBrowserPresenter,
 * which listens to the web view and drives this view through the ProtocolBrowserView methods. URL
 * override and load error events arrive on the main thread through EventBus and switch the title
 * bar or show the error view. release undoes the registrations and is called by
 * ProtocolBrowserActivity in onDestroy.
 */
package com.valrelix.module.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirenix.app000004.R;
import com.valrelix.webevent.UrlLoadErrorEvent;
import com.valrelix.webevent.UrlOverrideEvent;
import com.valrelix.model.web.BottomToolbarParams;
import com.valrelix.model.web.NativeControlParams;
import com.valrelix.model.web.NavigationParams;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.SetNavigationParams;
import com.valrelix.model.web.ShowTitleParams;
import com.valrelix.model.web.ShowToolbarParams;
import com.valrelix.module.web.widget.WebSearchTool;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.titlebar.ProtocolTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;
import com.valrelix.widget.titlebar.WebTitleBar;
import com.valrelix.widget.toolbar.ProtocolToolBar;
import com.valrelix.widget.webview.ProtocolWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtocolBrowser extends LinearLayout implements ProtocolBrowserView {

    private ProtocolWebView webView;
    private RelativeLayout toolBarContainer;
    private ProtocolToolBar protocolToolBar;
    private ProtocolTitleBar protocolTitleBar;
    private WebSearchTool webSearchTool;

    private LinearLayout loadingView;
    private LinearLayout networkErrorView;

    private WebTitleBar titleBarContainer;
    private View commonTitleBar;
    private ProtocolBrowserPresenter presenter;
    private String title;
    private String url;

    public ProtocolBrowser(Context context) {
        super(context);
    }

    public ProtocolBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtocolBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tears down in roughly the reverse order of setup: leaves EventBus, detaches the presenter
     * from the web view and both bars, then lets the presenter recycle. The web view and bar
     * cleanup is skipped when no presenter was ever set.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != presenter) {
            if (null != webView) {
                webView.removeListener(presenter);
                webView.setPageLoadFinishedListener(null);
                webView.dispatchGoBack();
            }
            if (null != protocolToolBar) {
                protocolToolBar.onDetach();
            }
            if (null != protocolTitleBar) {
                protocolTitleBar.clearEventDelegate();
            }
            presenter.recycle();
        }
        // Drops the pending auto-hide of the loading overlay so it does not run after release.
        removeCallbacks(hideLoadingTask);
    }

    /**
     * Used for request code 1; hideToolBar(1) leaves the toolbar as it is, so only the title bar
     * changes.
     */
    public void showProtocolTitleBar() {
        initTitleBarView();
        hideToolBar(1);
    }

    /**
     * Inflates the protocol title bar once, tints its back, audio and more icons, and reuses it on
     * later calls. Each call swaps it into the container in place of whatever title bar was shown.
     */
    public void initTitleBarView() {
        if (protocolTitleBar == null) {
            protocolTitleBar = (ProtocolTitleBar) LayoutInflater.from(getContext()).inflate(R.layout.protocol_title_bar, titleBarContainer, false);
            ImageView back = protocolTitleBar.findViewById(R.id.title_bar_btn_back);
            back.setColorFilter(getResources().getColor(R.color.pure_icon_tint_color));
            ImageView audio = protocolTitleBar.findViewById(R.id.title_bar_btn_audio);
            audio.setImageResource(R.drawable.p_title_bar_icon_audio);
            audio.setColorFilter(getResources().getColor(R.color.pure_icon_tint_color));

            ImageView more = protocolTitleBar.findViewById(R.id.title_bar_btn_more);
            more.setImageResource(R.drawable.p_title_bar_icon_more);
            more.setColorFilter(getResources().getColor(R.color.pure_icon_tint_color));
            // The delegate is captured only on this first inflation, so setPresenter has to run
            // before the first call or the bar is given a null delegate.
            protocolTitleBar.setEventDelegate(presenter);
        }
        titleBarContainer.removeAllViews();
        titleBarContainer.setCustomTitle(protocolTitleBar);
        titleBarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same lazy inflate-and-reuse pattern as the title bar; the toolbar also takes the presenter
     * as its delegate only at first inflation.
     */
    public void initToolBarView() {
        if (protocolToolBar == null) {
            protocolToolBar = (ProtocolToolBar) LayoutInflater.from(getContext()).inflate(R.layout.protocol_tool_bar, toolBarContainer, false);
            protocolToolBar.setEventDelegate(presenter);
        }
        toolBarContainer.removeAllViews();
        toolBarContainer.addView(protocolToolBar);
        toolBarContainer.setVisibility(View.VISIBLE);
        protocolToolBar.setClipChildren(false);
        protocolToolBar.setClipToPadding(false);
        toolBarContainer.setClipToPadding(false);
        toolBarContainer.setClipToPadding(false);
    }

    @Override
    public WebSearchTool getWebSearchTool() {
        return webSearchTool;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clipping is turned off on this layout, the toolbar container and the toolbar itself so
        // toolbar content can draw outside its own bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // The guard avoids a duplicate register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        // The overlay hides after 2000 ms or when a page finishes loading, whichever comes first;
        // both paths only hide it if it is still visible.
        loadingView.postDelayed(hideLoadingTask, 2000);

        networkErrorView = (LinearLayout) findViewById(R.id.network_error_view);
        // Retry shows the web view again, reloads the URL last given to handleActivityResult and
        // hides the error view.
        networkErrorView.setOnClickListener(v -> {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrlIfNotEmpty(url);
            networkErrorView.setVisibility(View.GONE);
        });
        // The cast assumes the error view's parent is a RelativeLayout; any other parent type
        // makes this throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) networkErrorView.getLayoutParams();
        // Places the error view 40% down the real screen height, less dp_120. For example, a 2000
        // px screen with dp_120 at 360 px gives a top margin of 800 − 360 = 440 px.
        int topMargin = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_120));
        layoutParams.setMargins(0, topMargin, 0, 0);
        titleBarContainer = (WebTitleBar) findViewById(R.id.title_bar_container);
        toolBarContainer = (RelativeLayout) findViewById(R.id.toolbar_container);
        webView = (ProtocolWebView) findViewById(R.id.web_content);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setPageLoadFinishedListener(pageLoadListener);

        webSearchTool = (WebSearchTool) findViewById(R.id.web_search_tool);
        // Tapping the search field opens the keyboard and lets the presenter run the search, so a
        // presenter must be set by then.
        webSearchTool.setEditOnClickListener(v -> {
            AppUtils.showKeyboard(v);
            presenter.search();
        });
    }

    /**
     * Entry point for callers holding an untyped presenter; anything that is not a
     * ProtocolBrowserPresenter throws ClassCastException here.
     */
    public void setPresenter(Object presenter) {
        setPresenter((ProtocolBrowserPresenter) presenter);
    }

    /**
     * Needs onFinishInflate to have run, since it registers the presenter on webView. The
     * presenter is started only after it is registered as a listener.
     */
    public void setPresenter(ProtocolBrowserPresenter presenter) {
        this.presenter = presenter;
        webView.addListener(this.presenter);
        this.presenter.start();
    }


    @Override
    public void handleActivityResult(Intent data, int requestCode, String url) {

        // Picks the title bar for the page. Code 1 gives the protocol title bar, 2 and 3 keep the
        // current one, and 5 gives a fixed title. Any other code uses the intent's "title" extra
        // or, lacking it, the title kept from an earlier call.
        switch (requestCode) {
            case 1:
                showProtocolTitleBar();
                break;
            case 2:
            case 3:
                break;
            case 5:
                showTitleBar("赞赏");
                break;
            default:
                if (data != null && data.hasExtra("title")) {
                    title = data.getStringExtra("title");
                }
                showTitleBar(title);
                break;

        }
        // The URL is kept so the error view's retry can reload it.
        this.url = url;
        webView.loadUrlIfNotEmpty(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOverrideUrlLoading(UrlOverrideEvent event) {
        String overrideUrl = event.getUrl();
        // Any http or https URL shows the common title bar if none is visible, unless it contains
        // "community" or "articleType". For example, a path like /news/1 shows it and /community/1
        // does not.
        if ((overrideUrl.startsWith("http") && !overrideUrl.contains("community") && !overrideUrl.contains("articleType"))) {
            if (titleBarContainer.getVisibility() != VISIBLE) {
                showTitleBar("示例资讯");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUrlLoadError(UrlLoadErrorEvent event) {
        // Swaps the web view for the error view and shows a title bar with the app name, whose
        // back icon still works.
        webView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
        showTitleBar(getResources().getString(com.valrelix.ui.R.string.app_name));
    }

    public void showTitleBar(String title) {
        // Null or empty titles fall back to the app name.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(com.valrelix.ui.R.string.app_name);
        }
        // Built only once and then reused; later calls only re-attach it, so its text comes from
        // the first call.
        if (commonTitleBar == null) {
            TitleBar.Builder builder = TitleBar.newBuilder().withContext(getContext()).withType(TitleBarType.NORMAL)
                    .withTitle(title)
                    .withIconResId(R.drawable.title_bar_icon_back)
                    .withLeftIcon1ClickListener(v -> {
                        // The back icon first walks the web history and asks the presenter to
                        // finish only when there is none left.
                        if (!goBack()) {
                            presenter.finish();
                        }
                    });
            commonTitleBar = builder.build();
        }
        titleBarContainer.removeAllViews();
        titleBarContainer.setCustomTitle(commonTitleBar);
        titleBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitle(ShowTitleParams showTitleParams) {
        initTitleBarView();
        protocolTitleBar.applyTitleParams(showTitleParams);
    }

    @Override
    public void applyNavigation(SetNavigationParams setNavigationParams) {
        initTitleBarView();
        protocolTitleBar.setNavigationParams(setNavigationParams);
    }

    @Override
    public void applyNativeControl(NativeControlParams params) {
        // Only visibility is applied. Each bar is shown when its params exist and say visible, and
        // hidden otherwise, including when the params are null.
        NavigationParams navigationParams = params.getNavigationParams();
        if (navigationParams != null && navigationParams.isVisible()) {
            titleBarContainer.setVisibility(View.VISIBLE);
        } else {
            titleBarContainer.setVisibility(View.GONE);
        }
        BottomToolbarParams bottomToolbarParams = params.getBottomToolbarParams();
        if (bottomToolbarParams != null && bottomToolbarParams.isVisible()) {
            toolBarContainer.setVisibility(View.VISIBLE);
            toolBarContainer.setClipChildren(false);
            toolBarContainer.setClipToPadding(false);
        } else {
            toolBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Code 1 leaves the toolbar untouched; every other code hides it.
     */
    public void hideToolBar(int requestCode) {
        switch (requestCode) {
            case 1:
                break;
            default:
                toolBarContainer.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void showToolBar(ShowToolbarParams showToolbarParams) {
        // A disabled toolbar only hides the container; the inflated toolbar is kept for reuse.
        if (showToolbarParams.isEnable()) {
            initToolBarView();
            protocolToolBar.bindParams(showToolbarParams);
        } else {
            toolBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleProtocolEvent(ProtocolEvent event) {
        // Only "reply" events are forwarded, and only once the toolbar has been inflated; all
        // others are ignored.
        if (TextUtils.equals(event.getEvent(), "reply")) {
            if (protocolToolBar != null) {
                protocolToolBar.handleProtocolEvent(event);
            }
        }
    }

    @Override
    public boolean goBack() {
        // Returns whether a history step was taken, so the back icon and the activity's back
        // handler know whether to fall through to closing.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same body as pageLoadListener: it hides the overlay only if it is still visible, so
     * whichever of the timer or the page-finished callback comes second does nothing.
     */
    private java.lang.Runnable hideLoadingTask = () -> {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(GONE);
        }
    };

    private ProtocolWebView.PageLoadFinishedListener pageLoadListener = () -> {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(GONE);
        }
    };

}
