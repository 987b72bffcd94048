/*
 * Drives the stock search screen. start() registers on EventBus and makes the view set up its
 * search box, banner and click listeners, with this presenter as the box's text watcher. Typed
 * text and type-1 SearchEvents both go through searchStockByCode, which posts the code to the
 * ranking endpoint and turns the JSON data array into StockItems for showStockResults. User
 * actions first pass checkLogin, which opens the login screen and stops them when there is no
 * session, and recycle() undoes the EventBus registration.
 */
package com.valrelix.stocksearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.SearchEvent;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.search.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchPresenterImpl implements SearchPresenter {

    private SearchFragmentView view;

    SearchPresenterImpl(SearchFragmentView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit while logged out starts the login screen again and skips the search.
        if (!checkLogin()) {
            return;
        }
        // Clearing the box hides the list instead of sending an empty query.
        if (TextUtils.isEmpty(s.toString())) {
            view.hideStockList();
        } else {
            // 调用方法根据股票代码查询
            searchStockByCode(s.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (!checkLogin()) {
            return;
        }
        // Ids other than the two panels fall through and do nothing.
        switch (v.getId()) {
            case R.id.rl_valrelix_industry_center:
                // The user id and token go into the path through String.format before buildAuthUrl
                // receives it with true; the view then opens the result in the web activity.
                view.openProtocolWeb(ApiUrls.buildAuthUrl(String.format("/rankV2.0/#/induPage?i=%s&token=%s", RuntimeData.getInstance().getUserId(), RuntimeData.getInstance().getToken()), true));
                break;
            case R.id.rl_valrelix_personal_center:
                view.openProtocolWeb(ApiUrls.buildAuthUrl(String.format("/rankV2.0/#/stockPage?i=%s&token=%s", RuntimeData.getInstance().getUserId(), RuntimeData.getInstance().getToken()), true));
                break;
        }

    }


    /**
     * 根据股票代码搜索
     *
     * @param code
     */
    public void searchStockByCode(String code) {
        // Requests are tagged with this presenter, so cancelling the tag drops any earlier
        // keyword's request still in flight and the latest keystroke wins.
        OkGo.getInstance().cancelTag(this);
        PostRequest request = OkGo.<String>post(ApiUrls.withBaseUrl("/rating/ranking/get_code"))
                .tag(this);
        request.params("code", code);
        request.headers("Content-Type", "multipart/form-data");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                JSONObject json = null;
                try {
                    // A body that fails to parse is logged and leaves json null, so nothing is
                    // shown.
                    json = JSON.parseObject(result);
                } catch (Exception e) {
                    AppLog.exception(SearchFragment.class.getSimpleName(), e);
                }
                // Only a true resultState fills the list; an empty data array still reaches the
                // view as an empty list.
                if (json != null && json.getBoolean("resultState")) {
                    JSONArray jsonArray = json.getJSONArray("data");
                    List<StockItem> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StockItem stockItem = new StockItem();
                        stockItem.setName(jsonObject.getString("name"));
                        stockItem.setCode(jsonObject.getString("code"));
                        // getIntValue yields 0 for a missing state, which the fragment treats as
                        // the tip case.
                        stockItem.setState(jsonObject.getIntValue("state"));
                        list.add(stockItem);
                    }
                    // The query code is passed on as the keyword to highlight.
                    view.showStockResults(list, code);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    @Override
    public boolean checkLogin() {
        if (RuntimeData.getInstance().isLoggedIn()) {
            return true;
        } else {
            Navigator.startActivity(LoginByVerificationCodeActivity.class);
            return false;
        }
    }

    /**
     * Runs on the main thread; empty words are ignored, and only events of type 1 trigger a
     * search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchEvent(SearchEvent event) {
        if (TextUtils.isEmpty(event.getSearchWord())) {
            return;
        }
        if (event.getType() == 1) {
            if (!checkLogin()) {
                return;
            }
            searchStockByCode(event.getSearchWord());
        }
    }


    @Override
    public void recycle() {
        // Checked first, so a second recycle, or one before start, does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void start() {
        // EventBus rejects a second registration of the same subscriber, so repeated start calls
        // check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These three calls run synchronously inside the fragment's setPresenter, before
        // onCreateView returns.
        view.setSearchConfig(createSearchConfig());
        view.initBanner();
        view.bindClickListeners();

    }

    public SearchViewModel createSearchConfig() {
        // Uses the application context because the presenter holds no fragment context.
        Context applicationContext = MyApplication.getApplication();
        SearchViewModel searchViewModel = new SearchViewModel();
        searchViewModel.setHintStr(applicationContext.getString(R.string.search_view_hit));
        searchViewModel.setTextSize(applicationContext.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_30));
        searchViewModel.setEditable(true);
        searchViewModel.setFlipping(false);
        searchViewModel.setShowSearchIcon(true);
        searchViewModel.setShowDeleteIcon(false);
        searchViewModel.setType(1);
        // Makes this presenter the search box's text watcher, which feeds afterTextChanged.
        searchViewModel.setTextWatcher(this);

        return searchViewModel;
    }
}
