/*
 * Holds the views of a user search row, found by id once in the constructor. The Lombok getters
 * let SearchResultAdapter set the avatar, the highlighted nickname, the signature, the fan count
 * and the follow button's label, colour and click handler.
 */
package com.valrelix.module.search.list.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.widget.viewgroup.AvatarView;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * equals and hashCode use only these five view fields, not the ViewHolder base state.
 */
@Getter
@EqualsAndHashCode(callSuper = false)
public class UserViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled by the adapter with the user's avatar, nickname and auth level in a single call.
     */
    private AvatarView avatar;

    private TextView nickname;
    private TextView btnFollow;
    private TextView signature;
    private TextView followCount;

    public UserViewHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.rl_avatar);
        nickname = itemView.findViewById(R.id.tv_nickname);
        btnFollow = itemView.findViewById(R.id.tv_btn_follow);
        signature = itemView.findViewById(R.id.tv_signature);
        followCount = itemView.findViewById(R.id.tv_follow_count);
    }

    /**
     * Lists each view through its generated getter.
     */
    @Override
    public String toString() {
        return "UserVh(avatarRl=" + getAvatar() + ", nicknameTv=" + getNickname() + ", btnFollowTv=" + getBtnFollow()
                + ", signatureTv=" + getSignature() + ", followCountTv=" + getFollowCount() + ")";
    }
}
