// Stand-in for XRecyclerView (jcodecraeer): XRecyclerView (RecyclerView that asks for more when scrolled to the end); written from the app's calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Only loading more is imitated: unlike the library, there is no refresh header or loading footer,
 * so setPullRefreshEnabled and setLoadingMoreProgressStyle only store their values and onRefresh
 * is never called, while onLoadMore fires once the list settles at its last item, until
 * loadMoreComplete is called.
 */
public class XRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private int loadingMoreProgressStyle;
    private LoadingListener loadingListener;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingData = false;
        }
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || isLoadingData) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        if (layoutManager == null || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int lastVisible;
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = 0;
            for (int p : positions) {
                lastVisible = Math.max(lastVisible, p);
            }
        } else {
            return;
        }
        if (lastVisible >= adapter.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            isLoadingData = true;
            loadingListener.onLoadMore();
        }
    }
}
