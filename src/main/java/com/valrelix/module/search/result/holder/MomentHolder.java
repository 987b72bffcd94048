/*
 * Holds the views of a community moment result row: header label, avatar, user name, time, follow
 * button and content. Each is found once at construction. There is no bind of its own, so callers
 * reach the views through the Lombok getters.
 */
package com.valrelix.module.search.result.holder;

import android.view.View;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.model.search.MomentModel;
import com.valrelix.widget.viewgroup.AvatarView;

import lombok.EqualsAndHashCode;
import lombok.Getter;


/**
 * Equality and hash code use only the six view fields and ignore ViewHolder state, so two holders
 * over the same views compare equal.
 */
@Getter
@EqualsAndHashCode(callSuper = false)
public class MomentHolder extends ResultHolder<MomentModel>  {

    private AvatarView avatar;
    private TextView userName;
    private TextView time;
    private TextView followButton;
    private TextView content;
    private TextView headerLabel;

    public MomentHolder(View itemView) {
        super(itemView);

        headerLabel = itemView.findViewById(R.id.forum_section_header_label);
        avatar = itemView.findViewById(R.id.iv_search_moment_item_avatar);
        userName = itemView.findViewById(R.id.tv_search_moment_item_user_name);
        time = itemView.findViewById(R.id.tv_search_moment_item_time);
        followButton = itemView.findViewById(R.id.tv_search_moment_item_user_follow_state);
        content = itemView.findViewById(R.id.tv_search_moment_item_content);

    }

    /**
     * Prints each view through its getter, for debug output.
     */
    @Override
    public String toString() {
        return "ForumItemViewHolder(avatar=" + getAvatar() + ", nickName=" + getUserName() + ", time=" + getTime()
                + ", followBtn=" + getFollowButton() + ", momentContent=" + getContent()
                + ", forumHeaderLabel=" + getHeaderLabel() + ")";
    }

}
