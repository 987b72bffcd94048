/*
 * Shows the signed-in user's fans in a paged RecyclerView backed by fansList, fetched from the
 * fanslistPage endpoint with the session token. onCreate builds the title bar and views, attaches
 * FansAdapter to fansList, requests page one, then wires pull-to-refresh and load-more on the
 * SmartRefreshLayout. First-page loads replace the list contents, while load-more appends and
 * depends on the currentPage, totalPage and refreshTime left by the last first-page response.
 * Follow and unfollow taps come back from the adapter, are confirmed in a dialog, posted to the
 * server, and on success update that row's follow state in place.
 */
package com.valrelix.module.myfans;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.DeleteCommentBean;
import com.prirenix.app000004.bean.FansBean;
import com.prirenix.app000004.bean.LoginOutBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.LoadMoreFooter;
import com.valrelix.widget.listview.RefreshLoadMoreHeader;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reports follow and unfollow taps back here through the FansClickListener methods,
 * registered in initAdapter.
 */
public class MyFansActivity extends BaseActivity implements FansAdapter.FansClickListener {
    private RecyclerView recyclerView;
    /**
     * Shared by the adapter and all three list requests; first-page responses clear and refill it
     * and load-more appends to it, so the same instance must stay attached to the adapter.
     */
    private List<FansBean.DataBean.ListBean> fansList = new ArrayList<>();
    private FansAdapter adapter;
    /**
     * One-based index of the last page shown; load-more advances it before requesting and steps it
     * back when the request is refused or fails.
     */
    private int currentPage;
    /**
     * Page size for first-page requests; load-more sends its own literal "10", so changing this
     * field alone changes only first-page requests.
     */
    private String showCount = "10";
    /**
     * Set to 1 before each first-page request and then to the server's page count, so load-more is
     * blocked until a response reports more pages.
     */
    private int totalPage;
    /**
     * Taken from the last successful first-page response and sent unchanged with every load-more
     * request; it stays null until such a response arrives.
     */
    private String refreshTime;
    protected LinearLayout dataLoadingView;//加载提示
    protected LinearLayout emptyView;//空数据提示

    /**
     * Requests page one and replaces the list on success; used for the first load and as the retry
     * when the empty view is tapped.
     */
    private void loadFans() {
        // Resetting both to 1 before the request keeps load-more from running ahead while this
        // page is still in flight.
        currentPage = 1;
        totalPage = 1;
        OkGo.<String>get(ApiUrls.getApiUrl("/appRelation/fanslistPage")).tag(this).params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]).params("currentPage", String.valueOf(currentPage),
                new boolean[0]).params("showCount", showCount, new boolean[0]).execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ToastHelper.showToast("获取数据失败");
                // A network failure swaps the loading placeholder for the empty view, whose click
                // handler retries through this same method.
                dataLoadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String jsonString = response.body();
                FansBean bean = null;
                // A body that Gson cannot parse is swallowed here and leaves bean null, which
                // falls through to the empty view below.
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(jsonString, new com.google.gson.reflect.TypeToken<FansBean>() {
                    }.getType());
                } catch (Exception e) {
                }
                boolean isData = false;
                if (bean != null) {
                    if (bean.getResultCode().equals("200")) {
                        // Code "200" opens the verification-code login screen and closes this one;
                        // the visibility updates after the checks still run on the finishing
                        // activity.
                        MyFansActivity.this.startActivity(new Intent(MyFansActivity.this, LoginByVerificationCodeActivity.class));
                        finish();
                    }
                    if (bean.getResultCode().equals("00")) {
                        refreshTime = bean.getData().getRefreshTime();
                        FansBean.DataBean.PageBean pageBean = bean.getData().getPage();
                        // Without a page object, currentPage and totalPage keep the value 1 set
                        // before the request, so load-more stays blocked.
                        if (pageBean != null) {
                            totalPage = pageBean.getTotalPage();
                            currentPage = pageBean.getCurrentPage();
                        }
                        List<FansBean.DataBean.ListBean> list = bean.getData().getList();
                        // An empty or missing list leaves fansList untouched yet still shows the
                        // empty view, since isData stays false.
                        if (list != null && list.size() > 0) {
                            fansList.clear();
                            fansList.addAll(list);
                            adapter.notifyDataSetChanged();
                            isData = true;
                        }
                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                        ToastHelper.showToast(bean.getResultMsg());
                    }
                }
                // isData is true only when a "00" response carried at least one fan; every other
                // outcome, including a parse failure or code "100", hides the list.
                if (isData) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The loading placeholder is hidden after any successful HTTP response, whatever
                // its result code.
                dataLoadingView.setVisibility(View.GONE);
            }
        });
    }

    private void setupRefresh() {
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new RefreshLoadMoreHeader(this, refreshLayout));
        refreshLayout.setRefreshFooter(new LoadMoreFooter(this, refreshLayout));
        // Pull-to-refresh repeats the page-one request of loadFans, but must also stop the refresh
        // spinner, and on code "200" it opens login without closing this screen.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                totalPage = 1;
                OkGo.<String>get(ApiUrls.getApiUrl("/appRelation/fanslistPage")).tag(this).params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]).params("currentPage", String.valueOf(currentPage),
                        new boolean[0]).params("showCount", showCount, new boolean[0]).execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Stops the spinner on a network error; the list and empty view keep their
                        // current state.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String jsonString = response.body();
                        FansBean bean = null;
                        try {
                            Gson gson = new Gson();
                            bean = gson.fromJson(jsonString, new com.google.gson.reflect.TypeToken<FansBean>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                        boolean isData = false;

                        // Stopping the spinner before looking at the body means it ends for every
                        // response, parsed or not.
                        refreshLayout.finishRefresh();
                        if (bean != null) {
                            if (bean.getResultCode().equals("200")) {
                                refreshLayout.finishRefresh();
                                MyFansActivity.this.startActivity(new Intent(MyFansActivity.this, LoginByVerificationCodeActivity.class));
                                // Returning here skips the visibility updates below, so the list
                                // stays as it was behind the login screen.
                                return;
                            }
                            if (bean.getResultCode().equals("00")) {
                                refreshTime = bean.getData().getRefreshTime();
                                FansBean.DataBean.PageBean pageBean = bean.getData().getPage();
                                if (pageBean != null) {
                                    totalPage = pageBean.getTotalPage();
                                    currentPage = pageBean.getCurrentPage();
                                }
                                List<FansBean.DataBean.ListBean> list = bean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    fansList.clear();
                                    fansList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    isData = true;
                                }
                            } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                ToastHelper.showToast(bean.getResultMsg());
                            }
                        }
                        if (isData) {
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
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances first and checks afterwards: with currentPage 2 and totalPage 2 it
                // becomes 3, exceeds the total, is stepped back to 2 and the footer closes without
                // a request.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMore();
                    currentPage--;
                    return;
                }
                // Load-more stays off until the response arrives so a second scroll cannot send an
                // overlapping request for the same page; every response branch turns it back on.
                refreshLayout.setEnableLoadMore(false);
                OkGo.<String>get(ApiUrls.getApiUrl("/appRelation/fanslistPage"))
                        .tag(this)
                        .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                        .params("currentPage", String.valueOf(currentPage), new boolean[0])
                        .params("refreshTime", refreshTime, new boolean[0])
                        .params("showCount", "10", new boolean[0])
                        .execute(new com.lzy.okgo.callback.StringCallback() {
                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                                // Rolls back the page advanced before the request so the next
                                // scroll asks for the same page again.
                                currentPage--;
                                refreshLayout.finishLoadMore(false);
                                refreshLayout.setEnableLoadMore(true);
                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                String jsonString = response.body();
                                FansBean bean = null;
                                try {
                                    Gson gson = new Gson();
                                    bean = gson.fromJson(jsonString, new com.google.gson.reflect.TypeToken<FansBean>() {
                                    }.getType());
                                } catch (Exception e) {
                                }
                                if (bean != null) {
                                    // Code "200" re-enables load-more before opening login,
                                    // leaving the list and currentPage as they are.
                                    if (bean.getResultCode().equals("200")) {
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                        MyFansActivity.this.startActivity(new Intent(MyFansActivity.this, LoginByVerificationCodeActivity.class));
                                        return;
                                    }
                                    // This path never reads the page object, so totalPage from the
                                    // last first-page load still decides when paging stops.
                                    if (TextUtils.equals(bean.getResultCode(), "00")) {
                                        List<FansBean.DataBean.ListBean> list = bean.getData().getList();
                                        if (list != null) {
                                            // Rows are appended without checking for ones already
                                            // present.
                                            fansList.addAll(list);
                                            adapter.notifyDataSetChanged();
                                            refreshLayout.finishLoadMore();
                                            refreshLayout.setEnableLoadMore(true);
                                        } else {
                                            refreshLayout.finishLoadMore();
                                            refreshLayout.setEnableLoadMore(true);
                                        }

                                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                        ToastHelper.showToast(bean.getResultMsg());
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

    private void initView() {
        recyclerView = findViewById(com.lxj.xpopup.R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        dataLoadingView = findViewById(R.id.data_loading_include);
        emptyView = findViewById(R.id.list_empty_view_include);
        ImageView icon = emptyView.findViewById(R.id.empty_icon);
        icon.setImageResource(R.drawable.icon_empty_data);

        TextView content = emptyView.findViewById(R.id.empty_content);
        content.setText(com.valrelix.ui.R.string.empty_data);
        // The empty view's top margin is 40% of the real screen height minus the dp_120 dimension;
        // for a 2000 px tall screen where dp_120 is 360 px this gives 800 - 360 = 440 px.
        int top = (int) (ScreenUtils.getRealScreenHeight() * 0.40 - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_120));
        // The cast requires the empty view's parent to be a RelativeLayout; the new margins take
        // effect when the layout next runs.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.setMargins(0, top, 0, 0);

        // Tapping the empty view reruns loadFans, which is the retry path after a failed or empty
        // load.
        emptyView.setOnClickListener(view -> loadFans());
    }

    /**
     * Must run after initView because it attaches to recyclerView; the adapter holds fansList
     * itself, so later changes to that list only need notify calls.
     */
    public void initAdapter() {
        adapter = new FansAdapter(this, fansList);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(this);

    }

    /**
     * Builds a normal title bar whose back icon closes the activity and places it inside the
     * layout's HomeTitleBar.
     */
    public void initTitleBar() {

        HomeTitleBar homeTitleBar = (HomeTitleBar) findViewById(R.id.my_follow_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(view -> MyFansActivity.this.finish());
        builder.withTitle("我的粉丝");
        View titleBar = builder.build();
        homeTitleBar.setCustomTitle(titleBar);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates activity_my_follow, whose ids (my_follow_title_bar, refreshLayout and the two
        // include views) the init methods below look up.
        setContentView(R.layout.activity_my_follow);
        initTitleBar();
        initView();
        initAdapter();
        // Order matters: initView needs the content view, initAdapter needs recyclerView, and
        // loadFans's response handler needs the adapter and the placeholder views.
        loadFans();
        setupRefresh();
    }

    @Override
    public void onFollowClick(int position) {
        // Guards against a position from a list that has since shrunk, for example after a refresh
        // returned fewer rows.
        if (position >= fansList.size()) {
            ToastHelper.showToast("请刷新列表后重试");
            return;
        }
        // The row object is captured now so the request and the later update apply to this fan
        // even if the list changes while the dialog or request is pending.
        final FansBean.DataBean.ListBean fan = fansList.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("关注“" + fansList.get(position).getC_NICKNAME() + "”吗");
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //关注
                OkGo.<String>post(ApiUrls.getApiUrl("/appRelation/save")).tag(this).params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                        .params("C_FOLLOWEE_ID", fan.getC_FOLLOWER_ID(), new boolean[0]).execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("获取数据失败");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String jsonString = response.body();
                        LoginOutBean bean = null;
                        try {
                            Gson gson = new Gson();
                            bean = gson.fromJson(jsonString, new com.google.gson.reflect.TypeToken<LoginOutBean>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                        if (bean != null) {
                            // Unlike the list loads, code "200" here opens login and then also
                            // reaches the else branch below, so the failure toast shows too.
                            if (bean.getResultCode().equals("200")) {
                                MyFansActivity.this.startActivity(new Intent(MyFansActivity.this, LoginByVerificationCodeActivity.class));
                            }
                            if (bean.getResultCode().equals("00")) {
                                fan.setC_FOLLOW_STATE("1");
                                // Looks the row up again because a refresh may have replaced the
                                // list; if the fan is no longer in it, index is -1 and no row is
                                // redrawn.
                                int index = fansList.indexOf(fan);
                                if (index >= 0) {
                                    adapter.notifyItemChanged(index);
                                }
                            } else if (bean.getResultCode().equals("100")) {
                                ToastHelper.showToast(bean.getResultMsg());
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
        // Cancel only dismisses the dialog; no request is sent.
        builder.setNegativeButton(com.valrelix.imagelib.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    @Override
    public void onUnfollowClick(int position) {
        // Same stale-position guard as onFollowClick; this method mirrors it against the delete
        // endpoint, parsing the reply as DeleteCommentBean.
        if (position >= fansList.size()) {
            ToastHelper.showToast("请刷新列表后重试");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final FansBean.DataBean.ListBean fan = fansList.get(position);
        builder.setTitle("取消关注“" + fansList.get(position).getC_NICKNAME() + "”吗");
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //取消关注
                OkGo.<String>post(ApiUrls.getApiUrl("/appRelation/delete")).tag(this).params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                        .params("C_FOLLOWEE_ID", fan.getC_FOLLOWER_ID(), new boolean[0]).execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("获取数据失败");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String jsonString = response.body();
                        DeleteCommentBean bean = null;
                        try {
                            Gson gson = new Gson();
                            bean = gson.fromJson(jsonString, new com.google.gson.reflect.TypeToken<DeleteCommentBean>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                        if (bean != null) {
                            if (bean.getResultCode().equals("200")) {
                                MyFansActivity.this.startActivity(new Intent(MyFansActivity.this, LoginByVerificationCodeActivity.class));
                            }
                            if (bean.getResultCode().equals("00")) {
                                // Setting "0" marks the row as not followed, and notifyItemChanged
                                // makes the adapter redraw just that row.
                                fan.setC_FOLLOW_STATE("0");
                                int index = fansList.indexOf(fan);
                                if (index >= 0) {
                                    adapter.notifyItemChanged(index);
                                }
                            } else if (bean.getResultCode().equals("100")) {
                                ToastHelper.showToast(bean.getResultMsg());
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
        // Cancel only dismisses the dialog, leaving the follow state unchanged.
        builder.setNegativeButton(com.valrelix.imagelib.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }
}
