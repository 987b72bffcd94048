/*
 * Bridges H5 pages and native code inside a WebView through a JSON protocol. Pages call the
 * "nativeEvent" handler with a ProtocolEvent, which is parsed, checked against JsMethodWhitelist
 * and then handled here, passed to a handler object, or forwarded to the registered listeners.
 * Native code pushes events to the page through sendJsEvent on the page's "jsEvent" handler, and
 * page replies go back to the listeners. The view registers itself on the default EventBus during
 * setup, so login, logout, protocol and payment-result events reach the page until removeListener
 * unregisters it. Article rewards run from "articleReward" through startPayment, a server order
 * request and a payer, and end in onPaySuccess, onPayFailed or the TextEvent subscriber, which all
 * read the stored pendingPaymentParams.
 */
package com.valrelix.widget.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.alipay.AlipayPayer;
import com.prirenix.app000004.bean.AliPayBean;
import com.prirenix.app000004.bean.WeChatPayBean;
import com.prirenix.app000004.event.TextEvent;
import com.prirenix.app000004.utils.LoadingDialogUtils;
import com.prirenix.app000004.wxpay.WechatPayer;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.webbridge.JsMethodWhitelist;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.LoginEvent;
import com.valrelix.event.ReservedEventFive;
import com.valrelix.event.ReservedEventFour;
import com.valrelix.event2.ForumListEvent;
import com.valrelix.event2.ForumListEvent.ForumListEventType;
import com.valrelix.event2.SyncShowInfoEvent;
import com.valrelix.webevent.UrlLoadErrorEvent;
import com.valrelix.webevent.UrlOverrideEvent;
import com.valrelix.framework.manager.NetworkStateManager;
import com.valrelix.model.story.ArticlePaymentModel;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.payment.PaymentDialog;
import com.valrelix.module.web.bridge.AppInfoHandler;
import com.valrelix.module.web.bridge.CommentHandler;
import com.valrelix.module.web.bridge.CommunityMenuDialogHandler;
import com.valrelix.module.web.bridge.LoginHandler;
import com.valrelix.module.web.bridge.SaveImageHandler;
import com.valrelix.module.web.bridge.ShareHandler;
import com.valrelix.module.web.bridge.ShowImageHandler;
import com.valrelix.module.web.bridge.UpgradeAppHandler;
import com.valrelix.module.web.bridge.UserInfoHandler;
import com.valrelix.module.web.bridge.ValidSocialHandler;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.SchemeRouter;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.share2.SharePopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the jsbridge BridgeWebView, so registerHandler and callHandler carry the JSON protocol.
 * The onPaySuccess and onPayFailed overrides near the end of the class are the payment-result
 * callbacks.
 */
public class ProtocolWebView extends BridgeWebView implements BridgeWebView2 {

    /**
     * Being a set, it ignores a listener that is added twice. Each forwarded event or page reply
     * is delivered to every member, in no defined order.
     */
    private Set<ProtocolEventListener> eventListeners = new HashSet<>();
    /**
     * Overwritten by every whitelisted nativeEvent call, so handleProtocolResponse and
     * handleLoginEvent always answer the most recent page call. They do not answer the call that
     * started the work.
     */
    private CallBackFunction pendingJsCallback;
    /**
     * Params of the last articleReward event. They are stored before the payment starts so that
     * results arriving later can read articleAuthor, payAmount and paymentChannel.
     */
    private JsonObject pendingPaymentParams;
    /**
     * Kept so that onKeyDown can swallow the back key while the popup is showing.
     */
    private SharePopupWindow sharePopup;

    /**
     * Receives the events this view does not handle itself: the default branch, goBack types 2 and
     * 3, and dispatchGoBack, which passes a null callback. It also receives parsed page replies to
     * sendJsEvent.
     */
    public interface ProtocolEventListener {
        void handleEvent(WebView webView, ProtocolEvent event, CallBackFunction callback);

        void handleResponse(WebView webView, ProtocolResponse response);
    }

    /**
     * Every constructor passes the context through wrapContext before super and runs setup
     * afterwards, so handlers and EventBus registration exist from construction on.
     */
    public ProtocolWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        setup();
    }

    public ProtocolWebView(Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context), attrs, defStyle);
        setup();
    }

    public ProtocolWebView(Context context) {
        super(wrapContext(context));
        setup();
    }

    /**
     * Recreates the set if it is null before adding to it.
     */
    public void addListener(ProtocolEventListener listener) {
        if (eventListeners == null) {
            eventListeners = new HashSet<>();
        }
        eventListeners.add(listener);
    }

    /**
     * Holds the last handler or dialog of each kind, so that a new request can dismiss the
     * previous one before creating its own.
     */
    private ShareHandler communityForwardTask;
    private CommentHandler communityCommentTask;
    private CommunityMenuDialogHandler communityMenuDialog;
    private PaymentDialog paymentTask;
    /**
     * 用于 WebView 调用 H5 页面暴露的事件。
     *
     * @param event    ProtocolEvent 包含了 H5 事件的 name 及 params
     */
    public void sendJsEvent(ProtocolEvent event) {
        // The reply is parsed only when at least one listener exists and the reply text is
        // non-empty. Otherwise the page's answer is discarded.
        callHandler("jsEvent", new Gson().toJson(event), data -> {
            if (eventListeners != null && !eventListeners.isEmpty() && !TextUtils.isEmpty(data)) {
                ProtocolResponse response = null;
                try {
                    response = new Gson().fromJson(data, ProtocolResponse.class);
                } catch (Exception e) {
                    AppLog.exception(ProtocolWebView.class.getSimpleName(), e);
                }
                // Both a thrown parse error and a null parse result end here. The problem is
                // logged as an exception and no listener is called.
                if (response == null) {
                    AppLog.exception(ProtocolWebView.class.getSimpleName(), new NullPointerException("js response parsing error"));
                    return;
                }
                for (ProtocolEventListener listener : eventListeners) {
                    listener.handleResponse(this, response);
                }
            }
        });
    }

    /**
     * 收到支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(TextEvent messageEvent) {
        // "1" mirrors onPaySuccess, except that the loading dialog is not hidden on this path.
        // "-1" and "-2" mirror onPayFailed. Any other text is ignored.
        switch (messageEvent.getText()) {
            case "1":
                if (pendingPaymentParams != null) {
                    // These three keys come from the page's articleReward params, which are stored
                    // in pendingPaymentParams before the payment starts.
                    String articleAuthor = pendingPaymentParams.get("articleAuthor").getAsString();
                    String payAmount = pendingPaymentParams.get("payAmount").getAsString();
                    String paymentChannel = pendingPaymentParams.get("paymentChannel").getAsString();
                    com.valrelix.utils.toast.ToastHelper.showToast("您成功打赏给" + articleAuthor + " " + payAmount + "元");
                    JsonObject paramMap = new JsonObject();
                    paramMap.addProperty("result", 0);
                    paramMap.addProperty("message", "支付成功");
                    paramMap.addProperty("paymentChannel", paymentChannel);
                    sendJsEvent(ProtocolEvent.builder().event("articleReward").params(paramMap).build());
                    // After reporting success to the page, listeners receive a goBack of type 3 to
                    // leave the reward page.
                    dispatchGoBack();
                }
                break;
            case "-1":
            case "-2":
                LoadingDialogUtils.hideLoading(getContext());
                if (pendingPaymentParams != null) {
                    String paymentChannel = pendingPaymentParams.get("paymentChannel").getAsString();
                    JsonObject paramMap = new JsonObject();
                    // The event text becomes the numeric result, so the page sees -1 or -2, while
                    // the success path sends 0.
                    paramMap.addProperty("result", Integer.valueOf(messageEvent.getText()));
                    paramMap.addProperty("message", "支付失败");
                    paramMap.addProperty("paymentChannel", paymentChannel);
                    sendJsEvent(ProtocolEvent.builder().event("articleReward").params(paramMap).build());
                }
                break;
        }
    }

    /**
     * The order is: transparent background, settings, clients, the native handler, then EventBus.
     * The bridge handler exists before any page loads.
     */
    private void setup() {
        // 0x00000000 is fully transparent ARGB, so whatever lies behind the view shows through
        // until the page paints.
        this.setBackgroundColor(0x00000000);
        configureSettings();
        this.setWebViewClient(new JsWebViewClient(this));

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // This fires on each progress callback above 80. Progress reported as 85, 95 and
                // 100 gives three calls, and onPageFinished adds one more, so the listener must
                // tolerate repeats.
                if (newProgress > 80 && pageLoadListener != null) {
                    pageLoadListener.onPageLoadFinished();
                }
            }
        });
        registerNativeHandler();

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Null or empty URLs are ignored instead of being loaded.
     */
    public void loadUrlIfNotEmpty(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        this.loadUrl(url);
    }

    /**
     * Each listener gets its own goBack event with type 3 and a null callback, so listeners must
     * not assume a callback exists.
     */
    public void dispatchGoBack() {
        if (eventListeners != null && !eventListeners.isEmpty()) {
            for (ProtocolEventListener listener : eventListeners) {
                ProtocolEvent event = new ProtocolEvent();
                event.setEvent("goBack");
                JsonObject map = new JsonObject();
                map.addProperty("type", 3);
                event.setParams(map);
                listener.handleEvent(this, event, null);
            }
        }
    }

    /**
     * A text zoom of 100 keeps page fonts from following the system font scale. The user agent is
     * built by UserAgentHelper from the WebView's default string.
     */
    public void configureSettings() {
        WebSettings settings = this.getSettings();
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        settings.setTextZoom(100);
        settings.setUserAgentString(UserAgentHelper.buildUserAgent(settings.getUserAgentString(), getContext()));

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * The single entry point for page-to-native calls. Its steps are: parse, whitelist check,
     * remember the callback, then dispatch on the event name.
     */
    public void registerNativeHandler() {
        this.registerHandler("nativeEvent", (data, callback) -> {
            // Empty data returns without calling the callback, so the page gets no reply.
            if (TextUtils.isEmpty(data)) {
                return;
            }

            final Gson parser = new Gson();
            ProtocolEvent event = null;
            try {
                event = parser.fromJson(data, ProtocolEvent.class);
            } catch (Exception e) {
                AppLog.exception(ProtocolWebView.class.getSimpleName(), e);
            }

            // A parse failure or a missing event name also returns silently, without any reply.
            if (event == null || event.getEvent() == null) {
                return;
            }

            // A name that is not on the whitelist is answered at once with result false.
            // pendingJsCallback stays untouched, so earlier pending answers still go to their
            // caller.
            if (!JsMethodWhitelist.isAllowedMethod(event.getEvent())) {
                JSONObject obj = new JSONObject();
                obj.put("result", false);
                callback.onCallBack(parser.toJson(ProtocolResponse.get(1001, event.getEvent(), obj)));
                return;
            }
            // Set before the switch, so asynchronous answers posted later through EventBus reach
            // this call's callback.
            pendingJsCallback = callback;
            switch (event.getEvent()) {
                // Lets the page ask whether another name is allowed. For params {"name":"login"}
                // the reply result is true only if "login" is whitelisted, and it is false when
                // "name" is absent.
                case "respondEvent":
                    JSONObject obj = new JSONObject();
                    obj.put("result", event.getParams().has("name")
                            ? JsMethodWhitelist.isAllowedMethod(event.getParams().get("name").getAsString()) : false);
                    callback.onCallBack(parser.toJson(ProtocolResponse.get(1001, event.getEvent(), obj)));
                    break;
                case "appInfo":
                    new AppInfoHandler().handle(this, event, callback);
                    break;
                case "login":
                    new LoginHandler(RuntimeData.getInstance().getUser()).handle(this, event, callback);
                    break;
                case "articleReward":
                    // Without a logged-in user, the login screen opens and the page receives no
                    // reply.
                    if (!RuntimeData.getInstance().isLoggedIn()) {
                        Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        return;
                    }
                    if (event.getParams() != null) {
                        // Stored before startPayment so that the later result callbacks can read
                        // the author, amount and channel. A missing field or a non-numeric amount
                        // throws and is only logged.
                        pendingPaymentParams = event.getParams();
                        try {
                            startPayment(event.getParams().get("paymentChannel").getAsString(),
                                    event.getParams().get("articleId").getAsString(),
                                    event.getParams().get("payAmount").getAsString());
                        } catch (Exception e) {
                            AppLog.exception(ProtocolWebView.class.getSimpleName(), e);
                        }
                    }
                    break;
                case "goBack":
                    if (event.getParams() != null) {
                        // Type 1 goes back in history, 2 defers to listeners, and 3 goes back if
                        // possible and otherwise defers. Other values do nothing.
                        int type = event.getParams().get("type").getAsInt();
                        switch (type) {
                            case 1://返回上一页
                                if (canGoBack()) {
                                    this.goBack();
                                }
                                break;
                            case 2://交给监听器处理
                                for (ProtocolEventListener listener : eventListeners) {
                                    listener.handleEvent(this, event, callback);
                                }
                                break;
                            case 3://能返回则返回上一页，否则交给监听器处理
                                if (canGoBack()) {
                                    this.goBack();
                                } else {
                                    for (ProtocolEventListener listener : eventListeners) {
                                        listener.handleEvent(this, event, callback);
                                    }
                                }
                                break;
                        }
                    }
                    break;
                case "validSocial":
                    new ValidSocialHandler().handle(this, event, callback);
                    break;
                case "showImage":
                    new ShowImageHandler(getContext()).handle(this, event, callback);
                    break;
                case "saveImage":
                    new SaveImageHandler(getContext()).handle(this, event, callback);
                    break;
                case "shareImage":
                    // Without an imageData param, nothing happens and no reply is sent.
                    if (event.getParams().has("imageData")) {
                        Activity currentActivity = MyApplication.getApplication().getCurrentActivity();
                        // The popup needs a live host activity. A destroyed or finishing one is
                        // answered with result false.
                        if (currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                            JSONObject objmsg = new JSONObject();
                            objmsg.put("result", false);
                            callback.onCallBack(parser.toJson(ProtocolResponse.get("shareImage", objmsg)));
                            return;
                        }
                        try {
                            String imageData = event.getParams().get("imageData").getAsString();
                            // The popup's callback answers the page with the chosen result and
                            // social target. It does not answer through pendingJsCallback.
                            sharePopup = new SharePopupWindow(currentActivity, (result, social) -> {
                                JSONObject objmsg = new JSONObject();
                                objmsg.put("result", result);
                                objmsg.put("social", social);
                                callback.onCallBack(parser.toJson(ProtocolResponse.get("shareImage", objmsg)));
                            });
                            sharePopup.loadImage(imageData);
                            // Shown at the bottom centre of this view, and only when the popup is
                            // not already visible.
                            if (!sharePopup.isShowing()) {
                                sharePopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        } catch (Exception e) {
                            AppLog.exception(e.getMessage(), e);
                        }
                    }
                    break;
                case "purchaseArticle":
                    if (!RuntimeData.getInstance().isLoggedIn()) {
                        Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        return;
                    }
                    try {
                        // The Gson params are turned back into JSON text and read by fastjson into
                        // the model. The callback goes along with the model so that the dialog
                        // answers the page directly. A failure shows a toast and is logged.
                        ArticlePaymentModel paymentModel = JSON.parseObject(event.getParams().toString(),
                                ArticlePaymentModel.class);
                        paymentModel.setInvoker(0);
                        paymentModel.setH5Callback(callback);
                        paymentTask = new PaymentDialog(MyApplication.getApplication().getCurrentActivity(), paymentModel);
                        paymentTask.showPaymentDialog();
                    } catch (Exception e) {
                        com.valrelix.utils.toast.ToastHelper.showToast("调起文章支付失败！");
                        AppLog.exception(e.getMessage(), e);
                    }
                    break;
                case "upgradeApp":
                    new UpgradeAppHandler(getContext()).handle(this, event, callback);
                    break;
                case "userInfo":
                    new UserInfoHandler().handle(this, event, callback);
                    break;
                case "close":
                    // When isDelete is true, a DELETE_FORUM event carrying the stored list type is
                    // posted, and only then are position and list type reset to -1. Swapping the
                    // steps would post -1.
                    if (event.getParams() != null && event.getParams().has("isDelete")) {
                        if (event.getParams().get("isDelete").getAsBoolean()) {
                            ForumListEvent closeWeb = new ForumListEvent();
                            closeWeb.setListType(RuntimeData.getInstance().getForumListType());
                            closeWeb.setEvent(ForumListEventType.DELETE_FORUM);
                            EventBus.getDefault().post(closeWeb);
                            RuntimeData.getInstance().setForumPosition(-1);
                            RuntimeData.getInstance().setForumListType(-1);
                        }
                    }
                    Activity activity = MyApplication.getApplication().getCurrentActivity();
                    // The current activity is finished unless it is already finishing or is the
                    // HomeActivity, so "close" never ends the home screen.
                    if (activity != null && !activity.isFinishing() && !(activity instanceof HomeActivity)) {
                        activity.finish();
                    }
                    break;
                case "communityComment":
                    // Dismissing the previous instance first keeps only one comment dialog, share
                    // or menu dialog on screen for each kind.
                    if (communityCommentTask != null) {
                        communityCommentTask.dismissDialog();
                    }
                    communityCommentTask = new CommentHandler(getContext());
                    communityCommentTask.handle(this, event, callback);
                    break;
                case "communityForward":
                    if (communityForwardTask != null) {
                        communityForwardTask.dismissShare();
                    }
                    communityForwardTask = new ShareHandler(getContext(), this);
                    communityForwardTask.handle(this, event, callback);
                    break;
                case "communityMenuDialog":
                    if (communityMenuDialog != null) {
                        communityMenuDialog.dismissMenu();
                    }
                    communityMenuDialog = new CommunityMenuDialogHandler(getContext());
                    communityMenuDialog.handle(this, event, callback);
                    break;
                case "syncShowInfo":
                    // likeBlock and momentId are copied only when present. The event is posted
                    // even if neither key exists.
                    if (event.getParams() != null) {
                        SyncShowInfoEvent syncShowInfoEvent = new SyncShowInfoEvent();
                        if(event.getParams().has("likeBlock")) {
                            syncShowInfoEvent.setLike(event.getParams().get("likeBlock").getAsInt());
                        }
                        if(event.getParams().has("momentId")){
                            syncShowInfoEvent.setForumId(event.getParams().get("momentId").getAsString());
                        }
                        EventBus.getDefault().post(syncShowInfoEvent);
                    }
                    break;
                default:
                    // Unknown but whitelisted names go to every listener with the page callback.
                    // With no listeners, the page gets no reply.
                    for (ProtocolEventListener listener : eventListeners) {
                        listener.handleEvent(this, event, callback);
                    }
                    break;
            }
        });
    }

    /**
     * Besides removing the listener, this clears the pending callback and unregisters from
     * EventBus. After any removal, the subscriber methods below stop running even if other
     * listeners remain.
     */
    public void removeListener(ProtocolEventListener listener) {
        if (eventListeners != null) {
            eventListeners.remove(listener);
        }
        if(pendingJsCallback != null){
            pendingJsCallback = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 登录成功后通知 H5
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Answers the most recent page call with the model of the new login, through LoginHandler.
        // If no call is pending, the callback passed along is null.
        ProtocolEvent protocolEvent = new ProtocolEvent();
        protocolEvent.setEvent("login");
        new LoginHandler(event.getLoginModel()).handle(this, protocolEvent, pendingJsCallback);
    }

    /**
     * 退出登录后通知 H5
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginOutEvent(ReservedEventFour event) {
        // Tells the page about a logout through a "loginOut" event without params.
        sendJsEvent(ProtocolEvent.builder().event("loginOut").build());
    }

    /**
     * 登录刷新后重新加载页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginRefreshEvent(ReservedEventFive event) {
        ProtocolWebView.this.reload();
    }

    /**
     * 将收到的 ProtocolEvent 转发给 H5
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProtocolEvent(ProtocolEvent event) {
        // Any ProtocolEvent posted on EventBus is pushed to the page. The page's replies then
        // reach the listeners through sendJsEvent.
        sendJsEvent(event);
    }

    /**
     * ProtocolEvent JavaScript 调用 Java 后的响应
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProtocolResponse(ProtocolResponse event) {
        // A ProtocolResponse posted on EventBus answers the latest whitelisted page call. When
        // none is pending, it is dropped.
        if (pendingJsCallback != null) {
            pendingJsCallback.onCallBack(new Gson().toJson(event));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Clipping is disabled after inflation so that children may draw outside the view's bounds
        // and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }
    private boolean shouldInterceptEvent = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the touch stream away from child views for as long as the flag is
        // set.
        if (shouldInterceptEvent) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the share popup shows, so the key does not go back in WebView
        // history behind the popup.
        if (keyCode == KeyEvent.KEYCODE_BACK && sharePopup != null && sharePopup.isShowing()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setPageLoadFinishedListener(PageLoadFinishedListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public interface PageLoadFinishedListener {
        void onPageLoadFinished();
    }

    private PageLoadFinishedListener pageLoadListener;

    /**
     * Called by JsWebViewClient.onPageFinished, in addition to the progress check in setup.
     */
    public void notifyPageFinished() {
        if (pageLoadListener != null) {
            pageLoadListener.onPageLoadFinished();
        }
    }

    public void setShouldInterceptEvent(boolean shouldInterceptEvent) {
        this.shouldInterceptEvent = shouldInterceptEvent;
    }

    public static Context wrapContext(Context ctxt) {
        // On API 21 and 22 the context is replaced by one created from an empty Configuration,
        // while API 23 and later get the original. For example, API 22 is wrapped and API 23 is
        // not.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration config = new Configuration();
            return ctxt.createConfigurationContext(config);
        } else {
            return ctxt;
        }
    }

    /**
     * Routes navigation and load errors out of the WebView through SchemeRouter and EventBus, and
     * leaves bridge traffic to BridgeWebViewClient.
     */
    public static class JsWebViewClient extends BridgeWebViewClient {

        JsWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The client accepts any BridgeWebView, so the notification is sent only when the view
            // is this class.
            if (view instanceof ProtocolWebView) {
                ((ProtocolWebView) view).notifyPageFinished();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link that SchemeRouter opens stops the load. Otherwise a UrlOverrideEvent is
            // posted and the bridge client decides.
            if (SchemeRouter.openLink(url)) {
                return true;
            }
            EventBus.getDefault().post(new UrlOverrideEvent(url));
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The WebResourceError getters exist only from API 23. Before that, the error is
            // reported only when the network manager reports no connection, and then without a
            // code or description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only host lookup failures or a disconnected-internet description are posted.
                // Other errors are ignored here.
                if (error.getErrorCode() == ERROR_HOST_LOOKUP || TextUtils.equals("net::ERR_INTERNET_DISCONNECTED", error.getDescription())) {
                    EventBus.getDefault().post(new UrlLoadErrorEvent(error.getErrorCode(), (String) error.getDescription()));
                }
            } else {
                if (!NetworkStateManager.Companion.getInstance().isConnected()) {
                    EventBus.getDefault().post(new UrlLoadErrorEvent());
                }
            }
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
            // The load proceeds past the certificate error only when the runtime packet-capture
            // flag is on.
            if (RuntimeData.getInstance().isSupportPacketCapture()) {
                handler.proceed();
            }
        }
    }

    /**
     * Converts the reward from yuan to fen with BigDecimal and picks the channel. "1.5" times 100
     * gives "150.0", and "2" gives "200". An empty argument or an unknown channel does nothing,
     * and a non-numeric amount throws to the caller.
     */
    public void startPayment(String paymentChannel, String articleId, String payAmount) {
        if (TextUtils.isEmpty(paymentChannel) || TextUtils.isEmpty(articleId) || TextUtils.isEmpty(payAmount)) {
            return;
        }
        String paymentAmount;
        BigDecimal amount_yYuan = new BigDecimal(payAmount);//打赏金额元
        BigDecimal cent = BigDecimal.valueOf(100);//单位转换100
        BigDecimal amount_fFen = amount_yYuan.multiply(cent);//打赏金额元*100（分）

        switch (paymentChannel) {
            case "wechat":
                paymentAmount = amount_fFen.toPlainString();
                startWechatPay(articleId, paymentAmount);
                break;
            case "alipay":
                paymentAmount = amount_fFen.toPlainString();
                startAlipay(articleId, paymentAmount);
                break;
            default:
        }
    }

    /**
     * Shows loading, then posts the token, article id and amount to the order endpoint. Tagging
     * with this view lets OkGo requests be cancelled by tag. Both the success and error paths hide
     * the loading dialog before anything else.
     */
    private void startAlipay(String articleId, String paymentAmount) {
        LoadingDialogUtils.showLoading(getContext());
        com.lzy.okgo.request.base.Request mRequest = OkGo.post(ApiUrls.getApiUrl("/appAlipay/createOrder"));
        mRequest.tag(this);
        mRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        mRequest.params("C_AID", articleId, new boolean[0]);
        mRequest.params("total_amount", paymentAmount, new boolean[0]);

        mRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                LoadingDialogUtils.hideLoading(getContext());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                LoadingDialogUtils.hideLoading(getContext());
                try {
                    String url = response.body();
                    AliPayBean aliPayBean = new Gson().fromJson(url, AliPayBean.class);
                    if (aliPayBean != null) {
                        // A result code of "200" opens the login screen, "00" hands the pay info
                        // to AlipayPayer along with this view, and any other code toasts the
                        // server message. A null code throws and ends in the outer toast.
                        if (aliPayBean.getResultCode().equals("200")) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        } else if (aliPayBean.getResultCode().equals("00")) {
                            try {
                                AlipayPayer alipayPayer = new AlipayPayer();
                                alipayPayer.pay(MyApplication.getApplication().getCurrentActivity(), ProtocolWebView.this, aliPayBean.getData().getPayInfo());
                            } catch (Exception e) {
                                com.valrelix.utils.toast.ToastHelper.showToast("获取数据异常，请稍后重试");
                            }
                        } else {
                            com.valrelix.utils.toast.ToastHelper.showToast(aliPayBean.getResultMsg());
                        }
                    }
                } catch (Exception e) {
                    com.valrelix.utils.toast.ToastHelper.showToast("获取数据异常，请稍后重试");
                }
            }
        });
    }

    /**
     * Same flow as startAlipay, but it posts to the WeChat endpoint with "total_fee" and passes
     * the whole bean to WechatPayer instead of this view.
     */
    private void startWechatPay(String articleId, String paymentAmount) {
        LoadingDialogUtils.showLoading(getContext());
        com.lzy.okgo.request.base.Request mRequest = OkGo.post(ApiUrls.getApiUrl("/weixin/weChatPay"));
        mRequest.tag(this);
        mRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        mRequest.params("C_AID", articleId, new boolean[0]);
        mRequest.params("total_fee", paymentAmount, new boolean[0]);

        mRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                LoadingDialogUtils.hideLoading(getContext());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                LoadingDialogUtils.hideLoading(getContext());
                try {
                    String url = response.body();
                    WeChatPayBean weChatPayBean = new Gson().fromJson(url, WeChatPayBean.class);
                    if (weChatPayBean != null) {
                        // Result codes are handled as in startAlipay: "200" opens login, "00"
                        // starts the payer, and anything else shows the server message.
                        if (weChatPayBean.getResultCode().equals("200")) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        } else if (weChatPayBean.getResultCode().equals("00")) {
                            try {
                                WechatPayer wechatPayer = new WechatPayer();
                                wechatPayer.pay(MyApplication.getApplication().getCurrentActivity(), weChatPayBean);
                            } catch (Exception e) {
                                com.valrelix.utils.toast.ToastHelper.showToast("获取数据异常，请稍后重试");
                            }
                        } else {
                            com.valrelix.utils.toast.ToastHelper.showToast(weChatPayBean.getResultMsg());
                        }
                    }
                } catch (Exception e) {
                    com.valrelix.utils.toast.ToastHelper.showToast("获取数据异常，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onPaySuccess() {
        LoadingDialogUtils.hideLoading(getContext());
        if (pendingPaymentParams != null) {
            String articleAuthor = pendingPaymentParams.get("articleAuthor").getAsString();
            String paymentChannel = pendingPaymentParams.get("paymentChannel").getAsString();
            String payAmount = pendingPaymentParams.get("payAmount").getAsString();
            ToastHelper.showToast("您成功打赏给" + articleAuthor + " " + payAmount + "元");
            JsonObject paramMap = new JsonObject();
            paramMap.addProperty("result", 0);
            paramMap.addProperty("message", "支付成功");
            paramMap.addProperty("paymentChannel", paymentChannel);
            sendJsEvent(ProtocolEvent.builder().event("articleReward").params(paramMap).build());
            dispatchGoBack();
        }
    }

    @Override
    public void onPayFailed(int errCode) {
        LoadingDialogUtils.hideLoading(getContext());
        if (pendingPaymentParams != null) {
            String paymentChannel = pendingPaymentParams.get("paymentChannel").getAsString();
            JsonObject paramMap = new JsonObject();
            paramMap.addProperty("result", errCode);
            paramMap.addProperty("message", "支付失败");
            paramMap.addProperty("paymentChannel", paymentChannel);
            sendJsEvent(ProtocolEvent.builder().event("articleReward").params(paramMap).build());
        }
    }
}
