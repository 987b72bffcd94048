/*
 * Binds a media-type forum post: header, content with a trailing space, toolbar, a hot-comment
 * area given only the post id and no comment, and the forwarded-post section.
 */
package com.valrelix.module.forum.item;

import android.view.View;

import com.valrelix.model.forum.ForumModel;
import com.valrelix.module.forum.action.ForumActionHelper;

public class ForumMediaItemHolder extends ForumItemHolder {

    public ForumMediaItemHolder(View itemView, ForumActionHelper forumActionHelper) {
        super(itemView, forumActionHelper);
    }

    @Override
    public void bind(ForumModel data, int position) {
        bindHeader(data);
        bindContent(data.getContent() + " ", data.getForumDetailUrl());
        bindToolbar(data);
        bindHotComment(data.getId(), null);
        bindForward(data);
    }
}
