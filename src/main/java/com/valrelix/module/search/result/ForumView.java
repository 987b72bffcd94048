/*
 * Shows the forum tab of search results: it sends SEARCHTYPE "4" to the shared search-result
 * detail endpoint and lists a single user section on top, when users were found, followed by one
 * row per moment. handleResultData parses userList and momentsList from the response. It then uses
 * loadMode to pick what to do: build a new ForumAdapter (0), replace both lists after a
 * pull-to-refresh (1), or append moments after a load-more (2). The adapter's follow button posts
 * to the relation save or delete endpoint, and on success it flips the follow flag on every listed
 * moment by that author.
 */
package com.valrelix.module.search.result;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.model.search.MomentModel;
import com.valrelix.model.search.UserModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.base.AbstractSearchResultBaseView;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.module.search.result.holder.MomentHolder;
import com.valrelix.module.search.result.holder.UserHolder;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 帖子
 */
public class ForumView extends AbstractSearchResultBaseView {
    public ForumView(Context context) {
        super(context);
    }

    public ForumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
    }

    @Override
    protected Map<String, String> getRequestParam() {
        // The header map tags this tab with SEARCHTYPE 4; the news and stock tabs send 1 and 3 to
        // the same URL, so this value alone selects forum results.
        HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
        builder.addHeader("SEARCHTYPE", "4");
        return builder.getHeaders();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.getApiUrl("/appShouyeBusiness/app/searchResult/detail");
    }

    @Override
    protected void handleResultData(JSONObject jsonObject) {
        // Missing keys leave empty lists instead of null, so the emptiness test below and the
        // adapter's size checks can use the lists directly.
        List<UserModel> userList = new ArrayList<>();
        if (jsonObject.containsKey("userList")) {
            userList = SearchUtils.parseUserList(jsonObject.getJSONArray("userList"));
        }
        List<MomentModel> momentList = new ArrayList<>();
        if (jsonObject.containsKey("momentsList")) {
            momentList = SearchUtils.parseMomentList(jsonObject.getJSONArray("momentsList"));
        }

        // Resetting loadMode to 0 on an empty response means the next non-empty response takes
        // case 0 and builds a fresh adapter instead of updating one that may not exist.
        if (userList.isEmpty() && momentList.isEmpty()) {
            loadMode = 0;
            showEmpty();
        } else {
            showContent();
            switch (loadMode) {
                case 0:
                    // totalPages is read only on the first load; a refresh keeps the value from
                    // that first load.
                    if (jsonObject.containsKey("page")) {
                        totalPages = jsonObject.getJSONObject("page").getIntValue("totalPage");
                    }
                    resultAdapter = new ForumAdapter(userList, momentList);
                    recyclerView.setAdapter((ForumAdapter) resultAdapter);
                    break;
                case 1:
                    // A refresh ends the refresh animation, swaps in both new lists and restarts
                    // paging at page 1.
                    refreshLayout.finishRefresh(true);
                    if (resultAdapter != null) {
                        resultAdapter.setItemsWithExtra(momentList, userList);
                    }
                    currentPage = 1;
                    break;
                case 2:
                    // Load-more appends only moments; users from later pages are dropped, so the
                    // user section keeps the first page's users.
                    currentPage++;
                    refreshLayout.finishLoadMore(true);
                    resultAdapter.appendItems(momentList);
                    break;
            }
        }
    }

    /**
     * Adapter positions: when userList is non-empty, position 0 is the user section and moment i
     * sits at position i + 1; otherwise moments start at 0. Example: 2 users and 3 moments give 4
     * items, and position 2 shows moment index 1.
     */
    class ForumAdapter extends RecyclerView.Adapter implements SearchResultCallback<MomentModel, UserModel> {

        private List<UserModel> userList;

        private List<MomentModel> momentList;

        ForumAdapter(List<UserModel> userList, List<MomentModel> MomentModels) {
            this.userList = userList;
            this.momentList = MomentModels;
        }

        @Override
        public void appendItems(List<MomentModel> list) {
            momentList.addAll(list);
            // The start index is computed after addAll: 4 items plus 2 appended gives a count of
            // 6, so insertion is reported at 6 - 2 = 4 for 2 items.
            notifyItemRangeInserted(getItemCount() - list.size(), list.size());
        }

        @Override
        public int getItemCount() {
            return momentList.size() + ((userList != null && userList.size() > 0) ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the user section and type 4 is a moment row; onCreateViewHolder treats
            // every non-zero type as a moment.
            if (position == 0 && userList != null && userList.size() > 0) {
                return 0;
            }
            return 4;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof UserHolder) {
                ((UserHolder) holder).bind(userList, keyword);
            } else if (holder instanceof MomentHolder) {
                // Subtracting one when the user section is present turns the adapter position back
                // into a momentList index.
                MomentHolder momentHolder = (MomentHolder) holder;
                int index = position;
                if (userList != null && userList.size() > 0) {
                    index--;
                }

                // Only the first moment shows the header label, so the label appears once above
                // the moment block.
                if (index == 0) {
                    momentHolder.getHeaderLabel().setVisibility(View.VISIBLE);
                } else {
                    momentHolder.getHeaderLabel().setVisibility(View.GONE);
                }

                final MomentModel m = momentList.get(index);
                Resources resources = momentHolder.itemView.getResources();

                momentHolder.getAvatar()
                        .setAvatarInfo(m.getAvatar(), m.getNickName(), m.getAuthLevel());

                SearchUtils.highlight(m.getNickName(), momentHolder.getUserName(), keyword);
                SearchUtils.highlight(m.getContent(), momentHolder.getContent(), keyword);

                momentHolder.getTime().setText(m.getTime());

                momentHolder.getFollowButton().setVisibility(View.VISIBLE);
                if (m.isFollow()) {
                    momentHolder.getFollowButton().setText(resources.getString(R.string.search_user_list_item_followed));
                } else {
                    momentHolder.getFollowButton().setText(resources.getString(R.string.search_user_list_item_follow));
                }

                // The index is copied into an effectively final local for the lambda;
                // requestFollow identifies the author by user id, not by this index.
                int finalIndex = index;
                momentHolder.getFollowButton()
                        .setOnClickListener((v) -> requestFollow(finalIndex, !m.isFollow(), m.getUserId()));

                // Tapping the row opens the moment's community page built from its moment id.
                momentHolder.itemView.setOnClickListener((v) -> {
                    Navigator.openWebPageWithStats(ApiUrls.getCommunityUrl(m.getMomentId()), -1, -1);
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_composite_user_section, parent, false);
                return new UserHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_result_forum_item, parent, false);
                return new MomentHolder(v);
            }
        }

        @Override
        public void setItemsWithExtra(List<MomentModel> list, List<UserModel> extra) {
            userList = extra;
            momentList = list;
            notifyDataSetChanged();
        }

        @Override
        public void setItems(List<MomentModel> list) {
            momentList = list;
            notifyDataSetChanged();
        }

        /**
         * isFollow true posts to the save endpoint and false to the delete endpoint, with the
         * session token and the author id as the followee; tag(this) ties the request to this
         * adapter.
         */
        private void requestFollow(int position, boolean isFollow, String authorId) {
            Request request = OkGo.post((isFollow) ? ApiUrls.getApiUrl("/appRelation/save") :
                    ApiUrls.getApiUrl("/appRelation/delete"));
            request
                    .tag(this)
                    .params("TOKEN", RuntimeData.getInstance().getToken())
                    .params("C_FOLLOWEE_ID", authorId)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastHelper.showToast(getContext().getResources().getString(R.string.follow_failed));
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            // A parse exception is only logged; data stays null and falls through
                            // to the failure toast below.
                            JSONObject data = null;
                            try {
                                data = JSON.parseObject(response.body(), JSONObject.class);
                            } catch (Exception e) {
                                AppLog.exception(UserSection.class.getSimpleName(), e);
                            }

                            if (data == null) {
                                ToastHelper.showToast(getContext().getResources().getString(R.string.follow_failed));
                                return;
                            }

                            // resultState true updates the list; otherwise a resultCode of "200"
                            // opens the verification-code login, and any other code shows the
                            // server's resultMsg.
                            if (data.containsKey("resultState") && data.getBoolean("resultState")) {
                                // 刷新页面
                                updateFollow(authorId, isFollow);
                            } else if ("200".equalsIgnoreCase(data.getString("resultCode"))) {
                                Navigator.startActivity(LoginByVerificationCodeActivity.class);
                            } else {
                                ToastHelper.showToast(data.getString("resultMsg"));
                            }
                        }
                    });
        }

        /**
         * Every moment whose user id matches is updated, because one author can appear in several
         * rows; the full rebind makes each follow button reread its label.
         */
        private void updateFollow(String authorId, boolean isFollow) {
            for (MomentModel m : momentList) {
                if (TextUtils.equals(authorId, m.getUserId())) {
                    m.setFollow(isFollow);
                }
            }
            notifyDataSetChanged();
        }
    }
}
