/*
 * Shows matching users as a row of avatar cells with highlighted names, plus a "more" cell. bind
 * fills up to four slots from the list, makes a slot invisible when there is no user for it, and
 * stores each user as its container's tag. The shared onClick reads that tag back to open the
 * profile. The "more" cell posts an event carrying the keyword, and a null list hides the whole
 * row.
 */
package com.valrelix.module.search.result.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.event.SwitchUserListEvent;
import com.valrelix.model.search.UserModel;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.viewgroup.AvatarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserHolder extends ResultHolder<UserModel> implements View.OnClickListener {
    private AvatarView avatar1;
    private AvatarView avatar2;
    private AvatarView avatar3;
    private AvatarView avatar4;
    private AvatarView avatar5;

    private TextView name1;
    private TextView name2;
    private TextView name3;
    private TextView name4;
    private TextView name5;

    private TextView moreAvatarLabel;

    private LinearLayout container1;
    private LinearLayout container2;
    private LinearLayout container3;
    private LinearLayout container4;
    private LinearLayout container5;
    private LinearLayout containerMore;

    /**
     * Pixel size of the 48dp dimension. It sizes every avatar and rounds the "more" label's
     * background.
     */
    private int avatarSize;

    public UserHolder(View itemView) {
        super(itemView);

        avatar1 = itemView.findViewById(R.id.user_avatar_01);
        avatar2 = itemView.findViewById(R.id.user_avatar_02);
        avatar3 = itemView.findViewById(R.id.user_avatar_03);
        avatar4 = itemView.findViewById(R.id.user_avatar_04);
        avatar5 = itemView.findViewById(R.id.user_avatar_05);
        moreAvatarLabel = itemView.findViewById(R.id.user_avatar_more);

        name1 = itemView.findViewById(R.id.user_name_01);
        name2 = itemView.findViewById(R.id.user_name_02);
        name3 = itemView.findViewById(R.id.user_name_03);
        name4 = itemView.findViewById(R.id.user_name_04);
        name5 = itemView.findViewById(R.id.user_name_05);

        container1 = itemView.findViewById(R.id.user_container_01);
        container2 = itemView.findViewById(R.id.user_container_02);
        container3 = itemView.findViewById(R.id.user_container_03);
        container4 = itemView.findViewById(R.id.user_container_04);
        container5 = itemView.findViewById(R.id.user_container_05);
        containerMore = itemView.findViewById(R.id.user_container_more);

        avatarSize = itemView.getResources().getDimensionPixelSize(R.dimen.dp_48);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The corner radius is half the avatar size, computed with integer division, so an odd
        // size such as 145 px gives a radius of 72.
        gradientDrawable.setCornerRadius(avatarSize / 2);
        gradientDrawable.setColor(itemView.getResources().getColor(R.color.search_view_bg));
        moreAvatarLabel.setBackground(gradientDrawable);
    }

    public void bind(List<UserModel> userModelList, String keyword)  {
        // Only null hides the row. An empty list still runs the loop below, showing the "more"
        // cell with all four slots invisible.
        if (userModelList == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        final int count = userModelList.size();
        // Whatever the count, every branch hides the fifth slot.
        if (count == 4) {
            container5.setVisibility(View.GONE);
        } else if (count > 4) {
            container5.setVisibility(View.GONE);
        } else {
            container5.setVisibility(View.GONE);
        }
        // The "more" cell is shown for any non-null list. A tap posts a SwitchUserListEvent with
        // this bind's keyword to the default EventBus.
        containerMore.setVisibility(View.VISIBLE);
        containerMore.setOnClickListener(v ->  EventBus.getDefault().post(new SwitchUserListEvent(keyword)));

        // Only indices 0 to 3 are visited, so at most four users appear. A list of six shows the
        // first four.
        for (int i = 0; i < 4; i++) {
            // Indices past the list end give null. With two users, slots 2 and 3 get null and turn
            // INVISIBLE, which keeps their space in the row.
            UserModel userModel = i < count ? userModelList.get(i) : null;
            switch (i) {
                case 0:
                    if (userModel == null) {
                        container1.setVisibility(View.INVISIBLE);
                    } else {
                        // A filled slot sets the avatar size and loads the picture, name and auth
                        // level. It then highlights the name and sets the container visible,
                        // because a recycled holder may have made it invisible before.
                        avatar1.setSize(avatarSize);
                        avatar1.setAvatarInfo(userModel.getAvatar(),userModel.getUserName(), userModel.getAuthLevel());
                        SearchUtils.highlight(userModel.getUserName(), name1, keyword);
                        // onClick reads this tag back. The holder itself is the single listener
                        // for all four containers.
                        container1.setTag(userModel);
                        container1.setOnClickListener(this);
                        container1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (userModel == null) {
                        container2.setVisibility(View.INVISIBLE);
                    } else {
                        avatar2.setSize(avatarSize);
                        avatar2.setAvatarInfo(userModel.getAvatar(),userModel.getUserName(), userModel.getAuthLevel());
                        SearchUtils.highlight(userModel.getUserName(), name2, keyword);
                        container2.setTag(userModel);
                        container2.setOnClickListener(this);
                        container2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (userModel == null) {
                        container3.setVisibility(View.INVISIBLE);
                    } else {
                        avatar3.setSize(avatarSize);
                        avatar3.setAvatarInfo(userModel.getAvatar(),userModel.getUserName(),userModel.getAuthLevel());
                        SearchUtils.highlight(userModel.getUserName(), name3, keyword);
                        container3.setTag(userModel);
                        container3.setOnClickListener(this);
                        container3.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (userModel == null) {
                        container4.setVisibility(View.INVISIBLE);
                    } else {
                        avatar4.setSize(avatarSize);
                        avatar4.setAvatarInfo(userModel.getAvatar(),userModel.getUserName(),userModel.getAuthLevel());
                        SearchUtils.highlight(userModel.getUserName(), name4, keyword);
                        container4.setTag(userModel);
                        container4.setOnClickListener(this);
                        container4.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (userModel == null) {
                        container5.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the UserModel tag set in bind. Only containers that were given a user
        // have this listener attached.
        UserModel userModel = (UserModel) v.getTag();
        Navigator.openProfile(userModel.getUserId(), userModel.getUserName(), userModel.getAvatar());
    }
}
