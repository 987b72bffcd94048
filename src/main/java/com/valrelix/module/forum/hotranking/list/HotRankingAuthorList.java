/*
 * Shows the author ranking for one period at a time, with a picker for choosing the period.
 * startLoading creates the PeriodLoader and fetches the periods, and the first period of a
 * non-empty load is then requested from /appRanking/all/list with type 2. Its userList fills a
 * HotRankingAuthorAdapter that is created once and refilled afterwards. Choosing a period in the
 * picker shows loading and requests that period, and requestedPeriod makes sure only the latest
 * choice's reply is applied. The show* overrides toggle a second period label so the picker stays
 * reachable while loading or empty.
 */
package com.valrelix.module.forum.hotranking.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.forum.HotRankingAuthorModel;
import com.valrelix.model.forum.PeriodNumberModel;
import com.valrelix.module.article.list.ArticleList;
import com.valrelix.module.forum.hotranking.PeriodLoader;
import com.valrelix.utils.AppLog;
import com.valrelix.widget.dialog.PeriodPickerDialog;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.List;

public class HotRankingAuthorList extends BaseRefreshLoadMoreLayout {

    /**
     * Created in startLoading and null before that.
     */
    private PeriodLoader periodLoader;
    /**
     * Created lazily by getPeriodNumberPicker and then reused. Its periods are set after each
     * successful period refresh.
     */
    PeriodPickerDialog periodNumberPicker;
    /**
     * periodNumberTempView mirrors periodNumberView's text and sits inside periodNumberTempLayout.
     */
    private TextView periodNumberView, periodNumberTempView;
    private LinearLayout periodNumberTempLayout;
    /**
     * The period of the most recent author request. Replies for any other period are ignored.
     */
    private PeriodNumberModel requestedPeriod;

    public HotRankingAuthorList(Context context) {
        super(context);
    }

    public HotRankingAuthorList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The show* overrides read these views, so they must be found before the showEmpty call
        // below.
        periodNumberView = (TextView) findViewById(R.id.tv_period_number);
        periodNumberTempView = (TextView) findViewById(R.id.tv_period_number_temp);
        periodNumberTempLayout = (LinearLayout) findViewById(R.id.ll_period_number_temp);
        super.onFinishInflate();
        showEmpty();
        LinearLayout emptyView = (LinearLayout) findViewById(com.valrelix.ui.R.id.empty_view);
        // A retry from the empty view starts again from the period list, not from the last chosen
        // period.
        emptyView.setOnClickListener(view -> {
            showLoading();
            onPeriodNumbersLoaded(null);
        });
        // The author ranking is a single page per period, so load-more is turned off.
        refreshLayout.setNoMoreData(true);
        // The main period label and the fallback label open the same picker.
        OnClickListener periodSelectListener = view -> getPeriodNumberPicker().show();

        findViewById(R.id.ll_period_number).setOnClickListener(periodSelectListener);
        periodNumberTempLayout.setOnClickListener(periodSelectListener);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The text is only filled by loadAuthorsByPeriod, so the fallback label appears only once
        // a period has been requested.
        if (!TextUtils.isEmpty(periodNumberTempView.getText())) {
            periodNumberTempLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        // Hidden on a network error and when content is shown. It is visible only in the loading
        // and empty states.
        periodNumberTempLayout.setVisibility(GONE);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (!TextUtils.isEmpty(periodNumberTempView.getText())) {
            periodNumberTempLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        periodNumberTempLayout.setVisibility(GONE);
    }

    /**
     * Every failure here, whether for the period list or the author list, ends in the empty state,
     * and a tap there retries from the period list.
     */
    final void showLoadFailed() {
        showEmpty();
    }

    private void loadPeriods() {
        periodLoader.refresh(new PeriodLoader.PeriodLoadListener() {
            @Override
            public void onLoadSucceeded(List<PeriodNumberModel> periods) {
                // The picker gets the periods before the first one is requested, so it can offer
                // them while that request runs.
                getPeriodNumberPicker().setPeriods(periods);
                onPeriodNumbersLoaded(periods);
            }

            @Override
            public void onLoadFailed() {
                showLoadFailed();
            }
        });
    }

    /**
     * Creates periodLoader. This must run before the empty-view click, the picker's load-more or
     * loadPeriods, which all use it.
     */
    public void startLoading() {
        periodLoader = new PeriodLoader();
        showLoading();
        onPeriodNumbersLoaded(null);
    }

    private PeriodPickerDialog getPeriodNumberPicker() {
        if (periodNumberPicker == null) {
            periodNumberPicker = new PeriodPickerDialog(getContext());
            // When the picker asks for more, the next page of periods comes from periodLoader, and
            // its result goes to a HotRankingListener built on this list.
            periodNumberPicker.setOnLoadMoreListener(() -> {
                periodLoader.loadNextPage(new HotRankingListener(HotRankingAuthorList.this));
            });
            periodNumberPicker.setOnPeriodSelectListener(periodNumberModel -> {
                showLoading();
                loadAuthorsByPeriod(periodNumberModel);
            });
        }
        return periodNumberPicker;
    }

    @SuppressLint("SetTextI18n")
    private void loadAuthorsByPeriod(PeriodNumberModel selectPeriod) {
        // Recorded before sending so the callbacks can compare by reference. If period 5 is chosen
        // and then period 6 before 5's reply arrives, 5's reply is dropped in both onError and
        // onSuccess.
        requestedPeriod = selectPeriod;
        periodNumberView.setText("第" + selectPeriod.getPeriodNumber() + "期");
        // Copied so the fallback label shows the same 第N期 text while loading or empty.
        periodNumberTempView.setText(periodNumberView.getText());
        Request request = OkGo.get(ApiUrls.getApiUrl("/appRanking/all/list"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken(), true);
        request.params("periodNumber", selectPeriod.getPeriodNumber());
        request.params("type", 2, true);
        ((com.lzy.okgo.request.GetRequest) request).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (selectPeriod != requestedPeriod) {
                    return;
                }
                showLoadFailed();
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (selectPeriod != requestedPeriod) {
                    return;
                }
                try {
                    ApiResult result = JSON.parseObject(response.body(), ApiResult.class);
                    if (result != null && result.isResultState() && TextUtils.equals(result.getResultCode(), "00")) {
                        onAuthorDataLoaded(result.getData());
                        return;
                    }

                } catch (Exception exception) {
                    AppLog.exception(ArticleList.class.getSimpleName(), exception);
                }
                showLoadFailed();
            }
        });
    }

    private void onPeriodNumbersLoaded(List<PeriodNumberModel> periodModels) {
        // A null or empty list means no periods are known yet, so they are fetched. loadPeriods
        // calls back here with the result.
        if (periodModels == null || periodModels.isEmpty()) {
            loadPeriods();
            return;
        }
        // The first period in the list is the one shown by default.
        loadAuthorsByPeriod(periodModels.get(0));
    }

    private void onAuthorDataLoaded(JSONObject data) {

        // Here rankingAllList is a single object that holds userList, not the array of periods
        // that the article list reads.
        HotRankingAuthorModel rankingModel = JSON.toJavaObject(data.getJSONObject("rankingAllList"), HotRankingAuthorModel.class);

        List<HotRankingAuthorModel.HotRankingAuthorBean> authorOrColumnList = rankingModel.userList;
        // An empty author list shows the empty state, where the fallback label still opens the
        // picker because the period text is already set.
        if (authorOrColumnList == null || authorOrColumnList.isEmpty()) {
            showLoadFailed();
            return;
        }

        showContent();
        // The adapter is built on the first reply and refilled by setData for later periods.
        if (adapter == null) {
            adapter = new HotRankingAuthorAdapter(rankingModel.userList);
            recyclerView.setAdapter((HotRankingAuthorAdapter) adapter);
        } else {
            ((HotRankingAuthorAdapter) adapter).setData(rankingModel.userList);
        }
    }
}
