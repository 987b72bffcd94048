/*
 * Provides a topic picker: text typed into the search bar becomes the keyword for a paged GET to
 * the topic list endpoint, and each reply rewrites the shared topicList that SelectedTopicAdapter
 * renders. loadTopics and the pull-to-refresh listener reload page 1 and replace the rows, while
 * the load-more listener appends the next page as long as currentPage stays within totalPage, so
 * all three share currentPage, totalPage and keyword. Picking a row posts an InsertTopicEvent on
 * EventBus and closes the screen, or opens TopicDetailActivity for that topic. onCreate builds the
 * views and adapter before the first load, because every success callback notifies the adapter and
 * toggles the empty-state view.
 */
package com.valrelix.module.forum.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.ExcitingTopicBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.InsertTopicEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.forum.topic.adapter.SelectedTopicAdapter;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.base.SearchTitleBar;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.LoadMoreFooter;
import com.valrelix.widget.listview.RefreshLoadMoreHeader;
import com.valrelix.widget.search.SearchViewModel;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarModel;
import com.valrelix.widget.titlebar.TitleBarType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the row listener registered in setupAdapter and as a view click listener whose only
 * handled id is toolbar_left_iv.
 */
@Deprecated
public class ExcitingTopicActivity extends BaseActivity implements SelectedTopicAdapter.OnTopicClickListener, View.OnClickListener {
    private TextView blackListTextView;
    private RecyclerView recyclerView;
    private SelectedTopicAdapter adapter;
    /**
     * Rows shown in the list; handed to SelectedTopicAdapter in setupAdapter and afterwards
     * changed in place, cleared on a page-1 reload and extended on load-more, with
     * notifyDataSetChanged after each change.
     */
    private List<ExcitingTopicBean.DataBean.ListBean> topicList =
            new ArrayList<>();
    /**
     * 1-based index of the last page requested; reset to 1 on every full reload and advanced only
     * by load-more.
     */
    private int currentPage;
    /**
     * Page count taken from the page bean of the last page-1 reply; it stays 1 when that bean is
     * absent, which stops load-more after the first page.
     */
    private int totalPage;
    /**
     * Page size sent as showCount on every request; kept as a string because it goes straight into
     * a query parameter.
     */
    private String showCount = "10";
    /**
     * Current search text; starts empty and is sent as keywords with every request, including
     * refreshes and load-more pages.
     */
    private String keyword = "";
    /**
     * Connected to the search field in initSearchTitleBar; only afterTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including clearing the field, stores the text and restarts loading from
            // page 1, so each keystroke issues its own request.
            keyword = s.toString();
            loadTopics();
        }
    };

    /**
     * 加载精选话题
     */
    private void loadTopics() {
        // Resetting both counters means a later load-more starts again from page 2 of the new
        // results.
        currentPage = 1;
        totalPage = 1;
        // Snapshot of the keyword this request was sent with; the reply is applied only if it
        // still equals keyword. If typing "a" then "ab" sends two requests and the "a" reply
        // arrives last, that reply is dropped instead of overwriting the "ab" results.
        final String requestKeyword = keyword;
        OkGo.<String>get(ApiUrls.getApiUrl("/appTopic/getTopicList"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                .params("keywords", keyword, new boolean[0])
                .params("currentPage", String.valueOf(currentPage), new boolean[0])
                .params("showCount", showCount, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("获取数据失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        ExcitingTopicBean excitingTopicBean = null;
                        // A body that fails to parse leaves the bean null; the exception is
                        // discarded and the reply is ignored without any toast.
                        try {
                            excitingTopicBean = new Gson().fromJson(data, new TypeToken<ExcitingTopicBean>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                        if (excitingTopicBean != null && TextUtils.equals(requestKeyword, keyword)) {
                            // Only result code "00" updates the list; "100" shows the server's
                            // message and any other code is ignored.
                            if (TextUtils.equals(excitingTopicBean.getResultCode(), "00")) {
                                ExcitingTopicBean.DataBean.PageBean pageBean = excitingTopicBean.getData().getPage();
                                if (pageBean != null) {
                                    // totalPage keeps its reset value of 1 when no page bean comes
                                    // back.
                                    totalPage = pageBean.getTotalPage();
                                }
                                List<ExcitingTopicBean.DataBean.ListBean> list = excitingTopicBean.getData().getList();
                                if (list != null) {

                                    topicList.clear();
                                    // With a non-empty keyword and C_IS_EXIST equal to "0", a
                                    // synthetic first row named after the keyword is added, with
                                    // MOMENTS_NUM "0" and ISTOP "isTop"; onActionClick tests that
                                    // marker to insert the typed name instead of opening a detail
                                    // page.
                                    if (!TextUtils.isEmpty(keyword) && TextUtils.equals(excitingTopicBean.getData().getC_IS_EXIST(), "0")) {
                                        ExcitingTopicBean.DataBean.ListBean listBean = new ExcitingTopicBean.DataBean.ListBean();
                                        listBean.setC_NAME(keyword);
                                        listBean.setMOMENTS_NUM("0");
                                        listBean.setISTOP("isTop");
                                        topicList.add(listBean);
                                    }
                                    topicList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    // The empty-state view is hidden whenever the server sends a
                                    // list, even an empty one, and shown only when the list is
                                    // null.
                                    blackListTextView.setVisibility(View.GONE);
                                } else {
                                    // A null list still clears the old rows, so results from a
                                    // previous keyword do not stay on screen; the synthetic
                                    // keyword row may end up as the only entry.
                                    topicList.clear();

                                    if (!TextUtils.isEmpty(keyword) && TextUtils.equals(excitingTopicBean.getData().getC_IS_EXIST(), "0")) {
                                        ExcitingTopicBean.DataBean.ListBean listBean = new ExcitingTopicBean.DataBean.ListBean();
                                        listBean.setC_NAME(keyword);
                                        listBean.setMOMENTS_NUM("0");
                                        listBean.setISTOP("isTop");
                                        topicList.add(listBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                    blackListTextView.setVisibility(View.VISIBLE);
                                }
                            } else if (TextUtils.equals(excitingTopicBean.getResultCode(), "100")) {
                                ToastHelper.showToast(excitingTopicBean.getResultMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        // Pull-down reloads page 1 for the current keyword and pull-up appends the next page; each
        // listener disables its own gesture until the reply or error has been handled.
        final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        RefreshLoadMoreHeader refreshLoadMoreHeader = new RefreshLoadMoreHeader(this, recyclerView);
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(this, recyclerView);
        refreshLayout.setRefreshHeader(refreshLoadMoreHeader);
        refreshLayout.setRefreshFooter(loadMoreFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Disabling refresh blocks a second pull while this request runs; every branch of
                // both callbacks re-enables it.
                refreshLayout.setEnableRefresh(false);

                // Same reset as loadTopics, but a successful reply here replaces the rows without
                // adding the synthetic keyword row.
                currentPage = 1;
                totalPage = 1;
                OkGo.<String>get(ApiUrls.getApiUrl("/appTopic/getTopicList"))
                        .tag(this)
                        .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                        .params("keywords", keyword, new boolean[0])
                        .params("currentPage", String.valueOf(currentPage), new boolean[0])
                        .params("showCount", showCount, new boolean[0])
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                refreshLayout.finishRefresh(false);
                                refreshLayout.setEnableRefresh(true);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();
                                ExcitingTopicBean excitingTopicBean = null;
                                try {
                                    excitingTopicBean = new Gson().fromJson(data, new TypeToken<ExcitingTopicBean>() {
                                    }.getType());
                                } catch (Exception e) {
                                }
                                if (excitingTopicBean != null) {
                                    // Result code "200" ends the refresh as failed and opens
                                    // LoginByVerificationCodeActivity; the list keeps its old
                                    // rows.
                                    if (excitingTopicBean.getResultCode().equals("200")) {
                                        refreshLayout.finishRefresh(false);
                                        refreshLayout.setEnableRefresh(true);
                                        Intent intent = new Intent(ExcitingTopicActivity.this, LoginByVerificationCodeActivity.class);
                                        startActivity(intent);
                                    } else if (excitingTopicBean.getResultCode().equals("00")) {
                                        ExcitingTopicBean.DataBean.PageBean pageBean = excitingTopicBean.getData().getPage();
                                        if (pageBean != null) {
                                            totalPage = pageBean.getTotalPage();
                                        }
                                        List<ExcitingTopicBean.DataBean.ListBean> list = excitingTopicBean.getData().getList();
                                        if (list != null) {

                                            topicList.clear();
                                            topicList.addAll(list);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            topicList.clear();
                                            adapter.notifyDataSetChanged();
                                            blackListTextView.setVisibility(View.VISIBLE);
                                        }
                                        // finishRefresh(true) is reached only on the "00" path;
                                        // every other outcome reports failure to the layout.
                                        refreshLayout.finishRefresh(true);
                                        refreshLayout.setEnableRefresh(true);
                                    } else if (TextUtils.equals(excitingTopicBean.getResultCode(), "100")) {
                                        ToastHelper.showToast(excitingTopicBean.getResultMsg());
                                        refreshLayout.finishRefresh(false);
                                        refreshLayout.setEnableRefresh(true);
                                    } else {
                                        refreshLayout.finishRefresh(false);
                                        refreshLayout.setEnableRefresh(true);
                                    }
                                } else {
                                    refreshLayout.finishRefresh(false);
                                    refreshLayout.setEnableRefresh(true);
                                }
                            }
                        });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced first and then checked. With totalPage 3 and currentPage 3,
                // the next pull gives 4, which is above 3, so the page goes back to 3 and the
                // footer closes without a request.
                currentPage += 1;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMore();
                    currentPage -= 1;
                    return;
                }
                // Blocks further pulls until this page's reply or error has been handled.
                refreshLayout.setEnableLoadMore(false);

                OkGo.<String>get(ApiUrls.getApiUrl("/appTopic/getTopicList"))
                        .tag(this)
                        .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                        .params("keywords", keyword, new boolean[0])
                        .params("currentPage", String.valueOf(currentPage), new boolean[0])
                        .params("showCount", showCount, new boolean[0])
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Rolling the page back on a network error makes the next pull ask
                                // for the same page again.
                                currentPage -= 1;
                                refreshLayout.finishLoadMore(false);
                                refreshLayout.setEnableLoadMore(true);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();
                                ExcitingTopicBean excitingTopicBean = null;
                                try {
                                    excitingTopicBean = new Gson().fromJson(data, new TypeToken<ExcitingTopicBean>() {
                                    }.getType());
                                } catch (Exception e) {
                                }
                                if (excitingTopicBean != null) {
                                    // As with refresh, result code "200" closes the footer and
                                    // opens the login screen.
                                    if (excitingTopicBean.getResultCode().equals("200")) {
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                        Intent intent = new Intent(ExcitingTopicActivity.this, LoginByVerificationCodeActivity.class);
                                        startActivity(intent);
                                    } else if (TextUtils.equals(excitingTopicBean.getResultCode(), "00")) {
                                        // An appended page does not reread the page bean, so
                                        // totalPage keeps the value from the last page-1 load.
                                        List<ExcitingTopicBean.DataBean.ListBean> list = excitingTopicBean.getData().getList();
                                        if (list != null) {
                                            topicList.addAll(list);
                                            adapter.notifyDataSetChanged();
                                            refreshLayout.finishLoadMore();
                                            refreshLayout.setEnableLoadMore(true);
                                        } else {
                                            refreshLayout.finishLoadMore();
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else if (TextUtils.equals(excitingTopicBean.getResultCode(), "100")) {
                                        ToastHelper.showToast(excitingTopicBean.getResultMsg());
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                } else {
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.setEnableLoadMore(true);

                                }

                            }
                        });
            }
        });
    }

    /**
     * Builds a search-only title bar whose button, labelled with R.string.cancel, closes the
     * screen, and whose editable search field drives loading through textWatcher.
     */
    private void initSearchTitleBar() {
        SearchTitleBar searchTitleBar = (SearchTitleBar) findViewById(R.id.topic_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);

        TitleBarModel.TitleBarModelBuilder titleBarModelBuilder = TitleBarModel.builder();
        titleBarModelBuilder.withType(TitleBarType.SINGLE_SEARCH);
        titleBarModelBuilder.withBtnStr(getResources().getString(R.string.cancel));
        titleBarModelBuilder.withOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SearchViewModel.SearchViewModelBuilder searchViewModelBuilder = SearchViewModel.builder();
        searchViewModelBuilder.setShowSearchIcon(true);
        searchViewModelBuilder.setHintStr("输入话题");
        searchViewModelBuilder.setFlipping(false);
        searchViewModelBuilder.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_30));
        searchViewModelBuilder.setEditable(true);
        // Attaching the watcher here is what turns typing into loadTopics calls.
        searchViewModelBuilder.setTextWatcher(textWatcher);
        titleBarModelBuilder.withSearchViewModel(searchViewModelBuilder.build());

        builder.withModel(titleBarModelBuilder.build());

        searchTitleBar.setCustomTitle(builder.build());
    }

    /**
     * Must run before setupAdapter, which uses recyclerView and blackListTextView.
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        blackListTextView = (TextView) findViewById(R.id.black_list_textview);

        initSearchTitleBar();
    }

    /**
     * Hides the empty-state view until a reply decides, and registers this activity for row and
     * action clicks.
     */
    public void setupAdapter() {
        blackListTextView.setVisibility(View.GONE);
        adapter = new SelectedTopicAdapter(this, topicList);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(this);
    }

    /**
     * Plain title bar whose back icon finishes the activity.
     */
    public void initTitleBar() {

        HomeTitleBar homeTitleBar = (HomeTitleBar) findViewById(R.id.forum_detail_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(view -> finish());
        builder.withTitle("精选话题");
        homeTitleBar.setCustomTitle(builder.build());
    }

    /**
     * A row tap posts the row's C_NAME in an InsertTopicEvent, with 2 as its second argument, to
     * any EventBus subscriber, then closes the picker.
     */
    @Override
    public void onItemClick(int position) {
        InsertTopicEvent topicEvent = new InsertTopicEvent(topicList.get(position).getC_NAME(), 2);
        EventBus.getDefault().post(topicEvent);
        finish();
    }

    /**
     * Rows whose ISTOP is "isTop", such as the synthetic keyword row built in loadTopics, which
     * never gets a TOPIC_ID, are inserted like a row tap. Other rows open TopicDetailActivity with
     * topicId and topicName extras, and the picker stays open; the detail screen's parseIntent
     * reads topicName.
     */
    @Override
    public void onActionClick(int position) {
        if (TextUtils.equals(topicList.get(position).getISTOP(), "isTop")) {
            InsertTopicEvent topicEvent = new InsertTopicEvent(topicList.get(position).getC_NAME(), 2);
            EventBus.getDefault().post(topicEvent);
            finish();
        } else {
            Intent intent = new Intent(this, TopicDetailActivity.class);
            intent.putExtra("topicId", topicList.get(position).getTOPIC_ID());
            intent.putExtra("topicName", topicList.get(position).getC_NAME());
            startActivity(intent);
        }
    }

    /**
     * Only toolbar_left_iv is handled, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exciting_topic);

        // Order matters: initView finds the list and empty-state views, setupAdapter attaches the
        // adapter that the first load's callback notifies, and the refresh listeners are attached
        // after that load has been sent.
        initTitleBar();
        initView();
        setupAdapter();
        loadTopics();
        //下拉刷新等初始化
        initRefresh();
    }
}
