/*
 * Follow-feed form of the forum list: it reads only "list" from each page, builds a
 * FollowForumAdapter and fits the empty page to the signed-in user. On a first load or refresh
 * with a user present, bindData also sends a follow-count request. Its reply updates the stored
 * user and may insert recommendations into the current adapter. The empty text view and the
 * recommended-user view are found inside emptyView and cached in fields. showEmpty and
 * onVisibilityChanged both choose the empty text from the stored follow count, so a count written
 * by that request changes the text the next time either runs.
 */
package com.valrelix.module.forum.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.common.PageModel;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.model.login.UserModel;
import com.valrelix.model.mine.UserInfoModel;
import com.valrelix.module.forum.adapter.FollowForumAdapter;
import com.valrelix.module.forum.item.RecommendedUserLayout;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.ScreenUtils;

import java.util.List;

public class FollowForumList extends ForumList {
    /**
     * Cached from emptyView, either in onFinishInflate or lazily by showEmpty.
     */
    private TextView emptyTextView;
    private RecommendedUserLayout recommendedUserLayout;

    public FollowForumList(Context context) {
        super(context);
    }

    public FollowForumList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();

        // Looked up lazily because the parent's onFinishInflate calls showEmpty before this
        // class's onFinishInflate has cached the view.
        if (emptyTextView == null) {
            emptyTextView = emptyView.findViewById(R.id.empty_content);
        }
        UserModel userModel = RuntimeData.getInstance().getUser();
        // A user who follows someone but whose feed is empty gets the second text. No user, or a
        // count of zero, gets the first.
        if (userModel != null && userModel.getFollowCount() > 0) {
            emptyTextView.setText(R.string.follow_list_empty_text_2);
        } else {
            emptyTextView.setText(R.string.follow_list_empty_text);
        }
        if (recommendedUserLayout == null) {
            recommendedUserLayout = emptyView.findViewById(R.id.rl_recommended_user);
        }
        recommendedUserLayout.showDivider(false);
    }

    @Override
    protected void onFinishInflate() {
        // The parent runs first, so emptyView is already the view the parent looked up before its
        // children are searched below.
        super.onFinishInflate();

        // Guarded so the recommended user layout is looked up only once.
        if (recommendedUserLayout == null) {
            recommendedUserLayout = emptyView.findViewById(R.id.rl_recommended_user);
        }

        // Assigned unconditionally, replacing any view that showEmpty found during the parent's
        // setup.
        emptyTextView = emptyView.findViewById(R.id.empty_content);
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(com.valrelix.ui.R.drawable.icon_empty_follow);

        // Only the network error view is moved here, to 40% of the real screen height less dp_120;
        // a 2000-pixel screen gives 800 pixels minus that dimension. loadData sets the same margin
        // again for list types outside 2, 4, 5 and 6.
        int topMargin = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_120));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) networkErrorView.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only becoming visible is handled. Both cached fields read here are filled by
        // onFinishInflate.
        if (visibility == View.VISIBLE) {
            UserModel userModel = RuntimeData.getInstance().getUser();
            if (userModel != null && userModel.getFollowCount() > 0) {
                emptyTextView.setText(R.string.follow_list_empty_text_2);
            } else {
                emptyTextView.setText(R.string.follow_list_empty_text);
            }

            recommendedUserLayout.setVisibility(visibility);
            // Recommendations reload only while the empty page is on screen.
            if (recommendedUserLayout != null && emptyView != null) {
                if (emptyView.getVisibility() == View.VISIBLE) {
                    recommendedUserLayout.reload();
                }
            }
        }
    }

    @Override
    public void bindData(JSONObject data) {
        List<ForumModel> list = null;
        // This feed reads only "list". A missing or empty list goes to handleEmptyPage.
        if (data.containsKey("list")) {
            list = JSON.parseArray(data.getJSONArray("list").toJSONString(), ForumModel.class);
        }
        if (list != null && !list.isEmpty()) {
            showContent();
            // loadMode chooses between replacing the adapter (first load or refresh) and appending
            // to it (load more).
            switch (loadMode) {
                case 0:
                case 1:
                    // The follow-count request goes out on every first load and refresh while a
                    // user is set, but not on load more.
                    if (RuntimeData.getInstance().getUser() != null) {
                        loadFollowCount();
                    }

                    refreshLayout.finishRefresh(true);
                    // refreshTime and pageSize keep their old values when the reply omits those
                    // keys.
                    if (data.containsKey("refreshTime")) {
                        refreshTime = data.getString("refreshTime");
                    }
                    if (data.containsKey("page")) {
                        PageModel pageModel = JSON.toJavaObject(data.getJSONObject("page"), PageModel.class);
                        pageSize = pageModel.getPageSize();
                    }
                    // Each first load or refresh builds a fresh adapter, which drops earlier
                    // pages. This list view is passed to it.
                    adapter = new FollowForumAdapter(list, getContext(), listType, this);
                    adapter.setHasStableIds(true);
                    recyclerView.setAdapter(adapter);
                    // Page 1 is now shown, so loadNextPage asks for page 2 next.
                    currentPage = 1;
                    break;
                case 2:
                    refreshLayout.finishLoadMore(true);
                    // currentPage grows only after a non-empty load-more page arrives, so a failed
                    // or empty page is requested again next time.
                    currentPage++;
                    if (adapter instanceof FollowForumAdapter) {
                        ((FollowForumAdapter) adapter).appendData(list);
                    }
                    break;
                default:
                    break;
            }
        } else {
            handleEmptyPage();
        }
    }

    // Fetches the user's follow count and shows recommendations when it is low
    private void loadFollowCount() {
        // Sends the user id, nickname and token. bindData calls this only while a user is set, and
        // getNickName relies on that.
        Request request = OkGo.<String>get(ApiUrls.getApiUrl("/appUser/app/userHomePageMessage"))
                .tag(this)
                .params("USER_ID", RuntimeData.getInstance().getUserId())
                .params("C_NICKNAME", RuntimeData.getInstance().getUser().getNickName())
                .params("TOKEN", RuntimeData.getInstance().getToken());
        ((com.lzy.okgo.request.GetRequest) request).execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // A failed request leaves the stored count and the list unchanged.
                super.onError(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    ApiResult apiResult = JSON.parseObject(response.body(), ApiResult.class);
                    // The reply needs a true resultState and a USER object in data; any other
                    // reply is ignored.
                    if (apiResult != null && apiResult.isResultState() && apiResult.getData().containsKey("USER")) {
                        UserInfoModel userInfoModel = JSON.parseObject(apiResult.getData().getString("USER"), UserInfoModel.class);
                        // Writing the count back means later empty-page text reflects it.
                        RuntimeData.getInstance().getUser().setFollowCount(userInfoModel.getFollowCount());
                        // Fewer than 30 follows (say 12) inserts recommendations into whatever
                        // adapter is current when the reply arrives; 30 or more inserts none.
                        if (userInfoModel.getFollowCount() < 30) {
                            if (adapter instanceof FollowForumAdapter) {
                                ((FollowForumAdapter) adapter).insertRecommendations();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are logged and otherwise dropped.
                    AppLog.exception(e.getMessage(), e);
                }
            }
        });
    }
}
