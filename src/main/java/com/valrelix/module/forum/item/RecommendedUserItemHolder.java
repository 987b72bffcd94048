/*
 * Holds a RecommendedUserLayout row. bind does nothing because the layout fetches its own users.
 * showDivider forwards to the layout, which also reloads or refreshes its list.
 */
package com.valrelix.module.forum.item;

import android.view.View;

import com.valrelix.model.forum.ForumModel;
import com.valrelix.module.forum.action.ForumActionHelper;

public class RecommendedUserItemHolder extends ForumItemHolder {

    public RecommendedUserItemHolder(View itemView, ForumActionHelper forumActionHelper) {
        super(itemView, forumActionHelper);
    }

    public void showDivider() {
        if (itemView instanceof RecommendedUserLayout) {
            ((RecommendedUserLayout) itemView).showDivider(true);
        }
    }

    @Override
    public void bind(ForumModel data, int position) {}
}
