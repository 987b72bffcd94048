/*
 * Shows the user's system notifications in a paged RecyclerView inside a SmartRefreshLayout, and
 * swaps in an empty view when there is nothing to show. Three paths call the same list endpoint
 * with the token, currentPage and a showCount of 10: the first load (rerun by tapping the empty
 * view), pull-to-refresh restarting at page 1, and load-more walking forward to totalPages. The
 * three paths share the notifications, currentPage and totalPages fields. refreshAdapter builds an
 * adapter over the current list object, and load-more appends into that same object. A result code
 * of "00" is success, "100" shows the server message, and "200" opens verification-code login.
 */
package com.valrelix.module.mymessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.NotificationBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.ReadTypeEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.mymessage.adapter.NotificationAdapter;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private NotificationAdapter notificationAdapter;
    /**
     * Each page-1 success replaces this field with the list from the response. Load-more then
     * appends into that object, which is the one the adapter was built on.
     */
    private List<NotificationBean.DataBean.ListBean> notifications = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;

    /**
     * Sent as the showCount parameter, so each page holds up to 10 items.
     */
    private String pageSize = "10";
    /**
     * totalPages comes from the page info of each page-1 response and stays 1 when that info is
     * missing. currentPage is the last page loaded, and load-more keeps it no greater than
     * totalPages.
     */
    private int totalPages;
    private int currentPage;

    /**
     * Resets paging to page 1 before the request. On a network error it shows a toast and the
     * empty view; an unparseable body also ends in the empty view.
     */
    private void loadNotifications() {
        notifications = new ArrayList<>();
        currentPage = 1;
        totalPages = 1;

        Request request = OkGo.get(ApiUrls.getApiUrl("/appSystemMessage/userMessageList"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        request.params("currentPage", String.valueOf(currentPage), new boolean[0]);
        request.params("showCount", pageSize, new boolean[0]);

        ((com.lzy.okgo.request.GetRequest) request).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast("获取数据失败");
                showEmpty();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String bodyStr = response.body();
                    NotificationBean bean = null;
                    try {
                        Gson parser = new Gson();
                        bean = parser.fromJson(bodyStr, new com.google.gson.reflect.TypeToken<NotificationBean>() {
                        }.getType());
                    } catch (Exception e) {
                        showEmpty();
                    }

                    if (bean != null) {
                        // Code "200" sends the user to verification-code login and closes this
                        // screen.
                        if (bean.getResultCode().equals("200")) {
                            startActivity(new Intent(NotificationActivity.this, LoginByVerificationCodeActivity.class));
                            finish();
                        }

                        if (TextUtils.equals(bean.getResultCode(), "00")) {
                            NotificationBean.DataBean dataBean = bean.getData();
                            NotificationBean.DataBean.PageBean page = dataBean.getPage();
                            // Without page info, totalPages stays 1, so load-more never asks for a
                            // second page.
                            if (null != page) {
                                totalPages = page.getTotalPage();
                            }
                            // The old list is cleared before the field switches to the new one. A
                            // null or empty list ends in the empty view instead of the adapter.
                            notifications.clear();
                            notifications = bean.getData().getList();
                            if (null != notifications && notifications.size() > 0) {
                                // The refresh layout is made visible before the adapter is
                                // attached, since the empty state hides it.
                                showList();
                                refreshAdapter();
                            } else {
                                showEmpty();
                            }
                        } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                            ToastHelper.showToast(bean.getResultMsg());
                        }
                    }
                } catch (Exception e) {
                    showEmpty();
                }
            }
        });
    }

    /**
     * Pull-to-refresh and load-more each disable their own gesture while a request is in flight.
     * Each disable is undone on success, on error and on failure, so the two gestures cannot run
     * overlapping requests of the same kind.
     */
    private void initRefresh() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Every callback branch below calls finishRefresh and re-enables refresh, so the
                // header never stays stuck.
                NotificationActivity.this.refreshLayout.setEnableRefresh(false);
                // Restarts at page 1. Unlike the first load, an empty page shows no empty view,
                // and refreshAdapter runs whenever a list came back.
                currentPage = 1;
                totalPages = 1;

                Request request = OkGo.get(ApiUrls.getApiUrl("/appSystemMessage/userMessageList"));
                request.tag(this);
                request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
                request.params("currentPage", String.valueOf(currentPage), new boolean[0]);
                request.params("showCount", pageSize, new boolean[0]);

                ((com.lzy.okgo.request.GetRequest) request).execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NotificationActivity.this.refreshLayout.finishRefresh(false);
                        NotificationActivity.this.refreshLayout.setEnableRefresh(true);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String bodyStr = response.body();
                            Gson parser = new Gson();
                            NotificationBean bean = parser.fromJson(bodyStr, new com.google.gson.reflect.TypeToken<NotificationBean>() {
                            }.getType());

                            if (null != bean) {
                                // Unlike the first load, this path returns here after restoring
                                // the header and does not close the activity.
                                if (bean.getResultCode().equals("200")) {
                                    NotificationActivity.this.refreshLayout.finishRefresh(false);
                                    NotificationActivity.this.refreshLayout.setEnableRefresh(true);
                                    startActivity(new Intent(NotificationActivity.this, LoginByVerificationCodeActivity.class));
                                    return;
                                }

                                if (bean.getResultCode().equals("00")) {
                                    NotificationBean.DataBean.PageBean page = bean.getData().getPage();
                                    if (null != page) {
                                        totalPages = page.getTotalPage();
                                    }
                                    notifications.clear();
                                    notifications = bean.getData().getList();
                                    // With a null list, the existing adapter keeps the list that
                                    // was just cleared. Notifying it therefore empties the view.
                                    if (null != notifications) {
                                        refreshAdapter();
                                    } else if (null != notificationAdapter) {
                                        notificationAdapter.notifyDataSetChanged();
                                    }
                                    NotificationActivity.this.refreshLayout.finishRefresh(true);
                                    NotificationActivity.this.refreshLayout.setEnableRefresh(true);
                                } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                    ToastHelper.showToast(bean.getResultMsg());
                                    NotificationActivity.this.refreshLayout.finishRefresh(false);
                                    NotificationActivity.this.refreshLayout.setEnableRefresh(true);
                                } else {
                                    NotificationActivity.this.refreshLayout.finishRefresh(false);
                                    NotificationActivity.this.refreshLayout.setEnableRefresh(true);
                                }
                            } else {
                                NotificationActivity.this.refreshLayout.finishRefresh(false);
                                NotificationActivity.this.refreshLayout.setEnableRefresh(true);
                            }
                        } catch (Exception e) {
                            NotificationActivity.this.refreshLayout.finishRefresh(false);
                            NotificationActivity.this.refreshLayout.setEnableRefresh(true);
                        }
                    }
                });
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced first and stepped back when it runs past the end. For
                // example, with totalPages 3, page 3 becomes 4, no request is sent, and the page
                // returns to 3. Page 2 becomes 3, and page 3 is requested.
                currentPage++;
                if (currentPage > totalPages) {
                    NotificationActivity.this.refreshLayout.finishLoadMore();
                    currentPage--;
                } else {
                    // Load-more stays disabled until one of the callbacks below re-enables it,
                    // which stops a second fetch of the same page.
                    NotificationActivity.this.refreshLayout.setEnableLoadMore(false);

                    Request request = OkGo.get(ApiUrls.getApiUrl("/appSystemMessage/userMessageList"));
                    request.tag(this);
                    request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
                    request.params("currentPage", String.valueOf(currentPage), new boolean[0]);
                    request.params("showCount", pageSize, new boolean[0]);

                    ((com.lzy.okgo.request.GetRequest) request).execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // The step back means the next pull retries the same page.
                            currentPage--;
                            NotificationActivity.this.refreshLayout.finishLoadMore(false);
                            NotificationActivity.this.refreshLayout.setEnableLoadMore(true);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                String bodyStr = response.body();
                                Gson parser = new Gson();
                                NotificationBean bean = parser.fromJson(bodyStr, new com.google.gson.reflect.TypeToken<NotificationBean>() {
                                }.getType());

                                if (null != bean) {
                                    if (bean.getResultCode().equals("200")) {
                                        NotificationActivity.this.refreshLayout.finishLoadMore();
                                        NotificationActivity.this.refreshLayout.setEnableLoadMore(true);
                                        startActivity(new Intent(NotificationActivity.this, LoginByVerificationCodeActivity.class));
                                        return;
                                    }

                                    if (TextUtils.equals(bean.getResultCode(), "00")) {
                                        List<NotificationBean.DataBean.ListBean> moreNotifications = bean.getData().getList();
                                        if (null != moreNotifications) {
                                            notifications.addAll(moreNotifications);
                                            // New items are inserted at the old size. For example,
                                            // with 10 items shown and 10 more arriving, the call
                                            // is notifyItemRangeInserted(10, 10).
                                            notificationAdapter.notifyItemRangeInserted(notifications.size() - moreNotifications.size(), moreNotifications.size());
                                            NotificationActivity.this.refreshLayout.finishLoadMore();
                                            NotificationActivity.this.refreshLayout.setEnableLoadMore(true);
                                        } else {
                                            NotificationActivity.this.refreshLayout.finishLoadMore();
                                            NotificationActivity.this.refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                        ToastHelper.showToast(bean.getResultMsg());
                                        NotificationActivity.this.refreshLayout.finishLoadMore();
                                        NotificationActivity.this.refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        NotificationActivity.this.refreshLayout.finishLoadMore();
                                        NotificationActivity.this.refreshLayout.setEnableLoadMore(true);
                                    }
                                } else {
                                    NotificationActivity.this.refreshLayout.finishLoadMore();
                                    NotificationActivity.this.refreshLayout.setEnableLoadMore(true);
                                }

                            } catch (Exception e) {
                                NotificationActivity.this.refreshLayout.finishLoadMore(false);
                                NotificationActivity.this.refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The list and the empty view are shown one at a time. Hiding the refresh layout in the empty
     * state also removes pull-to-refresh until a load succeeds.
     */
    private void showList() {
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    private void initView() {
        emptyView = findViewById(com.valrelix.ui.R.id.empty_view);
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(com.valrelix.ui.R.drawable.icon_empty_message);
        TextView emptyText = emptyView.findViewById(R.id.empty_content);
        emptyText.setText(com.valrelix.ui.R.string.empty_message);
        // Tapping the empty view reruns the first-load path, and the list only comes back if that
        // load returns items.
        emptyView.setOnClickListener(v -> loadNotifications());
        int realHeight = ScreenUtils.getRealScreenHeight();
        // The empty view is placed at 40% of the real screen height, minus the dp_120 dimension.
        // For example, a 2000 px screen with dp_120 resolving to 360 px gives 800 − 360 = 440 px.
        int topMargin = (int) (realHeight * 0.4 - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_120));
        // The cast requires the empty view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);

        // The RecyclerView is found by an id constant from com.lxj.xpopup.R, so the layout must
        // use that same id.
        recyclerView = (RecyclerView) findViewById(com.lxj.xpopup.R.id.recyclerView);
        // 创建线性布局管理器
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        // 设置垂直方向
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        // 绑定布局管理器
        recyclerView.setLayoutManager(layoutmanager);
    }

    /**
     * A new adapter is built over whatever list object the field holds right now. Load-more relies
     * on this, because it inserts into that same object.
     */
    public void refreshAdapter() {
        notificationAdapter = new NotificationAdapter(this, notifications);
        recyclerView.setAdapter(notificationAdapter);
    }

    @Override
    public void finish() {
        // Posted before super.finish, so subscribers hear type 2 when this screen closes,
        // including through the title-bar back icon.
        EventBus.getDefault().post(new ReadTypeEvent(2/*系统消息*/));
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        this.setTitleBar("系统消息");
        // initView must come first, because the load callbacks use emptyView and recyclerView.
        // Those callbacks also use refreshLayout, which initRefresh assigns; they run later, after
        // the request completes.
        initView();
        loadNotifications();
        initRefresh();
    }

    /**
     * The back icon calls this activity's finish, so it posts the read event. The view with id
     * notification_title_bar must be a HomeTitleBar for the cast to succeed.
     */
    public void setTitleBar(String titleStr) {
        final AbstractTitleBar titleBar = (HomeTitleBar) findViewById(R.id.notification_title_bar);
        final TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(view -> {
            NotificationActivity.this.finish();
        });
        builder.withTitle(titleStr);
        final View customTitleBar = builder.build();
        titleBar.setCustomTitle(customTitleBar);
    }
}
