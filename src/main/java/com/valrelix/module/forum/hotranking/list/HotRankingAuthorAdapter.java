/*
 * Fills a RecyclerView with a ranked list of authors, one row per HotRankingAuthorBean. Each row
 * shows a medal image for the first three positions and a number for the rest, plus an avatar,
 * name, introduction, heat count and a follow button. Holders are inflated in onCreateViewHolder,
 * which also captures the Context that binding and the follow request later read, so no row binds
 * before that Context is set. Tapping a row opens the author's homepage. Tapping the follow button
 * posts a follow or unfollow request and, on success, flips isFollow on every row of that user and
 * rebinds those rows.
 */
package com.valrelix.module.forum.hotranking.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.forum.HotRankingAuthorModel.HotRankingAuthorBean;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.uimode.ValrelixMaskImageView;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.PraiseTextUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.transform.CircleTransform;
import com.valrelix.widget.textview.FontSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class HotRankingAuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, and never null, because both the constructor and setData
     * replace null with an empty list.
     */
    private List<HotRankingAuthorBean> items;

    /**
     * Taken from the first parent seen in onCreateViewHolder and then used by every holder for
     * resources, fonts, Glide and the follow callbacks.
     */
    private Context context;

    /**
     * Shared by all holders and created lazily on the first row at position 3 or higher, so the
     * font asset is read once per adapter.
     */
    private Typeface typeface;
    /**
     * Built once on the first bind; the placeholder, error image and circle crop apply both to the
     * default avatar and to remote avatars.
     */
    private RequestOptions glideOptions;

    public HotRankingAuthorAdapter(List<HotRankingAuthorBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HotRankingAuthorBean data = items.get(position);
        ((AuthorViewHolder) holder).bind(data, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent's context is stored; later calls reuse it.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hot_ranking_author_item, parent, false);
        return new AuthorViewHolder(view);
    }

    public void setData(List<HotRankingAuthorBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
        // Refreshes the whole list, because the new list may differ from the old one in any row.
        notifyDataSetChanged();
    }

    private class AuthorViewHolder extends RecyclerView.ViewHolder {

        private ValrelixMaskImageView rankIcon;
        private FontSizeTextView positionText;
        private ValrelixMaskImageView avatarImage;
        private FontSizeTextView titleText;
        private FontSizeTextView contentText;
        private FontSizeTextView descText;
        private TextView followButton;

        AuthorViewHolder(View itemView) {
            super(itemView);
            rankIcon = itemView.findViewById(R.id.iv_hot_ranking);
            positionText = itemView.findViewById(R.id.tv_author_position);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            titleText = itemView.findViewById(R.id.tv_author_title);
            contentText = itemView.findViewById(R.id.tv_author_content);
            descText = itemView.findViewById(R.id.tv_author_desc);
            followButton = itemView.findViewById(R.id.tv_btn_follow);

            // The listener is set once per holder, so it reads the row's current adapter position
            // at click time rather than the position from bind. NO_POSITION means the row is being
            // removed or the data has just changed.
            itemView.setOnClickListener(v -> {
                if (CommonUtils.isDoubleClick()) return; //防双击

                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                HotRankingAuthorBean data = items.get(adapterPosition);
                if (data == null) return;

                Navigator.openHomepage(data.userId, data.nickname, data.headImg);
            });

        }

        /**
         * The follow listener captures data.isFollow as it is at bind time. It stays correct
         * because a successful request changes isFollow and calls notifyItemChanged, which rebinds
         * this row and sets a new listener.
         */
        private void updateFollowButton(HotRankingAuthorBean data, int position) {
            // The button is hidden when the row is the signed-in user, compared by user id string;
            // TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(RuntimeData.getInstance().getUserId(), data.userId)) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                if (data.isFollow) {
                    followButton.setText(context.getString(R.string.followed));
                    followButton.setTextColor(context.getResources().getColor(com.valrelix.ui.R.color.text_color_gray_04));
                } else {
                    followButton.setText(context.getString(R.string.to_follow));
                    followButton.setTextColor(context.getResources().getColor(R.color.text_color_gray_01));
                }

                followButton.setOnClickListener(v -> toggleFollow(data.isFollow, data.userId, position));
            }
        }

        @SuppressLint("SetTextI18n")
        void bind(HotRankingAuthorBean data, int position) {
            // Positions 0, 1 and 2 get the three medal drawables. The value -1 marks every later
            // row, which shows its 1-based rank as text instead; for example, position 7 shows
            // "8".
            int rankIconRes;
            if (position == 0) {
                rankIconRes = R.drawable.num01;
            } else if (position == 1) {
                rankIconRes = R.drawable.num02;
            } else if (position == 2) {
                rankIconRes = R.drawable.num03;
            } else {
                rankIconRes = -1;
            }

            if (rankIconRes == -1) {
                // INVISIBLE rather than GONE keeps the medal's space in the layout while the
                // number is shown.
                rankIcon.setVisibility(View.INVISIBLE);
                positionText.setVisibility(View.VISIBLE);
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf");
                }
                positionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                positionText.setTypeface(typeface);
                positionText.setText(String.valueOf(position+1));
            } else {
                rankIcon.setVisibility(View.VISIBLE);
                positionText.setVisibility(View.INVISIBLE);
                rankIcon.setImageResource(rankIconRes);
            }

            if (glideOptions == null) {
                glideOptions = new RequestOptions().placeholder(R.drawable.icon_default_avatar)
                        .error(R.drawable.icon_default_avatar)
                        .transform(new CircleTransform(context));
            }
            // An empty or null headImg goes through Glide with the default drawable so it still
            // gets the circle crop; otherwise ImageLoader2 loads the URL with the same options.
            if (TextUtils.isEmpty(data.headImg)) {
                RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.icon_default_avatar);
                request.apply(glideOptions);
                request.into(avatarImage);
            } else {
                ImageLoader2.getInstance().displayWithOptions(data.headImg, glideOptions, avatarImage);
            }
            titleText.setText(data.nickname);
            contentText.setText(data.introduce);
            // PraiseTextUtils formats the heat number with the given separator and unit suffix,
            // then the label is appended.
            descText.setText(PraiseTextUtils.formatCount(data.hot, " ", " 万") + " 热度");
            updateFollowButton(data, position);
        }

        /**
         * 关注用户或取消关注
         */
        private void toggleFollow( final boolean needUnfollow, final String userId, final int position) {

            // A signed-out user is sent to the login page and no request is made.
            if( !RuntimeData.getInstance().isLoggedIn()){
                Navigator.openLoginPage();
                return;
            }

            String url;

            // needUnfollow is the row's isFollow at bind time: true posts to the delete endpoint
            // and false to the save endpoint. Both requests carry the token and the followee id.
            if (needUnfollow) {
                //取消关注
                url = ApiUrls.getApiUrl("/appRelation/delete");
            } else {
                //加关注
                url = ApiUrls.getApiUrl("/appRelation/save");
            }

            // Tagged with this holder, so OkGo can cancel the request by that tag.
            PostRequest request = OkGo.<String>post(url)
                    .tag(this)
                    .params("TOKEN", RuntimeData.getInstance().getToken())
                    .params("C_FOLLOWEE_ID", userId);

            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String body = response.body();
                    JSONObject json = null;
                    // A body that fails to parse leaves json null and is reported as a system
                    // error below.
                    try {
                        json = JSON.parseObject(body);
                    } catch (Exception e) {
                        AppLog.exception(UserSection.class.getSimpleName(), e);
                    }

                    if (json == null) { //系统错误
                        String toastMsg = context.getResources().getString(needUnfollow ? R.string.unfollow_failed : R.string.follow_failed);
                        ToastHelper.showToast(toastMsg);
                    } else {
                        boolean resultState = json.getBoolean("resultState");
                        if (resultState) {
                            String toastMsg = context.getResources().getString(needUnfollow ? R.string.unfollow_success : R.string.follow_success);
                            ToastHelper.showToast(toastMsg);
                            // Every row with this userId is updated, so an author listed twice
                            // changes in both places. The "follow" payload still ends in
                            // onBindViewHolder(holder, position), because this adapter does not
                            // override the payload version, so the whole row rebinds.
                            for (int i = 0; i < items.size(); i++) {
                                HotRankingAuthorBean item = items.get(i);
                                if (item != null && TextUtils.equals(item.userId, userId)) {
                                    item.isFollow = !needUnfollow;
                                    notifyItemChanged(i, "follow");
                                }
                            }
                        } else {
                            String resultCode = json.getString("resultCode");
                            // A failed result with code "200" opens the verification-code login
                            // screen; any other failure shows the server's resultMsg.
                            if ("200".equalsIgnoreCase(resultCode)) {
                                Navigator.startActivity(LoginByVerificationCodeActivity.class);
                            } else {
                                String msg = json.getString("resultMsg");
                                ToastHelper.showToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void 
            onError(Response<String> response) {
                    // On a network or HTTP failure only a failure toast appears, and the row's
                    // follow state is left as it was.
                    super.onError(response);
                    String toastMsg = context.getResources().getString(needUnfollow ? R.string.unfollow_failed : R.string.follow_failed);
                    ToastHelper.showToast(toastMsg);
                }
            });
        }

    }
}
