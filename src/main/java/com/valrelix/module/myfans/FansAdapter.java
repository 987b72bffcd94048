/*
 * Binds a list of follower entries to RecyclerView rows, each showing the nickname, the C_POSITION
 * text, an avatar with an auth-level badge, and a follow-state badge. The adapter keeps the
 * caller's list by reference, so the caller changes that list and calls the notify methods, and
 * each bind reads its row's entry by position. A tap on a row's state area goes to the
 * FansClickListener set through setmOnItemClickListener, and the entry's C_FOLLOW_STATE picks
 * which callback runs. A tap elsewhere on the row opens the follower's homepage.
 */
package com.valrelix.module.myfans;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.bean.FansBean.DataBean.ListBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.ui.R;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.viewgroup.AvatarView;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<
        FansAdapter.FansViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the list object the caller passed in, with no copy made, so getItemCount and each
     * bind see the caller's later changes.
     */
    private List<ListBean> fans;
    /**
     * Stays null until setmOnItemClickListener is called, and the state-area click calls it
     * directly, so it must be set before any row's state area can be tapped.
     */
    private FansClickListener clickListener=null;
    public FansAdapter(Context context, List<ListBean> fans) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fans = fans;
    }

    @Override
    public int getItemCount() {
        return fans.size();
    }

    public void setmOnItemClickListener (FansClickListener onItemClickListener){
        this.clickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, final int position) {
        final ListBean bean = fans.get(position);
        holder.nicknameText.setText(bean.getC_NICKNAME());
        holder.positionText.setText(bean.getC_POSITION());
        // A missing or empty C_AUTH_LEVEL leaves the badge level at 0; otherwise the string is
        // parsed, so "2" gives level 2.
        int authLevel = 0;
        if (!TextUtils.isEmpty(bean.getC_AUTH_LEVEL())) {
            authLevel = Integer.parseInt(bean.getC_AUTH_LEVEL());
        }
        holder.avatar.setSize(context.getResources().getDimensionPixelSize(R.dimen.dp_44));
        holder.avatar.showAvatarUrl(bean.getC_IMG(),authLevel);
        // Both badge views are made visible first, because a recycled holder may still be GONE
        // from an earlier row whose state was neither "0" nor "1".
        holder.stateText.setVisibility(View.VISIBLE);
        holder.stateIcon.setVisibility(View.VISIBLE);
        // State "0" shows the follow label with the add icon, "1" shows the mutual-follow label
        // with its icon, and any other value hides both views.
        if (bean.getC_FOLLOW_STATE().equals("0")) {
            holder.stateText.setText("关注");
            holder.stateIcon.setImageResource(com.prirenix.app000004.R.drawable.follow_add);
        } else if (bean.getC_FOLLOW_STATE().equals("1")){
            holder.stateText.setText("互相关注");
            holder.stateIcon.setImageResource(com.prirenix.app000004.R.drawable.follow_huxiang);
        }else{
            holder.stateText.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);
        }
        // The position is captured at bind time, and every bind replaces the listener, so the
        // listener always matches the row's latest binding.
        holder.stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state "1" asks to unfollow; every other value, including null or a state
                // whose badge is hidden, asks to follow.
                if(TextUtils.equals(bean.getC_FOLLOW_STATE(),"1")){
                    clickListener.onUnfollowClick(position);
                }else{
                    clickListener.onFollowClick(position);
                }

            }
        });
        holder.container.setOnClickListener(v -> {
            // A tap that CommonUtils.isDoubleClick() reports as a repeat is dropped, so a double
            // tap opens only one homepage.
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            Navigator.openHomepage(bean.getC_FOLLOWER_ID(),
                    bean.getC_NICKNAME(), bean.getC_IMG());
        });

    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView adds the row itself.
        View v = inflater.inflate(com.prirenix.app000004.R.layout.adapter_his_follow_fans,
                parent, false);
        return new FansViewHolder(v);
    }



    public class FansViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        ImageView stateIcon;
        TextView nicknameText;
        TextView positionText;
        View container;
        TextView stateText;
        LinearLayout stateLayout;
        /**
         * The views are looked up once per holder and reused on every bind; container comes from
         * the com.lxj.xpopup R class, so the inflated layout must hold a view with that id.
         */
        public FansViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarView) itemView.findViewById(com.prirenix.app000004.R.id.imageview);
            stateIcon = (ImageView) itemView.findViewById(com.prirenix.app000004.R.id.follow_state_iv);
            nicknameText = (TextView) itemView.findViewById(com.prirenix.app000004.R.id.username_tv);
            positionText =(TextView) itemView.findViewById(com.prirenix.app000004.R.id.area_tv);
            container = itemView.findViewById(com.lxj.xpopup.R.id.container);
            stateText=(TextView) itemView.findViewById(com.prirenix.app000004.R.id.followStateTv);
            stateLayout=(LinearLayout)itemView.findViewById(com.prirenix.app000004.R.id.follow_state_ll);
        }
    }
    /**
     * Both callbacks get the position captured when the row was bound, not the entry, so the
     * receiver must read the entry from the current list.
     */
    public interface FansClickListener{
        void onUnfollowClick(int position);
        void onFollowClick(int position);
    }
}
