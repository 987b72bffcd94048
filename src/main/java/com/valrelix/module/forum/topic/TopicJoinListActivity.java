/*
 * Shows a paged, pull-to-refresh list of the users tied to a topic, whose name arrives as the
 * "topicName" intent extra, and lets the viewer follow or unfollow each of them. onCreate builds
 * the title bar, list and adapter, fetches page 1, and then wires the refresh header and load-more
 * footer. All three fetches call the same endpoint and share joinList, currentPage and totalPage.
 * A result code of "00" applies the data, "200" opens the verification-code login screen, and
 * "100" toasts the server's message. Follow and unfollow start from adapter callbacks, pass
 * through a confirm dialog, and then flip one row's follow state in place.
 */
package com.valrelix.module.forum.topic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.DeleteCommentBean;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.bean.TopicJoinPeopleBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.forum.topic.adapter.FollowUserAdapter;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.util.ArrayList;
import java.util.List;

/**
 * initAdapter registers this activity as the adapter's listener, so each row's follow or unfollow
 * button calls onFollowClick or onUnfollowClick with that row's position.
 */
public class TopicJoinListActivity extends BaseActivity implements FollowUserAdapter.FollowActionListener {
    private RecyclerView recyclerView;
    private FollowUserAdapter adapter;

    /**
     * Shared by reference with the adapter, so every load changes it in place and then notifies
     * the adapter; it must not be reassigned after initAdapter.
     */
    private List<TopicJoinPeopleBean.DataBean.ListBean> joinList;

    /**
     * Page count taken from the server's page info; load-more compares the next page against it
     * before asking for more.
     */
    private int totalPage;
    /**
     * 1-based cursor of the last page fetched; it is reset to 1 before each first-page request.
     */
    private int currentPage;

    private String topicName;

    /**
     * Sent as showCount on every request, so each page asks for up to 10 rows.
     */
    private String pageSize = "10";

    /**
     * Fetches page 1 once at startup and appends it to joinList, which is still empty from
     * initAdapter, so no clear is needed here.
     */
    private void loadJoinList() {
        currentPage = 1;
        // Starting at 1/1 keeps load-more from requesting anything until the server reports more
        // pages.
        totalPage = 1;
        OkGo.<String>get(ApiUrls.getApiUrl("/appTopic/queryTopicWatchList"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                .params("C_TOPIC",topicName, new boolean[0])
                .params("currentPage", String.valueOf(currentPage), new boolean[0])
                .params("showCount", pageSize, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("获取数据失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String stringBaseBean = response.body();
                        TopicJoinPeopleBean base = null;
                        // Parse errors are swallowed and leave base null, so a malformed body
                        // changes nothing.
                        try {
                            base = new Gson().fromJson(stringBaseBean, new TypeToken<TopicJoinPeopleBean>() {}.getType());
                        } catch (Exception e) {
                        }
                        if (base != null) {
                            // On "200" the login screen opens and this activity finishes, but the
                            // checks below still run on the same parsed result.
                            if (base.getResultCode().equals("200")) {
                                startActivity(new Intent(TopicJoinListActivity.this, LoginByVerificationCodeActivity.class));
                                finish();
                            }
                            if (base.getResultCode().equals("00")) {

                                // If page info is missing, totalPage stays 1, so load-more stops
                                // after the first page.
                                TopicJoinPeopleBean.DataBean.PageBean p = base.getData().getPage();
                                if (p != null) {
                                    totalPage = p.getTotalPage();
                                    currentPage = p.getCurrentPage();
                                }
                                List<TopicJoinPeopleBean.DataBean.ListBean> dataBeans = base.getData().getList();
                                // An empty or missing list leaves the view as it is.
                                if (dataBeans != null && dataBeans.size() > 0) {
                                    joinList.addAll(dataBeans);
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (TextUtils.equals(base.getResultCode(), "100")) {
                                ToastHelper.showToast(base.getResultMsg());
                            }

                        }

                    }
                });
    }
    /**
     * Pull-down reloads page 1 and replaces the rows; pull-up appends the next page while one
     * remains.
     */
    private void initRefreshLayout() {
        final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Refresh is disabled while the request is in flight so a second pull cannot
                // overlap it; every branch of both callbacks turns it back on.
                refreshLayout.setEnableRefresh(false);
                // If this refresh fails, the cursor stays at 1/1, so load-more finds no further
                // page until a later refresh succeeds.
                currentPage = 1;
                totalPage = 1;
                OkGo.<String>get(ApiUrls.getApiUrl("/appTopic/queryTopicWatchList"))
                        .tag(this)
                        .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                        .params("C_TOPIC", topicName, new boolean[0])
                        .params("currentPage", String.valueOf(currentPage), new boolean[0])
                        .params("showCount", pageSize, new boolean[0])
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                refreshLayout.finishRefresh(false);
                                refreshLayout.setEnableRefresh(true);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String stringBaseBean = response.body();
                                TopicJoinPeopleBean base = null;
                                try {
                                    base = new Gson().fromJson(stringBaseBean, new TypeToken<TopicJoinPeopleBean>() {}.getType());
                                } catch (Exception e) {
                                }
                                if (base != null) {
                                    // Unlike the startup load, "200" here ends the refresh as
                                    // failed and opens login without finishing this activity.
                                    if (base.getResultCode().equals("200")) {
                                        refreshLayout.finishRefresh(false);
                                        refreshLayout.setEnableRefresh(true);
                                        startActivity(new Intent(TopicJoinListActivity.this, LoginByVerificationCodeActivity.class));
                                    }else if (base.getResultCode().equals("00")) {

                                        TopicJoinPeopleBean.DataBean.PageBean p = base.getData().getPage();
                                        if (p != null) {
                                            totalPage = p.getTotalPage();
                                            currentPage = p.getCurrentPage();
                                        }
                                        List<TopicJoinPeopleBean.DataBean.ListBean> dataBeans = base.getData().getList();
                                        // The old rows are cleared only when a non-empty page
                                        // arrives, so an empty page 1 leaves the previous rows on
                                        // screen.
                                        if (dataBeans != null && dataBeans.size() > 0) {
                                            joinList.clear();
                                            joinList.addAll(dataBeans);
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Reported as a success even when the list was empty.
                                        refreshLayout.finishRefresh(true);
                                        refreshLayout.setEnableRefresh(true);
                                    } else if (TextUtils.equals(base.getResultCode(), "100")) {
                                        ToastHelper.showToast(base.getResultMsg());
                                        refreshLayout.finishRefresh(false);
                                        refreshLayout.setEnableRefresh(true);
                                    }else{
                                        refreshLayout.finishRefresh(false);
                                        refreshLayout.setEnableRefresh(true);
                                    }

                                }else{
                                    refreshLayout.finishRefresh(false);
                                    refreshLayout.setEnableRefresh(true);
                                }
                            }
                        });
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {

                // The page is advanced before the check. For example, with currentPage 2 and
                // totalPage 2 it becomes 3, which is more than 2, so the footer closes and the
                // cursor goes back to 2 without a request.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMore();
                    currentPage--;
                } else {
                    // Load-more is disabled during the request so repeated pulls cannot fetch the
                    // same page twice; both callbacks turn it back on.
                    refreshLayout.setEnableLoadMore(false);
                    OkGo.<String>get(ApiUrls.getApiUrl("/appTopic/queryTopicWatchList"))
                            .tag(this)
                            .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                            .params("C_TOPIC", topicName, new boolean[0])
                            .params("currentPage", String.valueOf(currentPage), new boolean[0])
                            .params("showCount", pageSize, new boolean[0])
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // Rolling back lets the next pull retry the same page.
                                    currentPage--;
                                    refreshLayout.finishLoadMore(false);
                                    refreshLayout.setEnableLoadMore(true);
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    String stringBaseBean = response.body();
                                    TopicJoinPeopleBean base = null;
                                    try {
                                        base = new Gson().fromJson(stringBaseBean, new TypeToken<TopicJoinPeopleBean>() {}.getType());
                                    } catch (Exception e) {
                                    }
                                    if (base != null) {
                                        // The early return skips the shared finish at the end,
                                        // which has already been done here.
                                        if (base.getResultCode().equals("200")) {
                                            refreshLayout.finishLoadMore();
                                            refreshLayout.setEnableLoadMore(true);
                                            startActivity(new Intent(TopicJoinListActivity.this, LoginByVerificationCodeActivity.class));
                                            return;
                                        }
                                        if (TextUtils.equals(base.getResultCode(), "00")) {

                                            // Page info is not read here, so totalPage stays as
                                            // set by the last refresh or the startup load.
                                            List<TopicJoinPeopleBean.DataBean.ListBean> dataBeans = base.getData().getList();
                                            if (dataBeans != null) {
                                                joinList.addAll(dataBeans);
                                                adapter.notifyDataSetChanged();
                                            }

                                        } else if (TextUtils.equals(base.getResultCode(), "100")) {
                                            // Only "100" rolls the page back; other codes and
                                            // unparsable bodies keep the advanced cursor.
                                            currentPage--;
                                            ToastHelper.showToast(base.getResultMsg());
                                        }

                                    }
                                    // Runs for every outcome except "200", including an unparsable
                                    // body.
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.setEnableLoadMore(true);
                                }
                            });
                }
            }
        });
    }
    private void initView() {
        // The id comes from com.lxj.xpopup.R, so activity_my_follow must hold a RecyclerView with
        // that id.
        recyclerView = (RecyclerView) findViewById(com.lxj.xpopup.R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Needs recyclerView from initView and must run before loadJoinList, which writes into
     * joinList and the adapter.
     */
    public void initAdapter() {
        joinList = new ArrayList<>();
        adapter = new FollowUserAdapter(this, joinList);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(this);
    }

    public void initTitleBar() {
        HomeTitleBar homeTitleBar = (HomeTitleBar) findViewById(R.id.my_follow_title_bar);
        TitleBar.Builder titleBarStyleBuilder = TitleBar.newBuilder();
        titleBarStyleBuilder.withContext(this);
        titleBarStyleBuilder.withType(TitleBarType.NORMAL);
        titleBarStyleBuilder.withIconResId(R.drawable.p_title_bar_icon_back);
        // The back icon only finishes the activity.
        titleBarStyleBuilder.withLeftIcon1ClickListener(view -> finish());
        titleBarStyleBuilder.withTitle("参与名单");
        homeTitleBar.setCustomTitle(titleBarStyleBuilder.build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        initTitleBar();
        // Read before any request, because every list request sends it as C_TOPIC.
        topicName = this.getIntent().getStringExtra("topicName");
        initView();
        initAdapter();
        // The startup load does not touch the refresh layout, so wiring that layout afterwards is
        // enough.
        loadJoinList();
        initRefreshLayout();
    }

    //关注
    @Override
    public void onFollowClick(final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // The dialog title includes the row's nickname.
        dialogBuilder.setTitle("关注“" + joinList.get(position).getC_NICKNAME() + "”吗");
        dialogBuilder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on confirm. The position was captured at click time and is read again
                // when the response arrives, so it points at whatever row sits there then.
                OkGo.<String>get(ApiUrls.getApiUrl("/appRelation/save"))
                        .tag(this)
                        .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                        .params("C_FOLLOWEE_ID", joinList.get(position).getC_FOLLOWER_ID(), new boolean[0])
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                ToastHelper.showToast("获取数据失败");
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String stringBaseBean = response.body();
                                LoginOutBean base = null;
                                try {
                                    base = new Gson().fromJson(stringBaseBean, new TypeToken<LoginOutBean>() {

                                    }.getType());
                                } catch (Exception e) {
                                }
                                if (base != null) {
                                    // "200" opens login without returning; because "200" is
                                    // neither "00" nor "100", the final else also shows the
                                    // failure toast.
                                    if (base.getResultCode().equals("200"))
                                        startActivity(new Intent(TopicJoinListActivity.this, LoginByVerificationCodeActivity.class));
                                    if (base.getResultCode().equals("00")) {
                                        // On success only this row's state becomes "1" and only
                                        // this row is redrawn.
                                        joinList.get(position).setC_FOLLOW_STATE("1");
                                        adapter.notifyItemChanged(position);
                                    } else if (base.getResultCode().equals("100")) {
                                        ToastHelper.showToast(base.getResultMsg());
                                    } else {
                                        ToastHelper.showToast("关注失败");
                                    }
                                } else {
                                    ToastHelper.showToast("关注失败");
                                }

                            }
                        });
            }
        });
        // The cancel button does nothing beyond the dialog's own dismissal.
        dialogBuilder.setNegativeButton(com.valrelix.imagelib.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogBuilder.show();
    }
    //取消关注
    @Override
    public void onUnfollowClick(final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("取消关注“" + joinList.get(position).getC_NICKNAME() + "”吗");
        dialogBuilder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Mirrors follow, but calls the delete endpoint, parses the reply as
                // DeleteCommentBean and sets the state to "0".
                OkGo.<String>get(ApiUrls.getApiUrl("/appRelation/delete"))
                        .tag(this)
                        .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                        .params("C_FOLLOWEE_ID", joinList.get(position).getC_FOLLOWER_ID(), new boolean[0])
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                ToastHelper.showToast("获取数据失败");
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String stringBaseBean = response.body();
                                DeleteCommentBean base = null;
                                try {
                                    base = new Gson().fromJson(stringBaseBean, new TypeToken<DeleteCommentBean>() {

                                    }.getType());
                                } catch (Exception e) {
                                }
                                if (base != null) {
                                    // As with follow, "200" opens login and also shows the
                                    // unfollow failure toast.
                                    if (base.getResultCode().equals("200"))
                                        startActivity(new Intent(TopicJoinListActivity.this, LoginByVerificationCodeActivity.class));
                                    if (base.getResultCode().equals("00")) {
                                        joinList.get(position).setC_FOLLOW_STATE("0");
                                        adapter.notifyItemChanged(position);
                                    } else if (base.getResultCode().equals("100")) {
                                        ToastHelper.showToast(base.getResultMsg());
                                    } else {
                                        ToastHelper.showToast("取消关注失败");
                                    }
                                } else {
                                    ToastHelper.showToast("取消关注失败");
                                }

                            }
                        });
            }
        });
        dialogBuilder.setNegativeButton(com.valrelix.imagelib.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogBuilder.show();
    }
}
