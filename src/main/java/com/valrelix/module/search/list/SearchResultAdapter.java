/*
 * Shows search results of a single kind, either users or topics, in a RecyclerView. The view type
 * is fixed at construction, so every row gets the same holder: 0 creates a UserViewHolder and any
 * other value a TopicViewHolder. replaceItems swaps in a new list with the keyword to highlight,
 * and appendItems adds a page at the end. The follow button posts a follow or unfollow request; on
 * success it flips the model's followed flag and calls notifyItemChanged with a payload, so only
 * the button is rebound. Row taps go to the listener given to the constructor.
 */
package com.valrelix.module.search.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.forum.RecommendUserModel;
import com.valrelix.model.forum.TopicModel;
import com.valrelix.module.forum.topic.TopicDetailActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.list.holder.TopicViewHolder;
import com.valrelix.module.search.list.holder.UserViewHolder;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Items are cast to TopicModel or RecommendUserModel at bind time, so the element type of the list
 * must match viewType, or binding throws ClassCastException.
 */
public class SearchResultAdapter<M extends BaseEntity> extends RecyclerView.Adapter {
    /**
     * Returned by getItemViewType for every position, so a single adapter never mixes row kinds.
     */
    private int viewType;
    private List<M> items;
    private OnItemClickListener listener;
    /**
     * Stays null until replaceItems is called; it is passed to SearchUtils.highlight for topic
     * names and user nicknames.
     */
    private String keyword;
    private Context context;

    interface OnItemClickListener {
        void onItemClick(BaseEntity data, int viewType);
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, and that overload does all
     * the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Context context = holder.itemView.getContext();
        // An empty payload list means a full bind; a non-empty one, such as the "follow" payload
        // from toggleFollow, only refreshes the follow button.
        if (payloads.isEmpty()) {
            if (holder instanceof TopicViewHolder) {
                TopicModel topicData = (TopicModel) items.get(position);
                String name = topicData.getName();
                TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                SearchUtils.highlight(name, topicViewHolder.getName(), keyword);
                topicViewHolder.getDegree().setText(String.format(
                        Locale.CHINA,
                        "%d讨论 %d阅读",
                        topicData.getDiscussCount(),
                        topicData.getTopicWatchCount()));
                // Added topics get a fixed icon, centred on a blue background, and their button
                // reports to the listener. Other topics load their remote image with a
                // placeholder, and their button opens TopicDetailActivity.
                if (topicData.isAdded()) {
                    topicViewHolder.getBtnDetail().setText("添加");

                    topicViewHolder.getBtnDetail().setOnClickListener(v -> {
                        if (this.listener != null) {
                            listener.onItemClick(items.get(position), viewType);
                        }
                    });

                    topicViewHolder.getTopicImage().setImageResource(com.prirenix.app000004.R.drawable.icon_topic_2);
                    topicViewHolder.getTopicImage().setScaleType(ImageView.ScaleType.CENTER);
                    topicViewHolder.getTopicImage().setBackgroundResource(com.valrelix.ui.R.color.blue);
                } else {
                    ImageLoader2.getInstance().displayWithPlaceholder(
                            topicData.getImageUrl(),
                            topicViewHolder.getTopicImage(),
                            R.drawable.default_image);
                    topicViewHolder.getTopicImage().setScaleType(ImageView.ScaleType.CENTER_CROP);

                    topicViewHolder.getBtnDetail().setText(context.getString(R.string.detail));

                    // Passes the topic's id and name under the keys "topicId" and "topicName".
                    topicViewHolder.getBtnDetail().setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", topicData.getId());
                        bundle.putString("topicName", topicData.getName());
                        Navigator.startActivityWithBundle(bundle, TopicDetailActivity.class);
                    });
                }
            } else if (holder instanceof UserViewHolder) {
                RecommendUserModel data = (RecommendUserModel) items.get(position);
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                userViewHolder.getAvatar().setAvatarInfo(data.getAvatar(), data.getNickname(), data.getAuthLevel());
                SearchUtils.highlight(data.getNickname(), userViewHolder.getNickname(), keyword);
                // TextUtils.isEmpty treats null as empty, so a missing signature also hides the
                // view; the else branch makes it visible again when a recycled holder had hidden
                // it.
                if (TextUtils.isEmpty(data.getSignature())) {
                    userViewHolder.getSignature().setVisibility(View.GONE);
                } else {
                    userViewHolder.getSignature().setVisibility(View.VISIBLE);
                    userViewHolder.getSignature().setText(data.getSignature());
                }
                // For example, a fan count of 12 gives "12粉丝".
                userViewHolder.getFollowCount().setText(String.format(Locale.CHINA, "%d粉丝", data.getFansCount()));

                bindFollowButton(userViewHolder, (RecommendUserModel) items.get(position), context, position);
            }

            // Set for both row kinds; the listener receives the item and the adapter's single view
            // type.
            holder.itemView.setOnClickListener(v -> {
                if (this.listener != null) {
                    listener.onItemClick(items.get(position), viewType);
                }
            });
        } else {
            // Partial update: only the follow button needs refreshing
            if (holder instanceof UserViewHolder) {
                bindFollowButton((UserViewHolder) holder, (RecommendUserModel) items.get(position), context, position);
            }
        }
    }

    SearchResultAdapter(Context context, int viewType, OnItemClickListener listener) {
        this.context = context;
        this.viewType = viewType;
        items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Notifies only the new range: with 20 items and 10 new ones, positions 20 to 29 are inserted.
     * Unlike replaceItems, there is no null check here.
     */
    void appendItems(List<M> newItems) {
        int originSize = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(originSize, newItems.size());
    }

    /**
     * A null list is ignored and keeps both the old items and the old keyword; otherwise the whole
     * list and the highlight are redrawn.
     */
    void replaceItems(List<M> newItems, String keyword) {
        if (newItems == null) {
            return;
        }
        this.keyword = keyword;
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 0 selects the user layout; every other value falls through to the topic layout.
        if (viewType == 0) {
            View userItem = LayoutInflater.from(parent.getContext())
                    .inflate(com.prirenix.app000004.R.layout.layout_search_list_user_item, parent, false);
            return new UserViewHolder(userItem);
        } else {
            View topicItem = LayoutInflater.from(parent.getContext())
                    .inflate(com.prirenix.app000004.R.layout.layout_search_list_topic_item, parent, false);
            return new TopicViewHolder(topicItem);
        }
    }

    /**
     * Used for both the full bind and the "follow" payload bind. The label and colour come from
     * the current isFollowed flag.
     */
    private void bindFollowButton(UserViewHolder userViewHolder, RecommendUserModel data, Context context, int position) {
        if (data.isFollowed()) {
            userViewHolder.getBtnFollow().setText(context.getString(R.string.followed));
            userViewHolder.getBtnFollow().setTextColor(context.getResources().getColor(com.valrelix.ui.R.color.text_color_gray_04));
        } else {
            userViewHolder.getBtnFollow().setText(context.getString(R.string.to_follow));
            userViewHolder.getBtnFollow().setTextColor(context.getResources().getColor(R.color.text_color_gray_01));
        }

        userViewHolder.getBtnFollow().setOnClickListener(v -> {
            // isFollowed is read at click time, not bind time, so a second tap uses the flag
            // already flipped by a successful first request.
            toggleFollow(data.isFollowed(), data.getUserId(), position);
        });
    }

    /**
     * When the user is not logged in, the login page opens and no request is sent. Otherwise the
     * current state picks the endpoint: delete when already followed, save when not. The request
     * carries the session token and the followee id, and it is tagged with this adapter.
     */
    private void toggleFollow(boolean isFollowed, String userId, int position) {
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }
        String apiUrl = ApiUrls.getApiUrl(isFollowed ? "/appRelation/delete" : "/appRelation/save");
        com.lzy.okgo.request.base.Request baseRequest = OkGo.post(apiUrl);
        ((com.lzy.okgo.request.PostRequest) baseRequest.tag(this)).params("TOKEN",
                RuntimeData.getInstance().getToken())
                .params("C_FOLLOWEE_ID", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP failure leaves the model unchanged and only shows the
                        // failed message for the attempted action.
                        ToastHelper.showToast(context.getResources().getString(isFollowed ? R.string.unfollow_failed : R.string.follow_failed));
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject = null;
                        // When parsing fails, the exception is logged and jsonObject stays null,
                        // which leads to the same failure toast as a missing body.
                        try {
                            jsonObject = JSON.parseObject(body);
                        } catch (Exception e) {
                            AppLog.exception(UserSection.class.getSimpleName(), e);
                        }
                        if (jsonObject == null) {
                            ToastHelper.showToast(context.getResources().getString(isFollowed ? R.string.unfollow_failed : R.string.follow_failed));
                        } else {
                            // Only an explicit true resultState counts as success; the flag is
                            // then flipped and the "follow" payload rebinds just the button.
                            // Otherwise a resultCode of "200", compared case-insensitively, opens
                            // the verification-code login, and any other response shows the
                            // server's resultMsg.
                            if (Boolean.TRUE.equals(jsonObject.getBoolean("resultState"))) {
                                ToastHelper.showToast(context.getResources().getString(isFollowed ? R.string.unfollow_success : R.string.follow_success));
                                ((RecommendUserModel) items.get(position)).setFollowed(!isFollowed);
                                notifyItemChanged(position, "follow");
                            } else if ("200".equalsIgnoreCase(jsonObject.getString("resultCode"))) {
                                Navigator.startActivity(LoginByVerificationCodeActivity.class);
                            } else {
                                ToastHelper.showToast(jsonObject.getString("resultMsg"));
                            }
                        }
                    }
                });
    }
}
