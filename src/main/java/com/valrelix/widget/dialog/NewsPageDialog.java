/*
 * Shows news search results in a BasePageDialog. Items come from the informationList array of each
 * response and are bound through a SearchResultAdapter that is given the search keywords.
 */
package com.valrelix.widget.dialog;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valrelix.model.search.NewsModel;
import com.valrelix.model.search.SearchNewsPageDialogModel;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.result.adapter.SearchResultAdapter;

import java.util.List;
import java.util.Map;

/**
 * @description 新闻页面
 */

public class NewsPageDialog extends BasePageDialog<NewsModel> {

    private SearchResultAdapter adapter;

    /**
     * Assigned only after the base constructor returns, so it is still null while the base
     * constructor runs.
     */
    private SearchNewsPageDialogModel searchModel;

    public NewsPageDialog(Context context, SearchNewsPageDialogModel data) {
        super(context, data);
        searchModel = data;
    }

    @Override
    protected List<NewsModel> parseList(JSONObject data) {
        return SearchUtils.parseNewsList(data.getJSONArray("informationList"));
    }

    @Override
    protected Map<String, String> getExtraParams() {
        // No request parameters are added beyond those from the base model.
        return null;
    }

    @Override
    protected void showList(List<NewsModel> list, int refreshMode) {
        // Modes 0 and 1 replace the adapter with one that holds only this page. Mode 2 appends to
        // the current adapter, or creates one if none exists yet.
        if (refreshMode == 0 || refreshMode == 1) {
            adapter = new SearchResultAdapter(list, searchModel.getKeywords());
            recyclerView.setAdapter(adapter);
        }else{
            if(this.adapter != null){
                adapter.appendModels(list);
            }else{
                adapter = new SearchResultAdapter(list, searchModel.getKeywords());
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
