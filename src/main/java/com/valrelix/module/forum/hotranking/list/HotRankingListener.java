package com.valrelix.module.forum.hotranking.list;

import com.valrelix.model.forum.PeriodNumberModel;
import com.valrelix.module.forum.hotranking.PeriodLoader;

import java.util.List;

/**
 * Connects PeriodLoader results to HotRankingAuthorList. On failure the list shows its empty view.
 * Both paths end the picker's loading state.
 */
class HotRankingListener implements PeriodLoader.PeriodLoadListener {

    final HotRankingAuthorList hotRankingAuthorList;

    HotRankingListener(HotRankingAuthorList hotRankingAuthorList) {
        this.hotRankingAuthorList = hotRankingAuthorList;
    }

    @Override
    public void onLoadSucceeded(List<PeriodNumberModel> items) {
        hotRankingAuthorList.periodNumberPicker.appendPeriods(items);
        hotRankingAuthorList.periodNumberPicker.resetPicker();
    }

    @Override
    public void onLoadFailed() {
        hotRankingAuthorList.showLoadFailed();
        hotRankingAuthorList.periodNumberPicker.resetPicker();
    }

}
