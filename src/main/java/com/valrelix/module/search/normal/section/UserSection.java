/*
 * A section for user results that lets the user follow or unfollow. Each row binds the avatar,
 * name, description, follow count and follow-button text. Tapping the row opens the profile. The
 * button posts a follow or unfollow request, and on success updates that entry in items and
 * refreshes the adapter. The footer asks the presenter to start search mode 4 with no word.
 */
package com.valrelix.module.search.normal.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.search.UserModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.viewholder.UserViewHolder;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

import java.util.Locale;

public class UserSection extends AbstractBaseSection<UserModel, UserViewHolder> {

    public UserSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserSection(Context context) {
        super(context);
    }

    public String getFooterLabel() {
        return String.format(Locale.CHINA,
                getResources().getString(R.string.search_section_footer),
                getHeaderLabel());
    }

    public OnClickListener getFooterOnClickListener() {
        return (v) -> this.presenter.startSearch(4, null);
    }

    public String getHeaderLabel() {
        return getResources().getString(R.string.search_section_user_label);
    }


    @Override
    public View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.search_user_list_item, parent, false);
    }

    @Override
    public UserViewHolder createViewHolder(View v) {
        return new UserViewHolder(v);
    }

    @Override
    public void bindViewHolder(UserModel item, UserViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        holder.getAvatar().setAvatarInfo(item.getAvatar(), item.getUserName(), item.getAuthLevel());
        holder.getUserName().setText(item.getUserName());
        holder.getDescription().setText(item.getDescription());
        // The follow count is formatted with Locale.CHINA and a fixed suffix.
        holder.getFollowState().setText(String.format(Locale.CHINA, "%d关注", item.getFollowCount()));
        if (item.isFollow()) {
            holder.getFollowBtn().setText(context.getString(R.string.search_user_list_item_followed));
        } else {
            holder.getFollowBtn().setText(context.getString(R.string.search_user_list_item_follow));
        }
        holder.getFollowBtn().setOnClickListener((v) -> {
            // Sends the opposite of the current state: a followed user gets an unfollow request.
            followUser(position, !item.isFollow(), item.getUserId());
        });
        holder.itemView.setOnClickListener((v) -> {
            Navigator.openProfile(item.getUserId(), item.getUserName(), item.getAvatar());
        });
    }

    /**
     * Picks the save endpoint to follow and the delete endpoint to unfollow, and sends the token
     * and the followee id as form params. The request is tagged with this section.
     */
    private void followUser(int pos, final boolean follow, String followId) {
        String url = follow ? ApiUrls.getApiUrl("/appRelation/save") : ApiUrls.getApiUrl("/appRelation/delete");
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url).tag(this)).params("TOKEN",
                RuntimeData.getInstance().getToken())).params("C_FOLLOWEE_ID", followId)).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A transport failure only shows the follow-failed toast and leaves the item
                // unchanged.
                ToastHelper.showToast(getContext().getResources().getString(R.string.follow_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                // If parsing throws, resultJson stays null and the null branch below handles it.
                JSONObject resultJson = null;
                String body = response.body();
                try {
                    resultJson = JSON.parseObject(body);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                    ToastHelper.showToast(getContext().getResources().getString(R.string.follow_failed));
                }
                // The checks run in order: a true resultState updates the item, a resultCode of
                // "200" leads to login, and anything else shows resultMsg.
                if (resultJson == null) {
                    ToastHelper.showToast(getContext().getResources().getString(R.string.follow_failed));
                } else if (Boolean.TRUE.equals(resultJson.getBoolean("resultState"))) {
                    ((UserModel) UserSection.this.items.get(pos)).setFollow(follow);
                    // Refreshing the adapter rebinds the rows, so the button text flips to match
                    // the new follow state.
                    UserSection.this.adapter.notifyDataSetChanged();
                } else if ("200".equalsIgnoreCase(resultJson.getString("resultCode"))) {
                    // Reached only when resultState is not true but the resultCode is "200".
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                } else {
                    ToastHelper.showToast(resultJson.getString("resultMsg"));
                }
            }
        });
    }
}
