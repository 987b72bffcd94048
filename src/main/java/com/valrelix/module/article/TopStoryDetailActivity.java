/*
 * Shows an article as a square header image and title above a web page, with a title bar and a
 * bottom toolbar that the page's protocol messages control. onCreate binds an
 * ArticleDetailPresenter, which restores the intent extras and then starts. The TopStoryDetailView
 * methods fill in and drive the screen. initViews must run before setupListeners and loadUrl,
 * because those read the views and the offset that initViews sets. The custom scroll view hands
 * vertical drags to the web view once the header has scrolled away, and reports each scroll so the
 * close button can appear. Back presses step through the web history before leaving.
 */
package com.valrelix.module.article;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.web.BottomToolbarParams;
import com.valrelix.model.web.NativeControlParams;
import com.valrelix.model.web.NavigationParams;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.SetNavigationParams;
import com.valrelix.model.web.ShowTitleParams;
import com.valrelix.model.web.ShowToolbarParams;
import com.valrelix.utils.FileUtils;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.titlebar.ProtocolTitleBar;
import com.valrelix.widget.toolbar.ProtocolToolBar;
import com.valrelix.widget.webview.ProtocolWebView;

public class TopStoryDetailActivity extends BaseActivity implements TopStoryDetailView {
    private TopStoryDetailScrollView scrollView;
    private LinearLayout contentContainer;
    protected ProtocolTitleBar titleBar;
    protected ProtocolToolBar toolBar;
    protected ProtocolWebView webView;
    private ArticleDetailPresenter presenter;
    private FrameLayout imageContainer;
    private ImageView articleImage;
    private ImageView closeButton;
    /** The word over the close button's placeholder; shown and hidden with the button. */
    private View closeLabel;
    private TextView titleView;
    /**
     * Scroll distance in pixels past which the header counts as scrolled away. initViews sets it
     * to the screen width, which is also the header's height.
     */
    private int criticalOffset;
    /**
     * Pixel height of the 44dp bottom toolbar. It is subtracted from the web view's height while
     * the toolbar is visible.
     */
    private int toolBarHeight;
    /**
     * The layout listener compares the computed web view height with this value and skips the
     * resize when they match.
     */
    private int lastLayoutHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested before any content is set, so this comes ahead of
        // setContentView. The fade runs when this activity exits for another.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Fade());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_story_detail_activity);
        // Bound only after the layout is inflated, so calls from the presenter back into this
        // view, such as initViews' findViewById lookups, see real views.
        bindPresenter(new ArticleDetailPresenter(this, this));
    }

    @Override
    protected void onDestroy() {
        // Release the widgets' links to the presenter first, then recycle the presenter, and only
        // then let the base class finish destruction.
        titleBar.clearEventDelegate();
        toolBar.onDetach();
        presenter.recycle();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks back through the page history first. The default key
        // handling runs only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setupListeners() {
        // Sizes the web view to the container minus the toolbar when the toolbar is visible. For
        // example, with a 1800 px container and a visible 132 px toolbar, the web view gets 1668
        // px. With the toolbar gone, it gets the full 1800 px.
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentHeight = contentContainer.getHeight() - (toolBar.getVisibility() == View.VISIBLE ? toolBarHeight : 0);
                if (currentHeight != lastLayoutHeight) {
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    ((LinearLayout.LayoutParams) params).height = currentHeight;
                    webView.setLayoutParams(params);
                }
                // Removed after its first call, so the web view is sized once, from the first
                // layout pass. Later toolbar visibility changes do not resize it.
                contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Focus is placed on the title bar, and the web view is made unfocusable, so the web view
        // cannot take focus away from it.
        titleBar.requestFocus();
        titleBar.setFocusable(true);
        titleBar.setFocusableInTouchMode(true);

        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);


        // criticalOffset must already be set by initViews. If it were still 0, the close button
        // would show at scroll 0, because 0 >= 0.
        scrollView.setCriticalOffset(criticalOffset);
        scrollView.setProtocolToolBar(toolBar);
        scrollView.setSwipeNextActivityListener(this);
        // Called on every scroll change. Visibility changes only when it differs from the current
        // state, and INVISIBLE keeps the button's layout space, so nothing shifts when it toggles.
        scrollView.setOffsetChangeListener(overOffset -> {
            if (overOffset) {
                if (closeButton.getVisibility() != View.VISIBLE) {
                    closeButton.setVisibility(View.VISIBLE);
                    closeLabel.setVisibility(View.VISIBLE);
                }
            } else {
                if (closeButton.getVisibility() == View.VISIBLE) {
                    closeButton.setVisibility(View.INVISIBLE);
                    closeLabel.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        // Transparent status bar with light icons. The content is laid out under the status bar,
        // and the library's keyboard adjustment is turned off.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(false);
        immersionBar.statusBarColor(R.color.transparent);
        immersionBar.init();
    }

    @Override
    public void initViews(String url, String title) {
        titleBar = (ProtocolTitleBar) findViewById(R.id.protocol_title_bar);
        toolBar = (ProtocolToolBar) findViewById(R.id.protocol_tool_bar);
        // Hidden until the page asks for it through showToolbar or applyNativeControl.
        toolBar.setVisibility(View.GONE);
        contentContainer = findViewById(com.lxj.xpopup.R.id.container);
        scrollView = findViewById(R.id.base_scroll_view);
        scrollView = (TopStoryDetailScrollView) findViewById(R.id.base_scroll_view);
        webView = findViewById(R.id.protocol_web_view);
        imageContainer = findViewById(R.id.image_container);
        articleImage = findViewById(R.id.iv_article_image);
        titleView = findViewById(R.id.tv_article_title);
        closeButton = findViewById(R.id.article_close);
        closeLabel = findViewById(R.id.article_close_label);
        // The close button simply ends the activity. It only becomes visible after the header
        // scrolls away.
        closeButton.setOnClickListener(v -> finish());

        ((ImageView) titleBar.findViewById(R.id.title_bar_btn_back)).setImageResource(R.drawable.navbar_icon_back_white);
        ((ImageView) titleBar.findViewById(R.id.title_bar_btn_audio)).setImageResource(R.drawable.navbar_icon_audio_white);
        ((ImageView) titleBar.findViewById(R.id.title_bar_btn_more)).setImageResource(R.drawable.navbar_icon_more_white);

        // Both shadows use the same top-to-bottom orientation with the colours in reversed order,
        // so the top one fades out downward and the bottom one fades in downward.
        View topShadow = findViewById(R.id.top_shadow);
        int[] colors = new int[]{
                Color.parseColor("#99000000"),
                Color.parseColor("#00000000"),
        };
        topShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        View bottomShadow = findViewById(R.id.bottom_shadow);
        colors = new int[]{
                Color.parseColor("#00000000"),
                Color.parseColor("#99000000"),
        };

        bottomShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));

        // A null or empty url leaves the image unloaded. A null or empty title keeps whatever text
        // the layout supplies.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(articleImage);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // On a 1080-pixel-wide screen, the header becomes 1080 px tall, and the close button
        // appears once the scroll view has scrolled 1080 px.
        criticalOffset = ScreenUtils.getScreenWidth();
        toolBarHeight = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_44);

        // The container's existing params object is changed in place so the header's height equals
        // its width.
        ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
        ((LinearLayout.LayoutParams) params).height = criticalOffset;
    }

    @Override
    public void setupSharedElementTransition(String logoUrlTransitionName, String titleTransitionName) {
        // These names must match the ones used by the launching screen for the two views to be
        // animated as shared elements.
        ViewCompat.setTransitionName(articleImage, logoUrlTransitionName);
        ViewCompat.setTransitionName(titleView, titleTransitionName);

        getWindow().setEnterTransition(new Fade());
        getWindow().setExitTransition(new Fade());
        // Animates the transform, bounds and image matrix of only the header image and title. The
        // same set is used for both entering and re-entering.
        final TransitionSet transitionSet = new TransitionSet();
        ChangeTransform transform = new ChangeTransform();
        ChangeBounds changeBounds = new ChangeBounds();
        ChangeImageTransform imageTransform = new ChangeImageTransform();
        transitionSet.addTransition(transform);
        transitionSet.addTransition(changeBounds);
        transitionSet.addTransition(imageTransform);
        transitionSet.addTarget(articleImage);
        transitionSet.addTarget(titleView);
        transitionSet.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Once the entry animation ends, a GIF image is reloaded into the header 250 ms
                // later.
                if (FileUtils.isGifFile(presenter.getImageUrl())) {
                    articleImage.postDelayed(() -> {
                        // The delayed task can run after the activity has started tearing down, so
                        // both references are rechecked first.
                        if (presenter != null && articleImage != null) {
                            // Loading through the application context ties this Glide request to
                            // the application's lifecycle rather than the activity's.
                            Glide.with(MyApplication.getApplication()).load(presenter.getImageUrl()).into(articleImage);
                        }
                    }, 250);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        getWindow().setSharedElementEnterTransition(transitionSet);
        getWindow().setSharedElementReenterTransition(transitionSet);
    }

    @Override
    public ProtocolWebView getWebView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        // The presenter is registered on the title bar, toolbar and web view before the load
        // starts, so events from the first page reach it.
        titleBar.setEventDelegate(presenter);
        // Pairs with the transparent status bar from initImmersionBar: the title bar adds room for
        // the status bar it is drawn under.
        titleBar.setStatusBarInset(true);
        titleBar.setTitle("");
        toolBar.setEventDelegate(presenter);
        webView.setVerticalScrollBarEnabled(true);
        webView.addListener(presenter);
        webView.loadUrl(url);
    }

    public void bindPresenter(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
        // Arguments are restored from the intent extras before start, so start can use them.
        this.presenter.restoreArguments(getIntent().getExtras());
        this.presenter.start();
    }

    @Override
    public void handleProtocolEvent(ProtocolEvent event) {
        // Only "reply" events are acted on, and they are passed to the toolbar. All other events
        // are ignored here.
        if (TextUtils.equals(event.getEvent(), "reply")) {
            if (toolBar != null) {
                toolBar.handleProtocolEvent(event);
            }
        }
    }

    @Override
    public void showTitle(ShowTitleParams params) {

    }

    @Override
    public void showToolbar(ShowToolbarParams params) {
        // A disabled toolbar is hidden without binding the new parameters.
        if (params.isEnable()) {
            toolBar.setVisibility(View.VISIBLE);
            toolBar.bindParams(params);
        } else {
            toolBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNavigation(SetNavigationParams params) {
        titleBar.setNavigationParams(params);
    }

    @Override
    public void applyNativeControl(NativeControlParams params) {
        NavigationParams navParams = params.getNavigationParams();
        // A missing navigation or toolbar section hides that bar, the same as one marked not
        // visible.
        if (navParams != null && navParams.isVisible()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        BottomToolbarParams toolbarParams = params.getBottomToolbarParams();
        if (toolbarParams != null && toolbarParams.isVisible()) {
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true when the press was consumed by going back in the web history, and false
        // when the caller should handle it.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
