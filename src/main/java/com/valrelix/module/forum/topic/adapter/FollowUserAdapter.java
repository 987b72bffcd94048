/*
 * Binds a list of topic participants into rows that show a nickname, a position line, a circular
 * avatar, a badge chosen by auth level, and a follow label with its icon. getItemCount and
 * onBindViewHolder read the list passed to the constructor directly, so changes to it show up once
 * the caller notifies the adapter. A tap on the follow area goes to a FollowActionListener, and
 * the method called depends on the icon currently shown. A tap on the row opens that user's
 * homepage through Navigator. The listener field starts as null, so setmOnItemClickListener must
 * be called before any follow tap.
 */
package com.valrelix.module.forum.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.TopicJoinPeopleBean;
import com.prirenix.app000004.utils.CircleCropTransformation;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.utils.Navigator;

import java.util.List;

public class FollowUserAdapter extends RecyclerView.Adapter<FollowUserAdapter.FollowUserHolder> {
    private LayoutInflater inflater;
    private RequestOptions requestOptions;
    private List<TopicJoinPeopleBean.DataBean.ListBean> users;
    private Context context;

    private FollowActionListener listener = null;

    /**
     * Builds one RequestOptions that every avatar load shares: a circle-crop transform, plus the
     * default user drawable shown while the image is loading.
     */
    public FollowUserAdapter(Context context, List<TopicJoinPeopleBean.DataBean.ListBean> users) {
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        this.context = context;
        requestOptions = new RequestOptions();
        requestOptions.transform(new CircleCropTransformation(context));
        requestOptions.placeholder(R.drawable.user_default);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data arrives.
        return users == null ? 0 : users.size();
    }

    @Override
    public FollowUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_my_follow, parent, false);
        return new FollowUserHolder(view);
    }

    /**
     * Stores the callback that the follow area of every bound row calls; it replaces any earlier
     * one.
     */
    public void setmOnItemClickListener(FollowActionListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final FollowUserHolder holder, final int position) {
        // position indexes users directly, so it must be below getItemCount.
        final TopicJoinPeopleBean.DataBean.ListBean bean = users.get(position);
        holder.nameText.setText(bean.getC_NICKNAME());
        // When C_POSITION is null or empty, the text view is cleared.
        if (!TextUtils.isEmpty(bean.getC_POSITION())) {
            holder.areaText.setText(bean.getC_POSITION());
        } else {
            holder.areaText.setText("");
        }
        // Each bind starts a new Glide load of C_IMG into the same ImageView, which replaces any
        // earlier request for a recycled holder.
        RequestBuilder<Drawable> iacon = Glide.with(context)
                .load(bean.getC_IMG());
        iacon.apply(requestOptions);
        iacon.into(holder.avatarView);
        // Levels "1" to "4" each pick their own badge drawable, and any other value or null hides
        // the badge. Both hide branches are needed because a recycled holder may still show a
        // badge from an earlier row.
        if(bean.getC_AUTH_LEVEL()!=null){
            if(bean.getC_AUTH_LEVEL().equals("1")){
                holder.authLevelIcon.setVisibility(View.VISIBLE);
                holder.authLevelIcon.setImageResource(R.drawable.icon_bluevip);
            }else if(bean.getC_AUTH_LEVEL().equals("2")){
                holder.authLevelIcon.setVisibility(View.VISIBLE);
                holder.authLevelIcon.setImageResource(R.drawable.icon_redvip);
            }else if(bean.getC_AUTH_LEVEL().equals("3")){
                holder.authLevelIcon.setVisibility(View.VISIBLE);
                holder.authLevelIcon.setImageResource(R.drawable.icon_purplevip);
            }else if(bean.getC_AUTH_LEVEL().equals("4")){
                holder.authLevelIcon.setVisibility(View.VISIBLE);
                holder.authLevelIcon.setImageResource(R.drawable.icon_orangevip);
            }else{
                holder.authLevelIcon.setVisibility(View.GONE);
            }
        }else{
            holder.authLevelIcon.setVisibility(View.GONE);
        }
        // Both follow views are made visible first so that a recycled holder which hid them shows
        // them again. State "0" then shows the follow label with follow_add, "1" shows the
        // mutual-follow label with follow_huxiang, and any other value, including null, hides
        // both.
        holder.followStateText.setVisibility(View.VISIBLE);
        holder.followStateIcon.setVisibility(View.VISIBLE);
        if (TextUtils.equals(bean.getC_FOLLOW_STATE(), "0")) {
            holder.followStateText.setText("关注");
            holder.followStateIcon.setImageResource(R.drawable.follow_add);
        } else if (TextUtils.equals(bean.getC_FOLLOW_STATE(), "1")) {
            holder.followStateText.setText("互相关注");
            holder.followStateIcon.setImageResource(R.drawable.follow_huxiang);
        } else {
            holder.followStateText.setVisibility(View.GONE);
            holder.followStateIcon.setVisibility(View.GONE);
        }
        holder.followStateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The choice is read from the drawable on screen, not from the bean. If the icon's
                // constant state matches follow_huxiang's, meaning the row was bound with state
                // "1", onUnfollowClick fires; otherwise onFollowClick fires. The position passed
                // is the one captured at bind time.
                if (holder.followStateIcon.getDrawable().getCurrent().getConstantState().
                        equals(ContextCompat.getDrawable(context, R.drawable.follow_huxiang).getConstantState())) {
                    listener.onUnfollowClick(position);
                } else {
                    listener.onFollowClick(position);
                }
            }
        });

        holder.containerView.setOnClickListener(v1 -> {
            // CommonUtils.isDoubleClick makes a repeated tap return early, so the homepage is not
            // opened twice.
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            Navigator.openHomepage(bean.getC_UID(), bean.getC_NICKNAME(), bean.getC_IMG());
        });


    }

    /**
     * Looks up the row's child views once per inflated layout so binding does no lookups. The
     * container id comes from the com.lxj.xpopup R class, and followStateIcon and followStateText
     * are public.
     */
    public class FollowUserHolder extends RecyclerView.ViewHolder {
        View containerView;
        ImageView avatarView, authLevelIcon;
        public ImageView followStateIcon;
        TextView nameText, areaText;
        public TextView followStateText;
        LinearLayout followStateLayout;

        public FollowUserHolder(View v) {
            super(v);
            avatarView = (ImageView) v.findViewById(R.id.imageview);
            followStateIcon = (ImageView) v.findViewById(R.id.follow_state_iv);
            nameText = (TextView) v.findViewById(R.id.username_tv);
            areaText = (TextView) v.findViewById(R.id.area_tv);
            containerView = v.findViewById(com.lxj.xpopup.R.id.container);
            followStateText = (TextView) v.findViewById(R.id.followStateTv);
            followStateLayout = (LinearLayout) v.findViewById(R.id.follow_state_ll);
            authLevelIcon = (ImageView) v.findViewById(R.id.auth_level_iv);
        }
    }

    /**
     * Callback for taps on a row's follow area; each method receives the position of the tapped
     * row.
     */
    public interface FollowActionListener {
        void onFollowClick(int position);

        void onUnfollowClick(int position);
    }

}
