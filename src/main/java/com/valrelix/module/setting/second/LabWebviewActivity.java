/*
 * Shows a server-hosted page in a WebView, with a progress bar and a title bar that takes on the
 * page's title. onCreate finds the views, and setupWebView then applies settings, installs a
 * client that keeps link navigation inside this WebView, and loads the start URL with the user's
 * TOKEN in its query. The WebView follows the activity's lifecycle: it pauses and resumes with the
 * activity, the back key walks its history first, and onDestroy tears it down and nulls the field.
 */
package com.valrelix.module.setting.second;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

/**
 * [实验室界面]
 */

public class LabWebviewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private HomeTitleBar titleBar;

    /**
     * Settings and both clients are installed before loadUrl, so the first page already reports
     * progress and titles.
     */
    private void setupWebView() {
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        WebSettings webSettings = webView.getSettings();
        // Images load automatically only from KITKAT onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //可以混合
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setAppCacheEnabled(true);//设置是否应该启用应用程序缓存API。
        webSettings.setAllowFileAccess(false);//设置是否启用在WebView中的文件数据访问。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//WebView的缓存模式
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);// 启用JavaScript
        webSettings.setDomStorageEnabled(true);//设置是否应该启用DOM存储API
        webSettings.setDatabaseEnabled(true);//设置是否启用数据库存储api。
        webSettings.setUseWideViewPort(true);// 使用宽视口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setSupportMultipleWindows(true);//支持多窗口
        webSettings.supportMultipleWindows();
        // Both overloads load the URL in this same WebView and return true, so the system never
        // hands a link to another app. An empty URL in the String overload is dropped.
        webView.setWebViewClient(new WebViewClient() {  //窗体内打开网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                return true;
            }

        });
        webView.setWebChromeClient(new myWebChromeClient());

        // The start URL is the default server plus a fixed path, with the current token appended
        // as the TOKEN query parameter.
        webView.loadUrl(ApiUrls.getDefaultServer() + "/szfyLaboratory/init" + "?TOKEN=" + RuntimeData.getInstance().getToken());
    }

    public void initTitleBar() {
        titleBar = findViewById(R.id.forum_detail_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withTitle("市值风云");
        builder.withLeftIcon1ClickListener(view -> {
            finish();
        });
        titleBar.setCustomTitle(builder.build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFitsSystemWindow(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement_webview);
        initTitleBar();
        // Both views must be found before setupWebView runs, because it dereferences webView and
        // its chrome client updates progressBar.
        webView = (WebView) findViewById(R.id.advertisement_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        userManager = SettingsManager.getInstance(this);
        setupWebView();
    }

    public class myWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden. No branch here makes it visible again, so later page loads
            // in the same screen update a hidden bar.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                TitleBar.Builder builder = TitleBar.newBuilder();
                builder.withContext(LabWebviewActivity.this);
                builder.withType(TitleBarType.NORMAL);
                builder.withIconResId(R.drawable.p_title_bar_icon_back);
                builder.withLeftIcon1ClickListener(view1 -> {
                    finish();
                });
                builder.withTitle(title);
                titleBar.setCustomTitle(builder.build());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. The activity handles back only when
        // there is nothing left to go back to.
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
            // pauseTimers is process-wide and affects every WebView, so it is paired with
            // resumeTimers in onResume.
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        super.onResume();
    }

}
