/*
 * Contract between a home feed view and its loader: paging, refresh, channel selection, headline
 * loading and the back-to-top signal.
 */
package com.valrelix.module.home.homecontent.base;

import com.valrelix.framework.base.Recyclable;

public interface HomeContentPresenter extends Recyclable {

    void setBackToTopVisible(boolean visible);

    void setChannelId(String channelId);

    void refresh();

    void loadData();

    void loadNextPage();

    /**
     * 确保头条数据
     */
    void ensureHeadlines();

    int getType();
}
