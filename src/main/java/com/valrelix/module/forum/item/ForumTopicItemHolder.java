/*
 * Binds a topic forum post. Besides header, content and toolbar, it passes the post's own hot
 * comment, shows its pictures and shows its topic and location. The constructor builds the topic
 * label's icon span and rounded background once per holder, so they are not rebuilt on each bind.
 */
package com.valrelix.module.forum.item;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.valrelix.model.forum.ForumModel;
import com.valrelix.module.forum.action.ForumActionHelper;
import com.valrelix.widget.textview.CenteredImageSpan;

public class ForumTopicItemHolder extends ForumItemHolder {

    public ForumTopicItemHolder(View itemView, ForumActionHelper forumActionHelper) {
        super(itemView, forumActionHelper);

        //#话题分类#标签图片
        Drawable topicIcon = itemView.getResources().getDrawable(com.prirenix.app000004.R.drawable.icon_topic_label);
        int topicIconSize = itemView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_12);
        // An ImageSpan draws its drawable within the drawable's bounds, so the icon is fixed here
        // to a 12dp square; without bounds it would have no size.
        topicIcon.setBounds(0, 0, topicIconSize, topicIconSize);
        topicSpan = new CenteredImageSpan(topicIcon);

        //话题分类标签背景
        topicBackground = new GradientDrawable();
        topicBackground.setShape(GradientDrawable.RECTANGLE);
        topicBackground.setCornerRadius(itemView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_2));
        topicBackground.setColor(itemView.getResources().getColor(com.valrelix.ui.R.color.text_color_link));
        // An alpha of 21 out of 255, about 8%, turns the link color into a faint tint behind the
        // label.
        topicBackground.setAlpha(21);

    }

    @Override
    public void bind(ForumModel data, int position) {
        bindHeader(data);
        bindContent(data.getContent() + " ", data.getForumDetailUrl());
        bindToolbar(data);
        bindHotComment(data.getId(), data.getHotComment());
        bindPictures(false, data.getForumDetailUrl(), data.getPictureList());
        bindTopicLocation(data.getTopic(), data.getLocation());

    }

}
