/*
 * Shows a horizontal strip of recommended users that fetches its own data. Once inflated, it
 * requests the first 50 users, drops those already followed and lays out the rest in a grid sized
 * to fit every item inside a horizontal scroll view. Following a user from the item's button, or
 * receiving a FollowEvent for that user while attached, removes the user and shrinks the grid by
 * one item and one gap. The strip hides itself when the last user is removed, when a load leaves
 * nobody, or when the request errors or its response cannot be read; removing the last user also
 * posts a TabContentRefreshEvent. The load, the removals and the grid adapter all share the single
 * recommendedUsers list.
 */
package com.valrelix.module.forum.item;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.TabContentRefreshEvent;
import com.valrelix.event2.FollowEvent;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.ApiResult;
import com.valrelix.model.forum.RecommendUserModel;
import com.valrelix.module.forum.list.ForumList;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.list.SearchListActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.ui.R;
import com.valrelix.ui.widget.gridview.NoneScrollBarGridView;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendedUserLayout extends RelativeLayout {

    private HorizontalScrollView scrollView;

    private LinearLayout container;
    private NoneScrollBarGridView gridView;
    private View divider;

    /**
     * Created on the first updateAdapter call. recommendedUsers only becomes non-empty in
     * loadRecommendedUsers, which then calls updateAdapter, so the adapter is set whenever there
     * is a user to remove.
     */
    private RecommendedUserAdapter adapter;
    /**
     * Width of one grid cell in pixels, taken from the 84dp dimension.
     */
    private int itemWidth;
    /**
     * Horizontal gap between cells; onFinishInflate derives it from the screen width.
     */
    private int gridSpacing;

    /**
     * Source for the grid adapter. Each load replaces its contents in place and removeUserAt
     * shortens it, so the adapter never needs a new list.
     */
    private List<RecommendUserModel> recommendedUsers = new ArrayList<>();

    /**
     * Delivered on the main thread, so the list and adapter are changed on the UI thread. Only
     * follow events remove a user; an unfollow event leaves the list alone. The loop stops after
     * the first match because removeUserAt shifts later indices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFollowEvent(FollowEvent followEvent) {
        for (int i = 0; i < recommendedUsers.size(); i++) {
            RecommendUserModel followed = recommendedUsers.get(i);
            if (followEvent.isFollowed() && TextUtils.equals(followed.getUserId(), followEvent.getFollowUserId())) {
                removeUserAt(i);
                break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects registering the same subscriber twice, so the guard matters when the
        // view is attached again. Registration lasts only while the view is attached, so a
        // detached strip ignores follow events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_84);
        // Example: on a 1080px screen at density 3, 328dp is 984px, so the gap is (1080 - 984) / 3
        // = 32px, and each item is 84dp = 252px.
        gridSpacing = (ScreenUtils.getCachedScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dp_328)) / 3;

        LinearLayout more = findViewById(com.prirenix.app000004.R.id.ll_more);
        scrollView = findViewById(com.prirenix.app000004.R.id.hsv_recommended_user_list);
        container = findViewById(com.prirenix.app000004.R.id.ll_recommended_user_container);
        gridView = findViewById(com.prirenix.app000004.R.id.gv_recommended_user_container);
        gridView.setHorizontalSpacing(gridSpacing);
        divider = findViewById(com.prirenix.app000004.R.id.divider);

        // The more link opens SearchListActivity with a title, the hot-user list endpoint and
        // searchResult 0 in its bundle.
        more.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", getContext().getResources().getString(com.prirenix.app000004.R.string.talent_user));
            bundle.putString("requestUrl", "/appUser/app/getHotUserList");
            bundle.putInt("searchResult", 0);
            Navigator.startActivityWithBundle(bundle, SearchListActivity.class);
        });


        // Loading starts as soon as the views are found, not when the strip is attached or bound.
        loadRecommendedUsers();
    }

    private void updateAdapter() {
        // Width is n items plus n - 1 gaps. With 5 users, 252px items and 32px gaps: 5*252 +
        // 4*32 = 1388px. It is recomputed on every update; removeUserAt
        // shrinks it afterwards.
        int gridWidth = recommendedUsers.size() * itemWidth + (recommendedUsers.size() - 1) * gridSpacing;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.width = gridWidth;
        // The adapter reads recommendedUsers directly, so a later update only needs to notify it.
        if (adapter == null) {
            adapter = new RecommendedUserAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadRecommendedUsers() {
        // Asks for page 1 with up to 50 users, tagged with this view so OkGo can cancel the
        // request by that tag.
        GetRequest request = OkGo.<String>get(ApiUrls.getApiUrl("/appUser/app/getRecommendUserList"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("currentPage", 1)
                .params("showCount", 50);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    ApiResult result = JSON.parseObject(response.body(), ApiResult.class);
                    if (result != null && result.isResultState()) {
                        // A failed resultState, or a successful result without a list key, changes
                        // nothing, so the strip keeps whatever it showed before.
                        if (result.getData().containsKey("list")) {
                            List<RecommendUserModel> requestResult = JSON.parseArray(result.getData().getJSONArray("list").toJSONString(), RecommendUserModel.class);
                            // The iterator's remove drops followed users while walking the list;
                            // removing through the list inside a for-each would throw
                            // ConcurrentModificationException.
                            Iterator<RecommendUserModel> iterator = requestResult.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().isFollowed()) iterator.remove();
                            }
                            // The list is replaced rather than appended to, so a reload never
                            // duplicates users.
                            recommendedUsers.clear();
                            recommendedUsers.addAll(requestResult);

                            // When no unfollowed users are left, the strip hides instead of
                            // showing an empty grid.
                            if (recommendedUsers.size() > 0) updateAdapter();
                            else setVisibility(GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure or missing field ends here and hides the strip.
                    AppLog.exception(ForumList.class.getSimpleName(), e);
                    setVisibility(GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A request that errors also hides the strip.
                setVisibility(GONE);
            }
        });
    }

    public RecommendedUserLayout(Context context) {
        super(context);
    }

    public RecommendedUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendedUserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Besides toggling the divider, this refreshes the grid when users are already loaded, or
     * starts a load when the list is empty.
     */
    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
        if (recommendedUsers.size() <= 0) loadRecommendedUsers();
        else updateAdapter();
    }

    /**
     * Auth levels 1 to 4 each show their own badge. Any other value hides the icon with INVISIBLE,
     * so the item keeps the same layout.
     */
    private void setVipIcon(ImageView view, int authLevel) {
        switch (authLevel) {
            case 1:
                view.setVisibility(VISIBLE);
                view.setImageResource(com.prirenix.app000004.R.drawable.icon_bluevip);
                break;
            case 2:
                view.setVisibility(VISIBLE);
                view.setImageResource( com.prirenix.app000004.R.drawable.icon_redvip);
                break;
            case 3:
                view.setVisibility(VISIBLE);
                view.setImageResource(com.prirenix.app000004.R.drawable.icon_purplevip);
                break;
            case 4:
                view.setVisibility(VISIBLE);
                view.setImageResource(com.prirenix.app000004.R.drawable.icon_orangevip);
                break;
            default:
                view.setVisibility(INVISIBLE);
                break;
        }
    }

    private void toggleFollow(final boolean needUnfollow, final String userId, final int position) {

        // Signed-out users are sent to login and nothing is sent to the server.
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }

        String url;
        // needUnfollow comes from the user's isFollowed flag at click time: true posts to delete
        // and false to save, both with the token and the followee id.
        if (needUnfollow) {
            //取消关注
            url = ApiUrls.getApiUrl("/appRelation/delete");
        } else {
            //加关注
            url = ApiUrls.getApiUrl("/appRelation/save");
        }

        PostRequest request = OkGo.<String>post(url)
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_FOLLOWEE_ID", userId);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                JSONObject json = null;
                try {
                    // A body that fails to parse leaves json null and is handled as a system
                    // error.
                    json = JSON.parseObject(response.body(), JSONObject.class);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }

                if (json == null) { //系统错误
                    String toastMsg = getContext().getResources().getString(needUnfollow ? com.prirenix.app000004.R.string.unfollow_failed : com.prirenix.app000004.R.string.follow_failed);
                    ToastHelper.showToast(toastMsg);
                    return;
                }

                // A missing resultState counts as a failure. On success the user leaves the strip
                // whichever way the request went, and the loop breaks after the first match
                // because removeUserAt shifts indices.
                if (json.containsKey("resultState") && json.getBoolean("resultState")) {
                    String toastMsg = getContext().getResources().getString(needUnfollow ? com.prirenix.app000004.R.string.unfollow_success : com.prirenix.app000004.R.string.follow_success);
                    ToastHelper.showToast(toastMsg);
                    for (int i = 0; i < recommendedUsers.size(); i++) {
                        if (TextUtils.equals(recommendedUsers.get(i).getUserId(), userId)) {
                            removeUserAt(i);
                            break;
                        }
                    }
                } else if ("200".equalsIgnoreCase(json.getString("resultCode"))) {
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                } else {
                    String msg = json.getString("resultMsg");
                    ToastHelper.showToast(msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network or HTTP failure leaves the list unchanged and only shows a toast.
                super.onError(response);
                String toastMsg = getContext().getResources().getString(needUnfollow ? com.prirenix.app000004.R.string.unfollow_failed : com.prirenix.app000004.R.string.follow_failed);
                ToastHelper.showToast(toastMsg);
            }
        });
    }

    private void removeUserAt(int position) {
        // position is the current index of the user in recommendedUsers.
        recommendedUsers.remove(position);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // The grid shrinks by one cell and one gap, matching the n items plus n - 1 gaps in
        // updateAdapter. For example, going from five users to four gives 1388 - 252 - 32 =
        // 1104px, which equals 4 * 252 + 3 * 32.
        params.width = params.width - itemWidth - gridSpacing;

        adapter.notifyDataSetChanged();
        // Removing the last user posts TabContentRefreshEvent with 3 and hides the strip.
        if (recommendedUsers.isEmpty()) {
            EventBus.getDefault().post(new TabContentRefreshEvent(3));
            setVisibility(GONE);
        }
    }

    /**
     * Starts a fresh fetch whose result replaces the current users.
     */
    public void reload() {
        loadRecommendedUsers();
    }

    private class RecommendedUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recommendedUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return recommendedUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift when a user is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecommendedUserViewHolder holder;
            // Views are recycled: a new view is inflated with its holder stored in the tag,
            // otherwise the tag returns the cached holder. container is passed only to build
            // layout params; the view is not attached to it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.prirenix.app000004.R.layout.layout_recommended_user_item, container, false);
                holder = new RecommendedUserViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RecommendedUserViewHolder) convertView.getTag();
            }

            // Listeners and texts are set on every call because a recycled view may have shown
            // another user.
            final RecommendUserModel user = recommendedUsers.get(position);
            holder.avatarView.setOnClickListener(v -> Navigator.openHomepage(user.getUserId(), user.getNickname(), user.getAvatar()));
            ImageLoader2.getInstance().displayWithPlaceholder(user.getAvatar(), holder.avatarView, com.prirenix.app000004.R.drawable.icon_default_avatar);
            setVipIcon(holder.authLevelView, user.getAuthLevel());
            holder.nicknameView.setText(user.getNickname());
            if (user.isFollowed()) {
                holder.followView.setText(com.prirenix.app000004.R.string.followed);
                holder.followView.setTextColor(getResources().getColor(R.color.text_color_gray_04));
            } else {
                holder.followView.setText(com.prirenix.app000004.R.string.to_follow);
                holder.followView.setTextColor(getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_01));
            }

            holder.followView.setOnClickListener(v -> {
                // A quick second tap is ignored; the user's current isFollowed value decides
                // between follow and unfollow.
                if (CommonUtils.isDoubleClick()) return; //防双击
                toggleFollow(user.isFollowed(), user.getUserId(), position);
            });

            return convertView;
        }

    }


    /**
     * Caches the four child views of each item so getView avoids repeated findViewById calls.
     */
    private static class RecommendedUserViewHolder {
        private ImageView avatarView;
        private ImageView authLevelView;
        private TextView nicknameView;
        private TextView followView;

        RecommendedUserViewHolder(View rootView) {
            avatarView = rootView.findViewById(com.prirenix.app000004.R.id.iv_avatar);
            authLevelView = rootView.findViewById(com.prirenix.app000004.R.id.iv_auth_level);
            nicknameView = rootView.findViewById(com.prirenix.app000004.R.id.tv_nickname);
            followView = rootView.findViewById(com.prirenix.app000004.R.id.tv_follow);
        }

    }

}
