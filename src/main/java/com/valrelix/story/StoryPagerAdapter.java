/*
 * Supplies the two story pages: a top view at position 0 and a normal view at any other position,
 * each inflated once, cached and handed the presenter. instantiateItem and the notify methods
 * switch the pages' content on and off. Entering page 0 runs initFooter and hides the normal view,
 * while entering page 1 shows it and resets the top header. release() tidies both cached views and
 * drops the presenter.
 */
package com.valrelix.story;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.valrelix.module.story.normal.NormalStoryContentView;
import com.valrelix.module.story.top.TopStoryContentView;

/**
 * 故事Fragment的ViewPager适配器
 */

public class StoryPagerAdapter extends PagerAdapter {

    private TopStoryContentView topView;
    private NormalStoryContentView normalView;

    private StoryPresenter presenter;

    StoryPagerAdapter(StoryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The null checks let this run before a page has been created, for example from the fragment's
     * onResume.
     */
    void notifyPageSelected(int position) {
        if (position == 0 && topView != null) {
            topView.initFooter();
        } else if (position == 1 && normalView != null) {
            normalView.show();
        }
    }

    /**
     * Called by the fragment's refreshPage with the current index.
     */
    void notifyPageDeselected(int position) {
        if (position == 0) {
            topView.initRefreshLayout();
        } else if (position == 1) {
            normalView.pause();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            // Created once; later calls reuse the cached view, so its state survives destroyItem.
            if (topView == null) {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                View itemView = inflater.inflate(R.layout.story_top_content, container, false);
                topView = itemView.findViewById(R.id.top_story_content);
                topView.bindData(null);
                topView.setPresenter(presenter);
            }
            topView.initFooter();
            if (normalView != null) {
                normalView.hide();
            }
            container.addView(topView);
            return topView;
        } else {
            if (normalView == null) {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                View itemView = inflater.inflate(R.layout.story_normal_content, container, false);
                normalView = itemView.findViewById(R.id.normal_story_content);
                normalView.bindData(null);
                normalView.setPresenter(presenter);
            }
            normalView.show();
            if (topView != null) {
                topView.initHeader();
            }
            container.addView(normalView);
            return normalView;
        }
    }

    /**
     * Called from the fragment's onDestroyView; afterwards the presenter reference is cleared.
     */
    public void release() {
        if (topView != null) {
            topView.initRecyclerView();
        }
        if (normalView != null) {
            normalView.release();
        }
        presenter = null;
    }
}
