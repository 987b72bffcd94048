package com.valrelix.stocksearch;

import com.valrelix.widget.search.SearchViewModel;

import java.util.List;

/**
 * 需求：
 * 搜索框带模糊效果可以搜索相关股票
 */
public interface SearchFragmentView {

    /**
     * 设置搜索相关配置
     * @param searchConfig
     */
    void setSearchConfig(SearchViewModel searchConfig);

    /**
     * 查询搜索结果,填充列表
     * @param stocks
     * @param keyWords
     */
    void showStockResults(List<StockItem> stocks, String keyWords);

    /**
     * 初始化顶部的栏目
     */
    void initBanner();

    /**
     * 打开指定链接
     */
    void openProtocolWeb(String url);

    /**
     * Hides the stock result list; used when the search text becomes empty.
     */
    void hideStockList();

    /**
     * Wires the clicks of the two center entries to the presenter.
     */
    void bindClickListeners();
}
