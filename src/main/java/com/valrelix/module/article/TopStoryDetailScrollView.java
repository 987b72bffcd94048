/*
 * A scroll view that holds the header and the web view and decides who gets vertical drags. Until
 * it has scrolled criticalOffset pixels, it behaves like its base class. Past that point, upward
 * drags, and any drag while the web view is already scrolled, are forwarded to the web view and
 * not intercepted. Every scroll change reports to an OffsetChangeListener whether the offset has
 * been reached. setCriticalOffset should be called before touch handling matters, since it starts
 * at 0.
 */
package com.valrelix.module.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.prirenix.app000004.R;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.scrollview.BaseScrollView;
import com.valrelix.widget.toolbar.ProtocolToolBar;
import com.valrelix.widget.webview.ProtocolWebView;

public class TopStoryDetailScrollView extends BaseScrollView {
    private float criticalOffset;
    private float interceptDownY;
    private float scrollOffset = 0;
    /**
     * Holds the base class's answer for the current intercept call, which is overwritten with
     * false when the drag is handed to the web view.
     */
    private boolean interceptResult = true;
    private ProtocolToolBar toolBar;
    /**
     * Found by id in onFinishInflate, so the inflated layout must contain a protocol_web_view
     * descendant before any drag is intercepted.
     */
    private ProtocolWebView webView;

    public TopStoryDetailScrollView(Context context) {
        super(context);
        int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public TopStoryDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public TopStoryDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    private float downX;
    private float downY;
    private int screenWidth = 0;
    private OffsetChangeListener offsetListener;

    public void setSwipeNextActivityListener(SwipeNextListener listener) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                int pointer = 0;
                // Classifies where the touch started relative to two thirds of the screen width.
                // For example, at width 1080, disx is 720: a down at 500 gives -1, and a down at
                // 900 gives 1.
                int disx = screenWidth * 2 / 3;
                if (downX < disx) {
                    pointer = -1;
                } else if (downX == disx) {
                    pointer = 0;
                } else {
                    pointer = 1;
                }
                break;
        }

        // Every event still reaches the base class, whatever was recorded above.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        screenWidth = ScreenUtils.getScreenWidth();
        int oneThirdWidth = screenWidth / 3;
        webView = findViewById(R.id.protocol_web_view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base class's decision is taken first. The MOVE branch below may override it.
        interceptResult = super.onInterceptTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownY = ev.getY();
                // The scroll position at the moment of the touch decides the whole gesture, even
                // if onScrollChanged updates it mid-drag.
                scrollOffset = getScrollY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With criticalOffset 1080 and the gesture starting at 1080, a finger going down
                // at y 900 and moving to 850 goes to the web view. Moving to 950 with the web view
                // at its top is left to the base class, which lets the header be pulled back.
                if (scrollOffset >= criticalOffset) {
                    float downY = interceptDownY;
                    float moveY = ev.getY();
                    if (moveY < downY || webView.getScrollY() > 0) {
                        //拦截事件
                        webView.setShouldInterceptEvent(true);
                        webView.requestDisallowInterceptTouchEvent(true);
                        // The event is sent to the web view directly, because returning false
                        // below keeps the scroll view from taking the gesture.
                        webView.dispatchTouchEvent(ev);
                        interceptResult = false;
                    } else {
                        webView.setShouldInterceptEvent(false);
                        webView.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    webView.setShouldInterceptEvent(false);
                    webView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }

        return interceptResult;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollOffset = t;

        if (offsetListener != null) {
            // Fires on every scroll change, not only when the threshold is crossed, so listeners
            // must ignore repeated values.
            offsetListener.onOffsetChanged(scrollOffset >= criticalOffset);
        }
    }

    public void setProtocolToolBar(ProtocolToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Stored as a float so it can be compared directly with scroll positions.
     */
    public void setCriticalOffset(int offset) {
        criticalOffset = offset;
    }

    public interface OffsetChangeListener {
        void onOffsetChanged(boolean overOffset);
    }

    public void setOffsetChangeListener(OffsetChangeListener listener) {
        this.offsetListener = listener;
    }
}
