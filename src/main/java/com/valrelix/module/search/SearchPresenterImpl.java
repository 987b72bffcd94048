/*
 * Drives the search screen: it reads the launch keyword and tab from the intent and relays page
 * and tab requests to its SearchView2. It also listens on the EventBus for search and user-list
 * events and loads the default page's data over HTTP. start must run before any event arrives,
 * because it registers this object and then calls view.initialize. recycle undoes the registration
 * and cancels requests tagged with this object.
 */
package com.valrelix.module.search;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.SearchEvent;
import com.valrelix.event.SwitchUserListEvent;
import com.valrelix.model.ApiResult;
import com.valrelix.model.search.ArticleModel;
import com.valrelix.model.search.NewsModel;
import com.valrelix.model.search.UserModel;
import com.valrelix.module.search.normal.SearchFragment;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索
 *
 */
public class SearchPresenterImpl implements SearchPresenter {

    private SearchView2 view;

    /**
     * Stays null when the intent is null, in which case initialize receives null and applies no
     * keyword.
     */
    private SearchResultInitParam searchParam;

    public SearchPresenterImpl(SearchView2 view, Intent intent) {
        this.view = view;
        parseIntent(intent);
    }

    public void parseIntent(Intent intent) {
        if (intent == null ) {
            return;
        }

        // A missing "type" extra gives tab 0, and a missing word gives a null keyword.
        String word = intent.getStringExtra("search_word");
        int type = intent.getIntExtra("type", 0);
        searchParam = new SearchResultInitParam(word, type);
    }

    @Override
    public void startSearch(int tabIndex, String keyword) {
        view.startSearch( new SearchResultInitParam(keyword, tabIndex));
    }

    @Override
    public void close() {
        // Finishes only when the view is an Activity; for any other view this does nothing.
        if (view instanceof Activity) {
            Activity activity = (Activity)view;
            activity.finish();
        }
    }

    /**
     * Both subscribers run on the main thread, where the view's fragment and title bar calls are
     * made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(SwitchUserListEvent event) {
        view.showUserSearch(event.getKeyword());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchEvent(SearchEvent event) {
        // Only events of type 0 with a non-empty word trigger a search; all others are dropped.
        if (!TextUtils.isEmpty(event.getSearchWord()) && event.getType() == 0) {
            view.searchKeyword(event.getSearchWord());
        }
    }

    @Override
    public void recycle() {
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void start() {
        EventBus.getDefault().register(this);

        view.initialize(searchParam);
    }

    @Override
    public void showResultPage() {
        view.showResultPage();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void updateSearchWord(int type, String keyword) {
        view.updateSearchWord(type, keyword);
    }

    @Override
    public void loadDefaultPage(final SearchFragment searchFragment) {

       // The request is tagged with this presenter so recycle can cancel it, and it carries the
       // current user token as the TOKEN parameter.
       com.lzy.okgo.request.base.Request request = OkGo.get(ApiUrls.getApiUrl("/appShouyeBusiness/app/searchDefaultPage"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        ((com.lzy.okgo.request.GetRequest) request).execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                AppLog.error(SearchPresenterImpl.class.getSimpleName(), response.body());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                String value = response.body();
                // An empty body leaves the default page unchanged.
                if (TextUtils.isEmpty(value)) {
                    return;
                }

                com.google.gson.Gson parser = new com.google.gson.Gson();
                try {
                    ApiResult apiResult = parser.fromJson( value, ApiResult.class);
                    // Nothing is shown unless the result state is true and data is present.
                    if (apiResult.isResultState() && apiResult.getData() != null) {
                        List<UserModel> userList = null;
                        List<ArticleModel> articleList = null;
                        List<NewsModel> newsList = null;
                        // A missing key leaves its list null, while a present but empty array
                        // yields an empty list from SearchUtils, so showResults can receive
                        // either.
                        if (apiResult.getData().containsKey("userList")) {
                            userList = SearchUtils.parseUserList(apiResult.getData().getJSONArray("userList"));
                        }
                        if (apiResult.getData().containsKey("articleList")) {
                            articleList = SearchUtils.parseArticleList(apiResult.getData().getJSONArray("articleList"));
                        }
                        if (apiResult.getData().containsKey("informationList")) {
                            newsList = SearchUtils.parseNewsList(apiResult.getData().getJSONArray("informationList"));
                        }
                        searchFragment.showResults(  articleList, newsList, userList);
                    }
                } catch (Exception e) {
                    // A malformed reply or a failure in showResults is logged here instead of
                    // thrown.
                    AppLog.exception(SearchPresenterImpl.class.getSimpleName(), e);
                }
            }
        });

    }
}
