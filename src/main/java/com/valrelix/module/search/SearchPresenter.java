/*
 * Contract between the search pages and their presenter; it also extends TextWatcher, so an
 * implementation can be attached to a text field.
 */
package com.valrelix.module.search;

import android.text.TextWatcher;

import com.valrelix.framework.base.Recyclable;
import com.valrelix.module.search.normal.SearchFragment;

/**
 * 搜索
 *
 */
public interface SearchPresenter extends Recyclable, TextWatcher {

    void loadDefaultPage(SearchFragment searchFragment);

    void showResultPage();

    void startSearch(int tabIndex, String keyword);

    void close();

    void updateSearchWord(int tabIndex, String keyword);

}
