/*
 * Loads the list of ranking periods page by page from "/appRanking/list/period", 20 items per
 * page, sending the user's token. refresh asks for page 1 and loadNextPage asks for currentPage +
 * 1. currentPage changes only after a non-empty list arrives, so a failed or empty next-page load
 * can be retried for the same page. Failures and non-empty lists reach the optional listener.
 */
package com.valrelix.module.forum.hotranking;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.ApiResult;
import com.valrelix.model.forum.PeriodNumberModel;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;

import java.util.List;

public class PeriodLoader {
    /**
     * Last page loaded with a non-empty list, or 1 after a refresh.
     */
    private int currentPage = 1;

    private void notifyFailure(PeriodLoadListener listener) {
        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    public void refresh(PeriodLoadListener listener) {
        requestPeriods(listener, false);
    }

    public void loadNextPage(PeriodLoadListener listener) {
        requestPeriods(listener, true);
    }

    /**
     * For example, with currentPage at 3, loadNextPage sends currentPage=4, and only a non-empty
     * reply moves currentPage to 4. refresh always sends 1. The request is tagged with this loader
     * instance.
     */
    private void requestPeriods(PeriodLoadListener listener, boolean loadMore) {
        ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(ApiUrls.getApiUrl("/appRanking/list/period")).tag(this))
                .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[]{true}))
                .params("currentPage", loadMore ? this.currentPage + 1 : 1, new boolean[]{true}))
                .params("showCount", 20, new boolean[]{true}))
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            ApiResult result = JSON.parseObject(response.body(), ApiResult.class);
                            // Success needs both resultState true and resultCode "00". Any other
                            // reply counts as a failure.
                            if (result == null || !result.isResultState()) {
                                PeriodLoader.this.notifyFailure(listener);
                            } else if (TextUtils.equals(result.getResultCode(), "00")) {
                                // A missing data object or list field throws here, and the catch
                                // below reports it as a failure.
                                PeriodLoader.this.onPeriodsLoaded(JSON.parseArray(result.getData().getJSONArray("list").toJSONString(), PeriodNumberModel.class), listener, loadMore);
                            } else {
                                PeriodLoader.this.notifyFailure(listener);
                            }
                        } catch (Exception e) {
                            AppLog.exception(getClass().getSimpleName(), e);
                            PeriodLoader.this.notifyFailure(listener);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Network or HTTP errors also end in onLoadFailed, after the base-class
                        // handling runs.
                        PeriodLoader.this.notifyFailure(listener);
                    }
                });
    }

    /**
     * A null or empty list advances nothing and calls neither listener method.
     */
    private void onPeriodsLoaded(List<PeriodNumberModel> periods, PeriodLoadListener listener, boolean loadMore) {
        if (periods != null && !periods.isEmpty()) {
            if (loadMore) {
                this.currentPage++;
            } else {
                this.currentPage = 1;
            }
            if (listener != null) {
                listener.onLoadSucceeded(periods);
            }
        }
    }

    public interface PeriodLoadListener {
        void onLoadFailed();

        void onLoadSucceeded(List<PeriodNumberModel> list);
    }
}
