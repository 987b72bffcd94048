/*
 * Forum list for a user's homepage moments. bindData reads items from MOMENTS, or shows a
 * permission error panel when the reply has C_IS_NO_SEE equal to 1. Every other state change hides
 * that panel, so only one of content, empty, loading, network error and permission error is
 * visible. The panel is found in onFinishInflate after the parent's setup.
 */
package com.valrelix.module.forum.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.valrelix.model.common.PageModel;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.module.forum.adapter.ForumAdapter;

import java.util.List;

public class HomepageForumList extends ForumList {
    /**
     * Stays null while the parent's onFinishInflate runs, which is why showEmpty checks it and the
     * other show methods do not.
     */
    private LinearLayout permissionErrorView;
    private TextView emptyTextView;

    public HomepageForumList(Context context) {
        super(context);
    }

    public HomepageForumList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(JSONObject data) {
        // A hidden homepage returns before any list parsing, so loadMode, currentPage and the
        // adapter keep their values.
        if (data.containsKey("C_IS_NO_SEE") && data.getInteger("C_IS_NO_SEE") == 1) {
            // Posts are hidden from the viewer
            showPermissionError();
            return;
        }

        List<ForumModel> list = null;
        if (data.containsKey("MOMENTS")) {
            list = JSON.parseArray(data.getJSONArray("MOMENTS").toJSONString(), ForumModel.class);
        }
        if (list != null && !list.isEmpty()) {
            showContent();
            switch (loadMode) {
                case 0:
                case 1:
                    refreshLayout.finishRefresh(true);
                    if (data.containsKey("refreshTime")) {
                        refreshTime = data.getString("refreshTime");
                    }
                    if (data.containsKey("page")) {
                        PageModel pageModel = JSON.toJavaObject(data.getJSONObject("page"), PageModel.class);
                        pageSize = pageModel.getPageSize();
                    }
                    // A first load or refresh replaces the adapter and resets the page to 1; load
                    // more appends below.
                    adapter = new ForumAdapter(list, getContext(), listType);
                    adapter.setHasStableIds(true);
                    recyclerView.setAdapter(adapter);
                    currentPage = 1;
                    break;
                case 2:
                    refreshLayout.finishLoadMore(true);
                    currentPage++;
                    if (adapter instanceof ForumAdapter) {
                        ((ForumAdapter) adapter).appendData(list);
                    }
                    break;
                default:
                    break;
            }
        } else {
            handleEmptyPage();
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        this.permissionErrorView.setVisibility(GONE);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (permissionErrorView != null) {
            permissionErrorView.setVisibility(GONE);
        }
        // Looked up on first use and reused after that; the text is set on every call.
        if (emptyTextView == null) {
            emptyTextView = emptyView.findViewById(R.id.empty_content);
        }
        emptyTextView.setText(R.string.homepage_forum_empty);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        this.permissionErrorView.setVisibility(GONE);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        this.permissionErrorView.setVisibility(GONE);
    }

    public void showPermissionError() {
        // Hides every other state view directly, since the parent has no permission state.
        this.permissionErrorView.setVisibility(VISIBLE);
        refreshLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        networkErrorView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        permissionErrorView = findViewById(R.id.permission_error_view);
    }
}
