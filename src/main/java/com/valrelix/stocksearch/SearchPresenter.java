/*
 * Presenter contract: a recyclable click listener and text watcher, plus a login check.
 */
package com.valrelix.stocksearch;

import android.text.TextWatcher;
import android.view.View;

import com.valrelix.framework.base.Recyclable;

public interface SearchPresenter extends Recyclable, View.OnClickListener, TextWatcher {

    boolean checkLogin();
}
