/*
 * Shows another user's follow list or fan list, chosen by "type" in the launching intent's bundle,
 * as a paged RecyclerView with pull-to-refresh and load-more. loadData, the refresh listener and
 * the load-more listener all call the same endpoint with USER_ID, currentPage and showCount, and
 * parse the reply with Gson into HisFollowBean. All three share followList, currentPage and
 * totalPages: a first load or refresh replaces followList, load-more appends to it, and
 * FansAdapter is notified after each change. onCreate runs initView and readIntentParams before
 * any request because the callbacks use the views, apiPath and userId.
 */
package com.valrelix.module.hisfans;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.forum.HisFollowBean;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.LoadMoreFooter;
import com.valrelix.widget.listview.RefreshLoadMoreHeader;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HisFollowFansActivity extends BaseActivity implements FansAdapter.OnItemClickListener {

    /**
     * The request callbacks show and hide these views. dataLoadingView is hidden once the first
     * load finishes either way, and emptyView also serves as a retry button.
     */
    protected LinearLayout dataLoadingView;
    protected LinearLayout emptyView;
    private RecyclerView recyclerView;
    private FansAdapter adapter;
    /**
     * Shared with FansAdapter and only changed by clear/addAll, each followed by
     * notifyDataSetChanged.
     */
    private List<HisFollowBean.DataBean.ListBean>  followList = new ArrayList<>();
    /**
     * Sent as showCount, so every request asks for pages of 10 entries.
     */
    private String pageSize = "10";
    /**
     * currentPage is the last page requested. totalPages comes from the page info in the reply and
     * caps load-more. A first load or a refresh resets both to 1.
     */
    private int currentPage, totalPages;
    private String apiPath;
    private String type;
    private String userId;

    /**
     * Requests page 1 and, on success, replaces the list. The empty view's click listener also
     * calls this to retry.
     */
    private void loadData(){
        currentPage = 1;
        totalPages = 1;
        OkGo.<String>get(ApiUrls.getApiUrl(apiPath))
                .tag(this)
                .params("USER_ID", userId)
                .params("currentPage", String.valueOf(currentPage))
                .params("showCount", pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // A failed first load hides the loader and the list and shows the empty
                        // view, which can then be tapped to retry.
                        super.onError(response);
                        ToastHelper.showToast("获取数据失败");
                        dataLoadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        HisFollowBean result = null;
                        try {
                            Gson gson = new Gson();
                            // Any parse exception is swallowed and leaves result null, which leads
                            // to the empty view below.
                            result = (HisFollowBean) gson.fromJson(json, new TypeToken<HisFollowBean>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                        boolean noData = true;
                        if (result != null) {
                            // A "200" code opens the verification-code login screen. Processing
                            // then continues, and because the code is not "00" the empty view is
                            // shown.
                            if(result.getResultCode().equals("200")){
                                Intent intent = new Intent(HisFollowFansActivity.this,LoginByVerificationCodeActivity.class);
                                startActivity(intent);
                            }
                            // Only "00" fills the list. totalPages stays 1 unless the reply
                            // carries page info. A null or empty list leaves followList untouched
                            // and shows the empty view.
                            if (TextUtils.equals(result.getResultCode(), "00")) {
                                HisFollowBean.DataBean.PageBean page = result.getData().getPage();
                                if (page != null) {
                                    totalPages = page.getTotalPage();
                                }
                                List<HisFollowBean.DataBean.ListBean> tempFollows = result.getData().getList();
                                if (tempFollows != null && tempFollows.size() > 0) {
                                    noData = false;
                                    followList.clear();
                                    followList.addAll(tempFollows);
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (TextUtils.equals(result.getResultCode(), "100")) {
                                // A "100" code shows the server's message as a toast; the list is
                                // not changed and the empty view is shown.
                                ToastHelper.showToast(result.getResultMsg());
                            }
                        }
                        if (!noData) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        dataLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Reads type and userId from the "bundle" extra. Only type "follow" selects the follow
     * endpoint and title; any other value, or a missing bundle, selects the fans endpoint.
     * setupTitleBar is called here, so setContentView must already have run.
     */
    private void readIntentParams() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            type = bundle.getString("type");
            userId = bundle.getString("userId");
        }
        if(TextUtils.equals(type,"follow")){
            apiPath = "/szfyOfficialWebsite/followslistPage";
            setupTitleBar("他的关注");
        }else{
            apiPath = "/szfyOfficialWebsite/fanslistPage";
            setupTitleBar("他的粉丝");
        }


    }

    /**
     * Builds a normal-style title bar with the given text and a back icon that finishes the
     * activity, and sets it on my_follow_title_bar.
     */
    public void setupTitleBar(String title) {
        HomeTitleBar myFollowTitleBar = findViewById(R.id.my_follow_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);

        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle(title);
        myFollowTitleBar.setCustomTitle(builder.build());
    }

    /**
     * Wires refresh and load-more on the SmartRefreshLayout. Both read apiPath, userId and the
     * shared paging fields, so readIntentParams and setupAdapter must run first.
     */
    private void setupRefresh(){
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new RefreshLoadMoreHeader(this, refreshLayout));
        refreshLayout.setRefreshFooter(new LoadMoreFooter(this, refreshLayout));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh repeats the first-page request but always ends the header animation. On
                // a network error it leaves the list and the view visibility unchanged.
                currentPage = 1;
                totalPages = 1;
                OkGo.<String>get(ApiUrls.getApiUrl(apiPath))
                        .tag(this)
                        .params("USER_ID", userId)
                        .params("currentPage", String.valueOf(currentPage))
                        .params("showCount", pageSize)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body();
                                HisFollowBean result = null;
                                try {
                                    Gson gson = new Gson();
                                    result = (HisFollowBean) gson.fromJson(json, new TypeToken<HisFollowBean>() {
                                    }.getType());
                                } catch (Exception e) {
                                }
                                boolean noData = true;
                                if (result != null) {
                                    // Unlike loadData, a "200" reply here stops right after
                                    // opening login, so the list and the view visibility stay as
                                    // they were.
                                    if(result.getResultCode().equals("200")){
                                        refreshLayout.finishRefresh();
                                        Intent intent = new Intent(HisFollowFansActivity.this,LoginByVerificationCodeActivity.class);
                                        startActivity(intent);
                                        return;
                                    }
                                    if (result.getResultCode().equals("00")) {
                                        HisFollowBean.DataBean.PageBean page = result.getData().getPage();
                                        if (page != null) {
                                            totalPages = page.getTotalPage();
                                        }
                                        // As in loadData, followList is replaced only when the
                                        // refresh returned at least one entry.
                                        List<HisFollowBean.DataBean.ListBean> tempFollows = result.getData().getList();
                                        if (tempFollows != null && tempFollows.size() > 0) {
                                            noData = false;
                                            followList.clear();
                                            followList.addAll(tempFollows);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else if (TextUtils.equals(result.getResultCode(), "100")) {
                                        ToastHelper.showToast(result.getResultMsg());
                                    }
                                }
                                // finishRefresh runs before the view switch, so the header closes
                                // whether or not any data came back.
                                refreshLayout.finishRefresh();
                                if (!noData) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                dataLoadingView.setVisibility(View.GONE);

                            }
                        });

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced first and rolled back if it passes totalPages. With
                // totalPages 3 and currentPage 3, it becomes 4, fails the check, ends load-more
                // and drops back to 3 without sending a request.
                currentPage++;
                if (currentPage > totalPages) {
                    refreshLayout.finishLoadMore();
                    currentPage--;
                    return;
                }
                // Every path that ends this request calls setEnableLoadMore(true), pairing with this setEnableLoadMore(false).
                refreshLayout.setEnableLoadMore(false);
                OkGo.<String>get(ApiUrls.getApiUrl(apiPath))
                        .tag(this)
                        .params("USER_ID", userId)
                        .params("currentPage", currentPage+ "")
                        .params("showCount", pageSize)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // On a network error the page is rolled back so the next load-more
                                // asks for the same page again.
                                currentPage--;
                                refreshLayout.finishLoadMore(false);
                                refreshLayout.setEnableLoadMore(true);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body();
                                HisFollowBean result = null;
                                try {
                                    Gson gson = new Gson();
                                    result = (HisFollowBean) gson.fromJson(json, new TypeToken<HisFollowBean>() {
                                    }.getType());
                                } catch (Exception e) {
                                }
                                if (result != null) {
                                    // A "200" reply ends and re-enables load-more before opening
                                    // login, which keeps the disable/enable pairing intact.
                                    if (result.getResultCode().equals("200")) {
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                        Intent intent = new Intent(HisFollowFansActivity.this,LoginByVerificationCodeActivity.class);
                                        startActivity(intent);
                                        return;
                                    }
                                    // Only "00" appends, and a null list just ends load-more. The
                                    // reply's page info is not read here, so totalPages keeps the
                                    // value from the last first load or refresh.
                                    if (TextUtils.equals(result.getResultCode(), "00")) {
                                        List<HisFollowBean.DataBean.ListBean> moreList = result.getData().getList();
                                        if (moreList != null) {
                                            followList.addAll(moreList);
                                            adapter.notifyDataSetChanged();
                                            refreshLayout.finishLoadMore();
                                            refreshLayout.setEnableLoadMore(true);
                                        } else {
                                            refreshLayout.finishLoadMore();
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else if (TextUtils.equals(result.getResultCode(), "100")) {
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                        ToastHelper.showToast(result.getResultMsg());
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
     * Sets up the vertical list (its id comes from the com.lxj.xpopup R class) and the loading and
     * empty includes. Tapping the empty view retries loadData.
     */
    private void initView() {
        recyclerView = (RecyclerView)findViewById(com.lxj.xpopup.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        dataLoadingView = (LinearLayout) findViewById(R.id.data_loading_include);
        emptyView = (LinearLayout) findViewById(R.id.list_empty_view_include);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    /**
     * FansAdapter is built over followList, which later clear/addAll calls and
     * notifyDataSetChanged keep in step with. This must run before loadData, whose callbacks
     * notify the adapter.
     */
    public void setupAdapter() {
         adapter = new FansAdapter(this, followList);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        initView();
        readIntentParams();
        if(TextUtils.isEmpty(userId)){
            return;
        }
        setupAdapter();
        loadData();
        setupRefresh();
    }

    /**
     * Ignores double taps; a single tap opens the homepage of the entry at that position in
     * followList, using its USER_ID, nickname and image.
     */
    @Override
    public void onItemClick(int position) {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        HisFollowBean.DataBean.ListBean bean = followList.get(position);
        Navigator.openHomepage(bean.getUSER_ID(), bean.getC_NICKNAME(), bean.getC_IMG());
    }
}
