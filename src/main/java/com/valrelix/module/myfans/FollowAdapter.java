/*
 * Binds the user's followed accounts to RecyclerView rows, each showing the nickname, the
 * C_POSITION text, an avatar with an auth-level badge, and a follow-state badge. The adapter
 * shares the caller's list by reference, and removeItem deletes from that list and notifies the
 * view so the row disappears. Every tap on a row's state area reports the row's position to a
 * FollowClickListener, and MyFollowActivity uses that to confirm an unfollow and then call
 * removeItem. A tap elsewhere on the row opens a homepage built from the entry's nickname and
 * image.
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

import com.prirenix.app000004.bean.FollowBean.DataBean.ListBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.ui.R;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.viewgroup.AvatarView;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<
        FollowAdapter.FollowViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ListBean> follows;
    /**
     * Null until setmOnItemClickListener runs, and the state-area click calls it directly, so it
     * must be set before rows can be tapped.
     */
    private FollowClickListener clickListener=null;
    public FollowAdapter(Context context, List<ListBean> follows) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.follows = follows;
    }

    @Override
    public int getItemCount() {
        return follows.size();
    }

    public void setmOnItemClickListener (FollowClickListener onItemClickListener){
        this.clickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(FollowViewHolder holder, final int position) {
        final ListBean bean = follows.get(position);
        holder.nicknameText.setText(bean.getC_NICKNAME());
        holder.positionText.setText(bean.getC_POSITION());
        int authLevel = 0;
        // An empty or missing C_AUTH_LEVEL keeps the level at 0; otherwise the string is parsed as
        // an integer.
        if (!TextUtils.isEmpty(bean.getC_AUTH_LEVEL())) {
            authLevel = Integer.parseInt(bean.getC_AUTH_LEVEL());
        }
        holder.avatar.setSize(context.getResources().getDimensionPixelSize(R.dimen.dp_44));
        holder.avatar.showAvatarUrl(bean.getC_IMG(),authLevel);
        // Both views are reset to visible on each bind, since a recycled holder may still be GONE
        // from a row with an unknown state.
        holder.stateText.setVisibility(View.VISIBLE);
        holder.stateIcon.setVisibility(View.VISIBLE);
        // Here state "0" shows the one-way followed label and icon and "1" shows the mutual one;
        // any other value hides both views.
        if (bean.getC_FOLLOW_STATE().equals("0")) {
            holder.stateText.setText("已关注");
            holder.stateIcon.setImageResource(com.prirenix.app000004.R.drawable.follow_danfang);
        } else if (bean.getC_FOLLOW_STATE().equals("1")){
            holder.stateText.setText("互相关注");
            holder.stateIcon.setImageResource(com.prirenix.app000004.R.drawable.follow_huxiang);
        }else{
            holder.stateText.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);
        }
        holder.stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike FansAdapter, the state is not checked, so any tap asks to unfollow the
                // row at the position captured when it was bound.
                clickListener.onUnfollowClick(position);
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats reported by CommonUtils.isDoubleClick() are ignored, so a double tap
                // opens one page.
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                Navigator.openHomepage ("",
                        bean.getC_NICKNAME(), bean.getC_IMG());
            }
        });

    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        View v = inflater.inflate(com.prirenix.app000004.R.layout.adapter_his_follow_fans,
                parent, false);
        return new FollowViewHolder(v);
    }

    /**
     * Removes the entry from the shared list and tells RecyclerView which rows moved. The range
     * change rebinds every row after the removed one, so their click listeners capture their new
     * positions. For example, with 5 entries and position 1, the list shrinks to 4 and rows 1 to 3
     * (count 4 - 1 = 3) are rebound. The position must be in range, because List.remove throws
     * otherwise.
     */
    public void removeItem(int position) {
        follows.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, follows.size() - position);
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        ImageView stateIcon;
        LinearLayout stateLayout;
        TextView nicknameText;
        TextView positionText;
        View container;
        TextView stateText;
        public FollowViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarView) itemView.findViewById(com.prirenix.app000004.R.id.imageview);
            stateIcon = (ImageView) itemView.findViewById(com.prirenix.app000004.R.id.follow_state_iv);
            stateLayout=(LinearLayout)itemView.findViewById(com.prirenix.app000004.R.id.follow_state_ll);
            nicknameText = (TextView) itemView.findViewById(com.prirenix.app000004.R.id.username_tv);
            positionText =(TextView) itemView.findViewById(com.prirenix.app000004.R.id.area_tv);
            container = itemView.findViewById(com.lxj.xpopup.R.id.container);
            stateText=(TextView) itemView.findViewById(com.prirenix.app000004.R.id.followStateTv);
        }
    }
    /**
     * The callback gets the bound position, so the listener must look the entry up in the current
     * list, which may have changed since binding.
     */
    public interface FollowClickListener{
        void onUnfollowClick(int position);
    }
}
