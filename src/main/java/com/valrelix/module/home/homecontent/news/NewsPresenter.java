/*
 * Turns the news list response into StickyNewsItem rows and routes them to the view by load mode:
 * 1 refreshes, 2 appends the next page, and any other value is a first load that builds a new
 * NewsAdapter. Groups under "cailianlist" are flattened in order into one list, and each item
 * keeps its source model for sharing. Paging state is inherited from the base presenter and
 * updated here from the response's "page" object.
 */
package com.valrelix.module.home.homecontent.news;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.ApiResult;
import com.valrelix.model.home.CaiLianListModel;
import com.valrelix.model.home.News7x24Model;
import com.valrelix.model.home.PageModel;
import com.valrelix.module.home.homecontent.common.HomeContentPresenterImpl;
import com.valrelix.widget.sticky.StickyNewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsPresenter extends HomeContentPresenterImpl implements NewsPresenterContract {
    /**
     * Typed reference to the view, kept for news-specific calls such as showHeader.
     */
    private HomeContentNewsView newsView;

    public NewsPresenter(HomeContentNewsView view) {
        super(view);
        this.newsView = view;

        Application app = MyApplication.getApplication();
        String shareFailed = app.getString(R.string.share_failed);
        String shareCanceled = app.getString(R.string.share_canceled);
        String shareSuccess = app.getString(R.string.share_success);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDataLoaded(int loadMode, String result) {
        ApiResult responseResult = JSON.parseObject(result, ApiResult.class);
        List<CaiLianListModel> caiLianList;
        // 解析快讯列表
        try {
            // Any failure here, such as a missing data object or array, ends in the empty state.
            caiLianList = JSON.parseArray(responseResult.getData().getJSONArray("cailianlist").toJSONString(), CaiLianListModel.class);
        } catch (Exception e){
            newsView.showEmpty();
            return;
        }

        // An empty group list finishes a refresh or load more, otherwise shows the empty state;
        // the adapter is left untouched.
        if (caiLianList.isEmpty()) {
            if (loadMode == 1) {
                newsView.getSmartRefreshLayout().finishRefresh(true);
            } else if (loadMode == 2) {
                newsView.getSmartRefreshLayout().finishLoadMore(true);
            } else {
                newsView.showEmpty();
            }
            return;
        }

        newsView.showContent();

        List<StickyNewsItem> items = new ArrayList<>();
        for (CaiLianListModel model: caiLianList) {
            List<News7x24Model> news7x24Models = model.getNews7x24Models();
            // Group order first, then the items within each group, so the adapter's label
            // comparison sees each group as one run.
            for (News7x24Model news7x24Model: news7x24Models) {
                StickyNewsItem item = new StickyNewsItem(news7x24Model.getOriginalTime(),
                        news7x24Model.getBrief(),
                        news7x24Model.getId(),
                        news7x24Model.getTime(),
                        news7x24Model.getRecommend(),
                        news7x24Model
                );
                items.add(item);
            }
        }

        switch (loadMode) {
            case 1:
                // 刷新
                newsView.getSmartRefreshLayout().finishRefresh(true);
                // 刷新时间 refreshTime
                if (responseResult.getData().containsKey("refreshTime")) {
                    String refreshTime = responseResult.getData().getString("refreshTime");
                }
                // 分页信息
                if (responseResult.getData().containsKey("page")) {
                    PageModel pageModel = JSON.toJavaObject(responseResult.getData().getJSONObject("page"), PageModel.class);
                    // Updated only when the response carries page info; otherwise the previous
                    // total stays.
                    totalPages = pageModel.getTotalPage();
                }
                RecyclerView.Adapter adapter = newsView.getAdapter();
                if (adapter instanceof NewsAdapter) {
                    ((NewsAdapter) adapter).setItems(items);
                }
                // A refresh resets paging to the first page.
                currentPage = 1;
                break;
            // The page counter goes up before the rows are appended, even if every new row turns
            // out to be a duplicate.
            case 2:
                // 加载更多，当前页数
                currentPage++;

                newsView.getSmartRefreshLayout().finishLoadMore(true);
                RecyclerView.Adapter adapter1 = newsView.getAdapter();
                if (adapter1 instanceof NewsAdapter) {
                    ((NewsAdapter) adapter1).appendItems(items);
                }

                break;
            default:
                // The header is shown only when there is at least one flattened item.
                if (!items.isEmpty()) {
                    newsView.showHeader(items.get(0));
                }
                // 刷新时间 refreshTime
                if (responseResult.getData().containsKey("refreshTime")) {
                    String refreshTime = responseResult.getData().getString("refreshTime");
                }
                // 分页信息
                if (responseResult.getData().containsKey("page")) {
                    PageModel pageModel = JSON.toJavaObject(responseResult.getData().getJSONObject("page"), PageModel.class);
                    totalPages = pageModel.getTotalPage();
                }
                // The first load replaces any existing adapter; the new one reads the stored
                // filter itself.
                NewsAdapter newAdapter = new NewsAdapter(items);
                // 绑定主内容数据
                newsView.setAdapter(newAdapter);
                break;
        }
    }

    @Override
    public String getMixFlowUrl() {
        // The list endpoint path, resolved by ApiUrls.
        return ApiUrls.getApiUrl("/appCaiLianPress/list");
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
