/*
 * Recommend page of the forum: three shortcut entries above a ForumList. Two shortcuts open
 * SearchListActivity with different titles, request paths and flags, and the third opens the hot
 * ranking screen. loadList and refresh are passed straight to the embedded list, which exists only
 * after inflation.
 */
package com.valrelix.module.forum;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prirenix.app000004.R;
import com.valrelix.module.forum.hotranking.HotRankingActivity;
import com.valrelix.module.forum.list.ForumList;
import com.valrelix.module.search.list.SearchListActivity;
import com.valrelix.utils.Navigator;

import java.util.Map;

public class RecommendPage extends RelativeLayout {

    private ForumList forumList;

    public RecommendPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecommendPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendPage(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Topic square: searchResult 1 and insertData true tell the list screen how to request and
        // show topics from /appTopic/getTopicList.
        findViewById(R.id.ll_topic).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", getContext().getResources().getString(R.string.topic_square));
            bundle.putString("requestUrl", "/appTopic/getTopicList");
            bundle.putInt("searchResult", 1);
            bundle.putBoolean("insertData", true);
            Navigator.startActivityWithBundle(bundle, SearchListActivity.class);
        });

        // Talent users: the same list screen with searchResult 0 and the hot user list path,
        // without insertData.
        findViewById(R.id.ll_talent).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", getContext().getResources().getString(R.string.talent_user));
            bundle.putString("requestUrl", "/appUser/app/getHotUserList");
            bundle.putInt("searchResult", 0);
            Navigator.startActivityWithBundle(bundle, SearchListActivity.class);
        });

        findViewById(R.id.ll_ranking).setOnClickListener(view -> Navigator.startActivity(HotRankingActivity.class));

        // Assigned only here, so loadList and refresh must not be called before inflation
        // finishes.
        forumList = findViewById(R.id.forum_list);
    }

    public void loadList(String requestUrl, Map<String, String> params, int mode) {
        // The URL, params and mode are passed unchanged to ForumList.loadData.
        forumList.loadData(requestUrl, params, mode);
    }

    public void refresh() {
        forumList.refresh();
    }

}
