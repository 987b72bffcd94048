/*
 * Shows the stock tab of search results: it sends SEARCHTYPE "3" to the shared detail endpoint and
 * parses valrelixList into StockModel rows. handleResultData follows loadMode: 0 builds a new
 * StockAdapter and reads totalPages, 1 replaces the items after a refresh and resets the page to
 * 1, and 2 appends a further page. Each row highlights the keyword in the name and code. Tapping a
 * row requires login: a logged-in user gets a tip toast for a stock with state 0, or otherwise a
 * web page built from the stock code, while a guest is sent to the verification-code login.
 */
package com.valrelix.module.search.result;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.model.search.StockModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.base.AbstractSearchResultBaseView;
import com.valrelix.module.search.normal.viewholder.StockViewHolder;
import com.valrelix.module.web.ProtocolWebActivity;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

import java.util.List;
import java.util.Map;

/**
 * 股票
 */
public class StockView extends AbstractSearchResultBaseView {

    public StockView(Context context) {
        super(context);
    }

    public StockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
    }

    @Override
    protected Map<String, String> getRequestParam() {
        HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
        builder.addHeader("SEARCHTYPE", "3");
        return builder.getHeaders();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.getApiUrl("/appShouyeBusiness/app/searchResult/detail");
    }

    @Override
    protected void handleResultData(JSONObject jsonObject) {
        // The list stays null when the key is missing, and that is treated the same as an empty
        // list below.
        List<StockModel> list = null;
        if (jsonObject.containsKey("valrelixList")) {
            list = SearchUtils.parseStockList(jsonObject.getJSONArray("valrelixList"));
        }

        if (list == null || list.size() <= 0) {
            // An empty response resets loadMode to 0, so the next non-empty response builds a new
            // adapter.
            loadMode = 0;
            showEmpty();
        } else {
            showContent();
            switch (loadMode) {
                case 0:
                    if (jsonObject.containsKey("page")) {
                        totalPages = jsonObject.getJSONObject("page").getIntValue("totalPage");
                    }
                    resultAdapter = new StockAdapter(list);
                    recyclerView.setAdapter((StockAdapter) resultAdapter);
                    break;
                case 1:
                    refreshLayout.finishRefresh(true);
                    if (resultAdapter != null) {
                        resultAdapter.setItems(list);
                    }
                    currentPage = 1;
                    break;
                case 2:
                    // The page counter advances before the rows are appended, and only when this
                    // page returned stocks.
                    currentPage++;
                    refreshLayout.finishLoadMore(true);
                    resultAdapter.appendItems(list);
                    break;
            }
        }
    }

    /**
     * Only setItems and appendItems change the list; the extra list in setItemsWithExtra is
     * ignored.
     */
    class StockAdapter extends RecyclerView.Adapter<StockViewHolder> implements SearchResultCallback<StockModel, StockModel> {

        private List<StockModel> stockList;

        StockAdapter(List<StockModel> stockList) {
            this.stockList = stockList;
        }

        @Override
        public void setItems(List<StockModel> list) {
            stockList = list;
            notifyDataSetChanged();
        }

        @Override
        public void setItemsWithExtra(List<StockModel> list, List<StockModel> extra) {
        }

        @Override
        public void appendItems(List<StockModel> list) {
            stockList.addAll(list);
            // The insertion start is computed after addAll: 20 rows plus 10 appended gives 30, so
            // insertion is reported at 20 for 10 rows.
            notifyItemRangeInserted(getItemCount() - list.size(), list.size());
        }

        @Override
        public int getItemCount() {
            return stockList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.search_stock_list_item, parent, false);
            return new StockViewHolder(v);
        }

        @Override
        public void onBindViewHolder(StockViewHolder holder, int position) {
            final StockModel m = stockList.get(position);
            SearchUtils.highlight(m.getName(), holder.getName(), keyword);
            SearchUtils.highlight(m.getCode(), holder.getCode(), keyword);
            holder.itemView.setOnClickListener((v) -> {
                // 股票号跳转
                if (RuntimeData.getInstance().isLoggedIn()) {
                    // A stock with state 0 shows a tip instead of opening its page.
                    if (m.getState() == 0) {
                        ToastHelper.showToast(v.getResources().getString(R.string.valrelix_stock_tips));
                    } else {
                        Bundle bundle = new Bundle();
                        // The formatted page URL is handed to ProtocolWebActivity under the "url"
                        // key.
                        bundle.putString("url",
                                ApiUrls.formatUrl("/rankV2.0/#/total2?code=%s&i=%s&showBack=true", m.getCode()));
                        Navigator.startActivityWithBundle(bundle, ProtocolWebActivity.class);
                    }
                } else {
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                }
            });
        }
    }
}
