// Stand-in for SmartRefreshLayout 1.1: SmartRefreshLayout (content + optional header/footer, pull gesture, programmatic refresh/load); written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Unlike the library's SmartRefreshLayout, every spinner move in this stub is an instant jump.
 * Dragging, opening and resetting set the children's translationY directly, with no rebound or
 * closing animation. It also lacks the nested-scrolling parent support that the library layout
 * provides.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData = false;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private final int defaultTrigger;
    private RecyclerView watchedRecycler;

    private final RefreshKernel kernel = new RefreshKernel() {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState newState) {
            notifyState(newState);
            return this;
        }
    };

    private final RecyclerView.OnScrollListener autoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
                if (!manualLoadMore) {
                    enableLoadMore = true;
                }
            } else if (content == null) {
                content = child;
            }
        }
        watchScrollTarget();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != headerView() && child != footerView()
                && !(child instanceof RefreshInternal)) {
            content = child;
            watchScrollTarget();
        }
    }

    private View headerView() {
        return header == null ? null : header.getView();
    }

    private View footerView() {
        return footer == null ? null : footer.getView();
    }

    private void watchScrollTarget() {
        View target = scrollTarget();
        if (target instanceof RecyclerView && target != watchedRecycler) {
            if (watchedRecycler != null) {
                watchedRecycler.removeOnScrollListener(autoLoadListener);
            }
            watchedRecycler = (RecyclerView) target;
            watchedRecycler.addOnScrollListener(autoLoadListener);
        }
    }

    /** The view whose scroll position decides whether a pull starts: content or its first scrolling descendant. */
    private View scrollTarget() {
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                    || v instanceof NestedScrollView || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
            int childHeightSpec;
            if (child == content) {
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else if (lp != null && lp.height == LayoutParams.WRAP_CONTENT
                        && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
                }
            } else if (lp != null && lp.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            if (child == content) {
                contentHeight = child.getMeasuredHeight();
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView()) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footerView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        if (changed) {
            if (header != null) {
                header.onInitialized(kernel, headerHeight(), headerHeight() * 2);
            }
            if (footer != null) {
                footer.onInitialized(kernel, footerHeight(), footerHeight() * 2);
            }
        }
    }

    private int headerHeight() {
        View v = headerView();
        return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : defaultTrigger;
    }

    private int footerHeight() {
        View v = footerView();
        return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : defaultTrigger;
    }

    /**
     * The library moves content and header according to the header's SpinnerStyle. This stub moves
     * every child by the same offset, whatever getSpinnerStyle() returns. It always reports a max
     * drag height of twice the trigger height.
     */
    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (offset >= 0 && header != null) {
            int h = headerHeight();
            header.onMoving(isDragging, offset / (float) h, offset, h, h * 2);
        }
        if (offset <= 0 && footer != null) {
            int h = footerHeight();
            footer.onMoving(isDragging, -offset / (float) h, -offset, h, h * 2);
        }
    }

    private void notifyState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    // ---- touch ----

    private boolean canPullDown() {
        View target = scrollTarget();
        return enableRefresh && state == RefreshState.None && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View target = scrollTarget();
        return enableLoadMore && !noMoreData && state == RefreshState.None && target != null
                && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float total = ev.getY() - downY;
                // The offset is half the finger travel, cut off at twice the header height. The
                // library instead damps the pull with a curve that approaches its max drag height.
                // For example, a 300px drag with a 100px header gives 150px here, which reaches
                // the trigger, so the state becomes ReleaseToRefresh.
                int offset = (int) (total * 0.5f);
                if (spinner >= 0 && offset > 0) {
                    offset = Math.min(offset, headerHeight() * 2);
                    notifyState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (spinner <= 0 && offset < 0) {
                    offset = Math.max(offset, -footerHeight() * 2);
                    notifyState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    offset = 0;
                }
                moveSpinner(offset, true);
                lastY = ev.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (header != null) {
                        header.onReleased(this, headerHeight(), headerHeight() * 2);
                    }
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (footer != null) {
                        footer.onReleased(this, footerHeight(), footerHeight() * 2);
                    }
                    startLoadMore();
                } else {
                    resetSpinner();
                }
                return true;
            default:
                return true;
        }
    }

    private void resetSpinner() {
        moveSpinner(0, false);
        notifyState(RefreshState.None);
    }

    /**
     * Jumps straight to the open position and calls the refresh listener before returning, where
     * the library first animates the header open. A caller of autoRefresh() therefore gets
     * onRefresh inside that same call.
     */
    private void startRefresh() {
        moveSpinner(headerHeight(), false);
        notifyState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight(), headerHeight() * 2);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        moveSpinner(-footerHeight(), false);
        notifyState(RefreshState.Loading);
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight(), footerHeight() * 2);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader newHeader) {
        View old = headerView();
        if (old != null && old.getParent() == this) {
            removeView(old);
        }
        header = newHeader;
        View v = newHeader.getView();
        if (v.getParent() instanceof ViewGroup && v.getParent() != this) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (v.getParent() == null) {
            addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter newFooter) {
        View old = footerView();
        if (old != null && old.getParent() == this) {
            removeView(old);
        }
        footer = newFooter;
        View v = newFooter.getView();
        if (v.getParent() instanceof ViewGroup && v.getParent() != this) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (v.getParent() == null) {
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (!manualLoadMore) {
            enableLoadMore = true;
        }
        footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore && listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        return finishRefresh(delayed, success, null);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success, final Boolean noMore) {
        postDelayed(() -> {
            if (noMore != null) {
                setNoMoreData(noMore);
            }
            if (state != RefreshState.Refreshing) {
                return;
            }
            notifyState(RefreshState.RefreshFinish);
            int hold = header != null ? header.onFinish(this, success) : 0;
            postDelayed(() -> {
                if (state == RefreshState.RefreshFinish) {
                    resetSpinner();
                }
            }, Math.max(0, hold));
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMore) {
        postDelayed(() -> {
            if (state == RefreshState.Loading) {
                notifyState(RefreshState.LoadFinish);
                int hold = footer != null ? footer.onFinish(this, success) : 0;
                postDelayed(() -> {
                    if (state == RefreshState.LoadFinish) {
                        resetSpinner();
                    }
                    if (noMore) {
                        setNoMoreData(true);
                    }
                }, Math.max(0, hold));
            } else if (noMore) {
                setNoMoreData(true);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
