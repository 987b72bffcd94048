/*
 * Contract a forum list page implements to load, filter by keyword and refresh.
 */
package com.valrelix.module.forum;

import java.util.Map;

public interface ForumPageView {
    void loadData(String url, Map<String,String> headers, int viewMode);

    void setKeyword(String keyword);

    void refresh();
}
