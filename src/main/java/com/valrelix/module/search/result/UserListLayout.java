/*
 * Shows a paged list of users matching a keyword, with pull-to-refresh and load-more driven by the
 * base layout. setKeyword, onRefresh and onLoadMore each set loadMode and call loadPage, which
 * requests one page; the response is parsed and routed to onListReceived or onLoadFailed. Those
 * use loadMode to decide whether to rebuild, replace or extend the adapter and which indicator to
 * close. currentPage and totalPages bound load more, and the inner adapter binds each user row and
 * can follow a user, updating the row after the server accepts it.
 */
package com.valrelix.module.search.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.search.UserModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.base.AbstractSearchResultBaseView;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.module.search.normal.viewholder.UserViewHolder;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserListLayout extends BaseRefreshLoadMoreLayout {
    /**
     * Last page shown; during a load more it advances only when the next page's rows arrive.
     */
    private int currentPage = 1;
    /**
     * Set only by a first load whose data carries "page"; with the default of 1, load more stops
     * at once.
     */
    private int totalPages = 1;
    // 0: first load, 1: pull-to-refresh, 2: load more
    private int loadMode = 0;
    private UserListAdapter adapter;
    private String keyword;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadMode = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadMode = 2;
        // finishLoadMore(0, true, true) ends at once as a success and marks that no data remains:
        // with 3 total pages and page 3 shown, page 4 is never requested.
        if (currentPage >= totalPages)
            this.refreshLayout.finishLoadMore(0, true, true);
        else
            loadPage(currentPage + 1);
    }

    public void setKeyword(String keyword) {
        // TextUtils.equals accepts nulls, so a null keyword compares without throwing; an
        // unchanged keyword skips the reload.
        if (TextUtils.equals(this.keyword, keyword))
            return;
        this.keyword = keyword;
        // A new keyword restarts at page 1 in first-load mode, so the response rebuilds the
        // adapter; totalPages keeps its old value unless that response carries "page".
        currentPage = 1;
        loadMode = 0;
        showLoading();
        loadPage(currentPage);
    }

    public UserListLayout(Context context) {
        super(context);
    }

    public UserListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadPage(int pageIndex) {
        // Sends the token, the keyword and the 1-based page number as a string.
        Map<String, String> data = new HashMap<>(3);
        data.put("TOKEN", RuntimeData.getInstance().getToken());
        data.put("KEYWORDS", keyword);
        data.put("currentPage", String.valueOf(pageIndex));
        OkGo
                .<String>get(ApiUrls.getApiUrl("/appShouyeBusiness/app/serchUserList"))
                .tag(this)
                .params(data)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onLoadFailed(null);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        ApiResult apiResult = null;
                        // A body Gson cannot parse is logged and leaves apiResult null, which
                        // takes the failure path with no message to show.
                        try {
                            apiResult = new Gson().fromJson(result, ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(AbstractSearchResultBaseView.class.getSimpleName(), e);
                        }
                        // A parsed result whose state is false is also a failure; its code and
                        // message decide what the user sees.
                        if (apiResult == null || !apiResult.isResultState()) {
                            onLoadFailed(apiResult);
                        } else {
                            onListReceived(apiResult.getData());
                        }
                    }
                });
    }

    private void onLoadFailed(@Nullable ApiResult result) {
        if (result != null) {
            // A failed result with code "200" opens the verification-code login screen; any other
            // code shows the server's message. A null result shows nothing.
            if ("200".equalsIgnoreCase(result.getResultCode())) {
                Navigator.startActivity(LoginByVerificationCodeActivity.class);
            } else {
                ToastHelper.showToast(result.getResultMsg());
            }
        }
        // Closes only the indicator the current mode opened; a failed first load has none, so it
        // shows the empty state instead.
        switch (loadMode) {
            case 1:
                refreshLayout.finishRefresh(false);
                break;
            case 2:
                refreshLayout.finishLoadMore(false);
                break;
            default:
                showEmpty();
                break;
        }
    }

    private void onListReceived(JSONObject dataObject) {
        List<UserModel> list = null;
        // A missing "list" key or an empty list shows the empty state in every mode and returns
        // before the mode switch.
        if (dataObject.containsKey("list")) {
            list = SearchUtils.parseUserList(dataObject.getJSONArray("list"));
        }
        if (list == null || list.size() <= 0) {
            showEmpty();
            return;
        }
        switch (loadMode) {
            case 1:
                refreshLayout.finishRefresh(true);
                if (adapter == null) {
                    adapter = new UserListAdapter(list);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(list);
                }
                // A refresh always reloads page 1, so paging restarts from there.
                currentPage = 1;
                showContent();
                break;
            case 2:
                // The counter moves only after the rows arrive, so a failed load more retries the
                // same page next time.
                ++currentPage;
                refreshLayout.finishLoadMore(true);
                adapter.appendUsers(list);
                break;
            case 0:
                if (dataObject.containsKey("page")) {
                    totalPages = dataObject.getJSONObject("page").getIntValue("totalPage");
                }
                // The first load builds the adapter; a refresh builds it only when no first load
                // did. Load more assumes it already exists.
                adapter = new UserListAdapter(list);
                recyclerView.setAdapter(adapter);
                showContent();
                break;
        }
    }

    class UserListAdapter extends RecyclerView.Adapter<UserViewHolder> {
        /**
         * Holds the list from the server; appendUsers adds to it in place, so it must accept
         * addAll.
         */
        private List<UserModel> users;

        UserListAdapter(List<UserModel> list) {
            users = list;
        }

        void appendUsers(List<UserModel> list) {
            users.addAll(list);
            // The range starts at the old size: with 20 rows and 10 new ones the count becomes 30
            // and rows 20 to 29 are announced.
            notifyItemRangeInserted(getItemCount() - list.size(), list.size());
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are the row positions.
            return position;
        }

        public void setData(List<UserModel> list) {
            users = list;
            // Replaces the whole list, so every row is redrawn.
            notifyDataSetChanged();
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_list_item, parent, false);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int offset) {
            Context context = holder.itemView.getContext();
            UserModel model = users.get(offset);
            holder.getAvatar().setAvatarInfo(model.getAvatar(), model.getUserName(), model.getAuthLevel());
            // Marks occurrences of the layout's current keyword in the user name.
            SearchUtils.highlight(model.getUserName(), holder.getUserName(), keyword);
            holder.getDescription().setText(model.getMessage());
            // A fixed locale keeps the count's number formatting independent of the device
            // setting.
            holder.getFollowState().setText(String.format(Locale.CHINA, "%d关注", model.getFollowCount()));
            if (model.isFollow()) {
                holder.getFollowBtn().setText(context.getString(R.string.search_user_list_item_followed));
                // INVISIBLE keeps the button's space, so followed and unfollowed rows lay out
                // alike.
                holder.getFollowBtn().setVisibility(View.INVISIBLE);
            } else {
                holder.getFollowBtn().setText(context.getString(R.string.search_user_list_item_follow));
                holder.getFollowBtn().setVisibility(View.VISIBLE);
            }
            // The listener captures offset and the opposite of the bound follow state; a
            // successful follow redraws the list, so the next click captures the new state.
            holder.getFollowBtn().setOnClickListener(v -> followUser(offset, !model.isFollow(), model.getUserId()));
            holder.itemView.setOnClickListener(v -> Navigator.openProfile(model.getUserId(), model.getUserName(), model.getAvatar()));
        }

        /**
         * Posts the relation change for userId. On success it stores isFollow on the row at offset
         * and redraws the whole list. It follows the same "200" login rule as onLoadFailed.
         */
        private void followUser(final int offset, final boolean isFollow, String userId) {
            // Only the token and the followee id are posted; isFollow is not sent and only updates
            // the local row.
            OkGo
                    .<String>post(ApiUrls.getApiUrl("/appRelation/save"))
                    .tag(this)
                    .params("TOKEN", RuntimeData.getInstance().getToken())
                    .params("C_FOLLOWEE_ID", userId)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastHelper.showToast(getContext().getResources().getString(R.string.follow_failed));
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            ApiResult apiResult = null;
                            try {
                                apiResult = new Gson().fromJson(result, ApiResult.class);
                            } catch (Exception e) {
                                AppLog.exception(UserSection.class.getSimpleName(), e);
                                ToastHelper.showToast(getContext().getResources().getString(R.string.follow_failed));
                            }
                            if (apiResult != null) {
                                if (apiResult.isResultState()) {
                                    // offset is the row position at bind time; the list is not
                                    // searched again by user id.
                                    users.get(offset).setFollow(isFollow);
                                    notifyDataSetChanged();
                                } else {
                                    if ("200".equalsIgnoreCase(apiResult.getResultCode())) {
                                        // The login screen is started from whichever activity the
                                        // application reports as current.
                                        Activity current = MyApplication.getApplication().getCurrentActivity();
                                        Intent intent = new Intent(current, LoginByVerificationCodeActivity.class);
                                        current.startActivity(intent);
                                    } else {
                                        ToastHelper.showToast(apiResult.getResultMsg());
                                    }
                                }
                            } else {
                                ToastHelper.showToast(getContext().getResources().getString(R.string.follow_failed));
                            }
                        }
                    });
        }

    }
}
