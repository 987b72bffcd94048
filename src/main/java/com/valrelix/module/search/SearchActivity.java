/*
 * Hosts the search screen and switches one content container among the default search page, the
 * result page and the user-list page, tracking the visible one in currentFragment. onCreate builds
 * the presenter from the launching intent, and the presenter's start calls back into initialize,
 * which installs the default page. Each page switch stores the new current page and then calls
 * updateTitleBar, so the title bar shows the view that page builds. onDestroy recycles the
 * presenter.
 */
package com.valrelix.module.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.search.base.SearchBarFragment;
import com.valrelix.module.search.base.SearchTitleBar;
import com.valrelix.module.search.normal.SearchFragment;
import com.valrelix.module.search.result.SearchResultFragment;
import com.valrelix.utils.AppUtils;

/**
 * 搜索
 *
 */
public class SearchActivity extends BaseActivity implements SearchView2 {

    private SearchPresenter presenter;
    private SearchBarFragment currentFragment;
    private SearchFragment normalFragment;
    private SearchResultFragment resultFragment;
    private UserSearchFragment userFragment;
    private SearchTitleBar titleBar;

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }
            }
        }



    }

    public void updateTitleBar() {
        View titleBarView = currentFragment.createView(this);
        titleBar.setCustomTitle(titleBarView);
    }

    /**
     * start registers the presenter for events and calls back into initialize, so setContentView
     * must already have run.
     */
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
        this.presenter.start();
    }

    /**
     * Order matters: the title bar is looked up first, then the default page's title view is
     * installed, and only then does applySearchParam search that title view for the field that
     * receives the launch keyword as a hint.
     */
    @Override
    public void initialize(SearchResultInitParam param) {
        titleBar = findViewById(R.id.search_title_bar);
        normalFragment = new SearchFragment();
        currentFragment = normalFragment;
        normalFragment.setPresenter(presenter);
        updateTitleBar();
        applySearchParam(param,true);
        AppUtils.addFragment(getSupportFragmentManager(), currentFragment, R.id.search_content);
    }

    @Override
    public void showResultPage() {
        AppUtils.switchFragment(getSupportFragmentManager(), currentFragment, resultFragment, R.id.search_content);
        currentFragment = resultFragment;
        updateTitleBar();
    }

    @Override
    public void searchKeyword(String keyword) {
        // Only the default and result pages react, and a keyword arriving while the user list is
        // showing is ignored. From the default page the search opens on tab 0.
        if (currentFragment instanceof SearchFragment) {
            startSearch( new SearchResultInitParam(keyword, 0));
        } else if (currentFragment instanceof SearchResultFragment) {
            SearchResultFragment searchResultFragment = (SearchResultFragment)currentFragment;
            searchResultFragment.setKeyword(keyword);
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the keyboard is closed while the focused view still has its
        // window token.
        hideKeyboard();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        presenter = new SearchPresenterImpl(this, getIntent());
        setPresenter(presenter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {

        // Cancels the presenter's pending requests and unregisters it from the event bus, so no
        // callback reaches this destroyed screen.
        presenter.recycle();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the user-list page, back returns to the result page instead of leaving the screen; on
        // other pages the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentFragment instanceof UserSearchFragment) {
            showResultPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 重新显示时刷新标题栏
     *
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateTitleBar();
    }

    /**
     * true sets the keyword as a hint; false fills the field and puts the cursor at its end, e.g.
     * keyword "gold" leaves the cursor at 4. A null param, a missing field or an empty keyword
     * changes nothing.
     */
    private void applySearchParam(SearchResultInitParam param, boolean isUpdate) {
        if (param == null) {
            return;
        }

        EditText editText = titleBar.findViewById(R.id.et_search);
        if (editText == null || TextUtils.isEmpty(param.getKeyword())) {
            return;
        }

        if (isUpdate) {
           editText.setHint(param.getKeyword());
        } else {
            editText.setText(param.getKeyword());
            editText.setSelection(param.getKeyword().length());
        }

    }

    @Override
    public void startSearch(SearchResultInitParam param) {
        // The result page is made once, from the first param; later searches reuse it and only
        // refill the search field.
        if (resultFragment == null) {
            resultFragment = SearchResultFragment.newInstance(param);
            resultFragment.setPresenter(presenter);
        }

        AppUtils.switchFragment(getSupportFragmentManager(), currentFragment, resultFragment, R.id.search_content);
        currentFragment = resultFragment;
        updateTitleBar();
        applySearchParam(param, false);
    }

    @Override
    public void showUserSearch(String searchWord) {
        if (userFragment == null) {
            userFragment = UserSearchFragment.newInstance(searchWord);
            userFragment.setPresenter(presenter);
        } else {
            userFragment.updateSearchWord(searchWord);
        }
        AppUtils.switchFragment(getSupportFragmentManager(), currentFragment, userFragment, R.id.search_content);
        currentFragment = userFragment;
        updateTitleBar();
    }

    @Override
    public void updateSearchWord(int type, String word) {
        if (currentFragment instanceof SearchResultFragment && resultFragment != null) {
            resultFragment.selectTab(type, word);
        }
    }


}
