/*
 * Caches the avatar, name, description and two follow-related text views of one user search row,
 * found once by id. Lombok's @Data generates their getters and setters.
 */
package com.valrelix.module.search.normal.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.widget.viewgroup.AvatarView;

import lombok.Data;

@Data
public class UserViewHolder extends RecyclerView.ViewHolder {
    private AvatarView avatar;
    private TextView userName;
    private TextView description;
    private TextView followState;
    private TextView followBtn;

    public UserViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_search_user_list_item_avatar);
        userName = itemView.findViewById(R.id.tv_search_user_list_item_user_name);
        description = itemView.findViewById(R.id.tv_search_user_list_item_user_desc);
        // The bindings follow the ids as written: followState takes the view whose id ends in
        // _follow, and followBtn takes the one that ends in _follow_state.
        followState = itemView.findViewById(R.id.tv_search_user_list_item_user_follow);
        followBtn = itemView.findViewById(R.id.tv_search_user_list_item_user_follow_state);
    }
}
