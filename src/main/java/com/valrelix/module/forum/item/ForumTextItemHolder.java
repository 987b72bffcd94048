/*
 * Binds a text forum post with the same header, content, toolbar and empty hot comment as the
 * other items, then picks the extra section from the content type. A value of "0" shows the
 * ranking section; any other value, including null, shows the article section.
 */
package com.valrelix.module.forum.item;

import android.text.TextUtils;
import android.view.View;

import com.valrelix.model.forum.ForumModel;
import com.valrelix.module.forum.action.ForumActionHelper;

public class ForumTextItemHolder extends ForumItemHolder {

    public ForumTextItemHolder(View itemView, ForumActionHelper forumActionHelper) {
        super(itemView, forumActionHelper);
    }

    @Override
    public void bind(ForumModel data, int position) {
        bindHeader(data);
        bindContent(data.getContent() + " ", data.getForumDetailUrl());
        bindToolbar(data);
        bindHotComment(data.getId(), null);
        if (TextUtils.equals("0", data.getContentType())) {
            bindRankingSection(data);
        } else {
            bindArticle(data);
        }
    }
}
