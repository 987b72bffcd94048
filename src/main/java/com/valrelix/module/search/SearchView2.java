/*
 * Callbacks the presenter uses to drive the search screen's pages, title bar and search field.
 */
package com.valrelix.module.search;

/**
 * 搜索
 *
 */
public interface SearchView2 {

    void startSearch(SearchResultInitParam param);

    void initialize(SearchResultInitParam param);

    void showUserSearch(String searchWord);

    void showResultPage();

    void searchKeyword(String keyword);

    void updateSearchWord(int type, String word);

}
