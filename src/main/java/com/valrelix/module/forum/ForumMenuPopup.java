/*
 * Full-screen popup menu opened from the forum's plus button, with one entry to publish a post and
 * one to write an article. Each entry opens its screen and then dismisses the popup. An optional
 * topic name set through setTopicName sends the publish screen extra "topicName" and "from"
 * values.
 */
package com.valrelix.module.forum;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.module.article.edit.ArticleEditActivity;
import com.valrelix.module.publish.PublishForumActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.Navigator;

public class ForumMenuPopup extends PopupWindow {

    /**
     * Null until setTopicName is called; while null or empty, publishing opens the plain post
     * screen.
     */
    private String topicName;

    public ForumMenuPopup(Context context, int bottomMargin) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_forum_menu, null);
        setContentView(contentView);
        // Matches the parent in both directions so the transparent backdrop covers the screen and
        // can catch taps anywhere.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setupMenuItems(contentView, bottomMargin);
    }

    private void setupMenuItems(View contentView, int bottomMargin) {
        RelativeLayout menuLayout = contentView.findViewById(R.id.rl_forum_menu);
        // Tapping anywhere on the backdrop closes the menu.
        menuLayout.setOnClickListener(view -> dismiss());
        View indicator = contentView.findViewById(R.id.menu_indicator);
        // The indicator is drawn already turned 45 degrees, matching the plus button ForumContent
        // turns while the menu is open; the bottom margin passed in positions it.
        indicator.animate().rotation(45);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;

        // 发布帖子
        RelativeLayout publishForum = contentView.findViewById(R.id.rl_menu_item_publish);
        publishForum.setOnClickListener(view -> {
            // The plain, login-checked path is used when no activity is current or no topic name
            // is set; otherwise the topic name and a "topicDetail" origin go in the bundle.
            if (MyApplication.getApplication().getCurrentActivity() == null || TextUtils.isEmpty(topicName)) {
                Navigator.startActivityCheckLogin(PublishForumActivity.class, true);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("topicName", topicName);
                bundle.putString("from", "topicDetail");
                Navigator.startActivityWithBundle(bundle, PublishForumActivity.class);
            }
            // Runs after either branch, so the menu always closes once an entry is chosen.
            dismiss();
        });

        // 写作文章
        RelativeLayout writeArticle = contentView.findViewById(R.id.rl_menu_item_article);
        writeArticle.setOnClickListener(view -> {
            // Logged-in users open the editor; others are sent to the login page first.
            if (RuntimeData.getInstance().isLoggedIn()) {
                Navigator.startActivityCheckLogin(ArticleEditActivity.class, true);
            } else {
                Navigator.openLoginPage();
            }
            dismiss();
        });
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
