/*
 * Supplies two ViewPager pages, each a forum-list layout that loads a topic's posts from one
 * moments endpoint with the topic name sent as a C_TOPIC header. A page is built on its first
 * instantiateItem call and cached by position, so later calls reuse it and its data loads only
 * once. Page 1 also sends SORTFIELD "1", while page 0 sends no sort field.
 */
package com.valrelix.module.forum.topic;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.module.forum.ForumPageView;
import com.valrelix.module.forum.list.ForumList;

public class TopicPagerAdapter extends PagerAdapter {
    private String momentsPath;
    private String topicName;
    /**
     * Keyed by position. Entries are never removed, since destroyItem only detaches the view.
     */
    private SparseArray<RelativeLayout> pages;

    TopicPagerAdapter(String topicName) {
        this.topicName = topicName;
        this.pages = new SparseArray<RelativeLayout>();
        momentsPath = "/appTopic/getTopicMomentsList";
    }

    /**
     * The loop index is passed to get as a key; that matches the keys because the cached positions
     * are 0 and 1.
     */
    public void releasePages() {

        for (int i = 0; i < pages.size(); i++) {

            RelativeLayout r = pages.get(i);
            if (r instanceof ForumList)
                ((ForumList) r).releaseAdapter();

        }

    }
    /**
     * Acts only if page 0 has been created and is a ForumPageView; otherwise nothing happens.
     */
    public void refreshFirstPage(){
        RelativeLayout r = pages.get(0);
        if(r instanceof ForumPageView)
            ((ForumPageView) r).refresh();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cached layout is added again by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = pages.get(position);

        // pages are inflated and loaded only once, then reused
        if (layout == null) {
            String sortField = null;
            switch (position) {
                case 1:
                    sortField = "1";
                    layout = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.page_topic_forum_list, container, false);
                    break;
                // The default branch covers position 0.
                default:
                    layout = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.page_topic_forum_list, container, false);
                    break;
            }
            pages.put(position, layout);
            // Data loads only when the inflated root is a ForumPageView.
            if (layout instanceof ForumPageView) {
                if (TextUtils.isEmpty(sortField))
                    ((ForumPageView) layout).loadData(momentsPath, HeaderFactory.builder().addHeader("C_TOPIC", topicName).getHeaders(), 5);
                else
                    ((ForumPageView) layout).loadData(momentsPath, HeaderFactory.builder().addHeader("C_TOPIC", topicName).addHeader("SORTFIELD", sortField).getHeaders(), 5);
            }
        }
        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two cases in instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
