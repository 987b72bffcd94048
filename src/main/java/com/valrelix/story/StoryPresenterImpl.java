/*
 * Connects the story fragment to app-wide events: start() registers on EventBus and shows page 0,
 * and recycle() unregisters. A refresh event for tab index 1 refreshes the current page, and a
 * theme change restyles the tabs at the fragment's current index.
 */
package com.valrelix.story;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.valrelix.event.TabContentRefreshEvent;
import com.valrelix.event.UiModeChangeEvent;

/**
 * 故事Fragment的P层实现
 */

public class StoryPresenterImpl implements StoryPresenter {

    private StoryFragmentView view;

    StoryPresenterImpl(StoryFragmentView fragmentView) {
        this.view = fragmentView;
    }

    /**
     * 处理故事Fragment的ViewPager的页面刷新事件
     *
     * @param event 刷新页面事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHameContentRefreshEvent(TabContentRefreshEvent event) {
        // Events for any other tab index are ignored.
        if (event.getTabIndex() == 1) {
            view.refreshPage();
        }
    }

    /**
     * 处理切换App主题的事件
     *
     * @param event 切换App主题的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUiModeChangeEvent(UiModeChangeEvent event) {
        view.updateTabStyle(view.getCurrentIndex());
    }

    @Override
    public void recycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void start() {
        // Guarded because EventBus refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view.showPage(0);
    }
}
