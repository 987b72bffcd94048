/*
 * Previews a drafted long article in a WebView and submits it for publishing. initViews reads the
 * draft fields and the preview URL once from the launching intent's "bundle" extra, and
 * handleLoginState runs it after setting the content view. submitArticle later posts those same
 * stored fields. The send button stays disabled while a submit is in flight. The response code
 * decides whether the user goes to verification-code login, sees the server's message, or is sent
 * home after success. The WebView follows the activity's pause and resume and is torn down in
 * onDestroy.
 */
package com.valrelix.module.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.DeleteCommentBean;
import com.prirenix.app000004.customview.MyWebView;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseFlipActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.toast.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ArticlePreviewActivity extends BaseFlipActivity implements View.OnClickListener {
    private TextView backButton;
    private TextView sendButton;
    private MyWebView webView;

    /**
     * These are filled from the intent bundle in initViews and posted unchanged by submitArticle;
     * a key that is absent leaves its field null.
     */
    private String articleUrl;
    private String title;
    private String content;
    private String introduce;
    private String titleImageId;
    private String isReward;

    private void initViews() {
        backButton = (TextView) findViewById(R.id.long_essay_top_back);
        backButton.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.long_essay_top_send_bt);
        sendButton.setOnClickListener(this);
        webView = (MyWebView) findViewById(R.id.long_essay_preview_webView);

        // Any exception while reading the bundle is ignored. Fields read before it keep their
        // values and the rest stay null, and loadUrl then receives whatever articleUrl holds.
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            articleUrl = bundle.getString("url");
            title = bundle.getString("C_TITLE");
            content = bundle.getString("C_CONTENT");
            introduce = bundle.getString("C_INTRODUCE");
            titleImageId = bundle.getString("C_TITLEIMG_ID");
            isReward = bundle.getString("C_IS_REWARD");
        } catch (Exception e) { }

        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        // Images load automatically only on API 19 and above; on older versions automatic image
        // loading is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        // The mixed-content setting exists only from API 21. Compatibility mode lets an https page
        // load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//手机自适应
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Disable the ability for WebView to automatically create multiple windows.
        webSettings.setSupportMultipleWindows(false);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.setDrawingCacheEnabled(false);
        webView.requestFocus();

        // The page loads only after all settings above are applied, so the first load already uses
        // them.
        webView.loadUrl(articleUrl);
    }

    @Override
    protected void handleLoginState() {
        setContentView(R.layout.activity_long_essay_preview);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (webView != null)
        {
            // Loading empty content first replaces the current page before the cache, history and
            // form data are cleared.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearHistory();


            webView.clearFormData();
            ((ViewGroup)webView.getParent()).removeView(webView);

            // The view is detached from its parent before destroy. The field is then nulled, so
            // the null checks in onPause and onResume skip it.
            webView.destroy();
            webView = null;
        }

        // File.delete removes the cache directory only when it is empty; otherwise it returns
        // false and nothing changes.
        getCacheDir().delete();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
            // one; resumeTimers in onResume undoes it.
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

    @Override
    public void onRelease() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.long_essay_top_back: {
                finish();
                break;
            }
            case R.id.long_essay_top_send_bt: {
                if (!CommonUtils.isDoubleClick()) {
                    // The button is disabled to stop repeat submits. Every response branch
                    // re-enables it, including when the body fails to parse.
                    sendButton.setEnabled(false);
                    submitArticle();
                }

                break;
            }
            default: break;
        }
    }

    private void submitArticle() {

        // tag(this) ties the request to this activity so it can be cancelled by tag. The token
        // comes from RuntimeData, and the user id comes from userManager with an empty default.
        OkGo.<String>post(ApiUrls.getApiUrl("/appUserarticle/save"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_UID", userManager.getString("userID", ""))
                .params("C_TITLE", title)
                .params("C_INTRODUCE", introduce)
                .params("C_CONTENT", content)
                .params("C_IS_REWARD", isReward)
                .params("C_TITLEIMG_ID", titleImageId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        DeleteCommentBean bean = null;
                        try {
                            // A body that fails to parse leaves bean null, which leads to the
                            // generic failure branch below.
                            bean = new Gson().fromJson(json, new TypeToken<DeleteCommentBean>(){}.getType());
                        } catch (Exception e) { }
                        if(bean!=null){
                            // Code 200 opens verification-code login, 100 shows the server's own
                            // message, 00 means success, and any other code shows the generic
                            // failure toast.
                            if(bean.getResultCode().equals("200")){
                                sendButton.setEnabled(true);
                                startActivity(new Intent(ArticlePreviewActivity.this, LoginByVerificationCodeActivity.class));
                            }else if(bean.getResultCode().equals("100")){
                                sendButton.setEnabled(true);
                                ToastHelper.showToast(bean.getResultMsg());
                            }else if(bean.getResultCode().equals("00")){
                                ToastHelper.showToast("发布成功，我们会尽快审核");
                                // On success, the home screen opens with show set to my1 before
                                // this activity finishes.
                                startActivity(new Intent(ArticlePreviewActivity.this, HomeActivity.class).putExtra("show", "my1"));
                                finish();
                                sendButton.setEnabled(true);
                            }else {
                                sendButton.setEnabled(true);
                                ToastHelper.showToast("长文提交失败");
                            }
                        }else {
                            sendButton.setEnabled(true);
                            ToastHelper.showToast("长文提交失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures re-enable the button so the user can submit
                        // again.
                        super.onError(response);
                        sendButton.setEnabled(true);
                        ToastHelper.showToast("长文提交失败");
                    }
                });
    }
}
