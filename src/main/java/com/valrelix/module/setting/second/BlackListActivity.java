/*
 * Shows the user's block list as a paged RecyclerView and lets the user remove or change an entry.
 * loadBlackList fetches page 1 on create, pull-to-refresh fetches page 1 again, and load-more
 * appends later pages, all through the same list endpoint with TOKEN, currentPage and showCount. A
 * row tap stores selectedPosition and opens a bottom popup. Its buttons either delete the entry
 * through deleteBlock or open PingbiSettingDialog, whose save goes to blockListener. dataList,
 * currentPage, totalPages and selectedPosition are shared across these callbacks, and a result
 * code of "200" in any parsed response opens the verification-code login screen.
 */
package com.valrelix.module.setting.second;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.BlackListBean;
import com.prirenix.app000004.bean.DeleteCommentBean;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.customview.CircleImageView;
import com.prirenix.app000004.popup.FullScreenPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.setting.second.blacklist.BlackListAdapter;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.PingbiSettingDialog;
import com.valrelix.widget.listview.LoadMoreFooter;
import com.valrelix.widget.listview.RefreshLoadMoreHeader;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements BlackListAdapter.OnItemClickListener, View.OnClickListener {
    private TextView emptyView;
    private RecyclerView recyclerView;
    private BlackListAdapter adapter;
    private PopupWindow popupWindow;
    private View popupView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView blockView;
    private TextView deleteView;
    private TextView cancelView;
    private FrameLayout popPicFrame;

    /**
     * The rows being shown. Page-1 loads and refreshes point it at the server's list, while
     * load-more appends to whatever list it holds at that moment.
     */
    private List<BlackListBean.DataBean.ListBean> dataList = new ArrayList<>();

    /**
     * A 1-based page cursor. Load-more advances it before the request and steps it back on network
     * failure, on an unparseable body, and on result codes other than "00" and "200".
     */
    private int currentPage;
    /**
     * The page count reported by the server. It is reset to 1 before every page-1 request and only
     * rises when a page object arrives.
     */
    private int totalPages;
    /**
     * Kept as a String because it is passed straight through as the showCount request parameter.
     */
    private String pageSize = "10";

    /**
     * The adapter position of the last tapped row. The popup, deleteBlock and blockListener read
     * it later as an index into dataList as it stands when they run.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initTitleBar();
        initView();
        loadBlackList();
        initRefresh();
    }

    @Override
    public void onItemClick(int position) {
        // initPopup has to run before showPopup, which does nothing while popupWindow is still
        // null.
        selectedPosition = position;
        initPopup();
        showPopup();
    }

    private void initView() {
        // The RecyclerView id is resolved through the popup library's R class, not the app's R
        // class.
        recyclerView = findViewById(com.lxj.xpopup.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.black_list_textview);
    }

    /**
     * Builds a new adapter over the current dataList reference on each call, so it must run after
     * dataList has been reassigned. It also hides the empty-state text, which only the empty-list
     * branches show again.
     */
    public void setupAdapter() {
        emptyView.setVisibility(View.GONE);
        adapter = new BlackListAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(this);
    }

    public void initTitleBar() {
        HomeTitleBar homeTitleBar = findViewById(R.id.black_list_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(view -> {
            finish();
        });
        builder.withTitle("黑名单管理");
        homeTitleBar.setCustomTitle(builder.build());
    }

    private void loadBlackList() {
        // Starts from a new list and restarts paging at page 1, with a page count of 1 until the
        // server reports otherwise.
        dataList = new ArrayList<>();
        currentPage = 1;
        totalPages = 1;
        OkGo.<String>get(ApiUrls.getApiUrl("/appUserNotSee/list"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("currentPage", String.valueOf(currentPage))
                .params("showCount", pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("获取数据失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String JSON = response.body();
                        BlackListBean bean = null;
                        try {
                            Gson gson = new Gson();
                            bean = gson.fromJson(JSON, new TypeToken<BlackListBean>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                        if (bean != null) {
                            // A "200" opens the verification-code login and closes this screen.
                            // The checks below still run on the same bean.
                            if (bean.getResultCode().equals("200")) {
                                startActivity(new Intent(BlackListActivity.this, LoginByVerificationCodeActivity.class));
                                finish();
                            }
                            // Only "00" carries list data. "100" shows the server's message, and
                            // any other code is dropped without a toast.
                            if (TextUtils.equals(bean.getResultCode(), "00")) {
                                BlackListBean.DataBean.PageBean pageBean = bean.getData().getPage();
                                if (pageBean != null) {
                                    // Without a page object totalPages stays 1.
                                    totalPages = pageBean.getTotalPage();
                                }
                                dataList.clear();
                                // dataList now points at the server's list. A null or empty list
                                // shows the empty-state text and attaches no adapter.
                                dataList = bean.getData().getList();
                                if (dataList != null) {
                                    if (dataList.size() > 0) {
                                        setupAdapter();
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                ToastHelper.showToast(bean.getResultMsg());
                            }

                        }
                    }
                });
    }

    private void initPopup() {
        // The popup and its child views are built only on the first tap and reused afterward.
        // showPopup fills in the per-row name and avatar each time the popup is shown.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.popview_black_list_bottom, null, false);
            popupWindow = new FullScreenPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            nameView = popupView.findViewById(R.id.black_list_name);
            avatarView = popupView.findViewById(R.id.user_head);
            blockView = popupView.findViewById(R.id.set_pingbi_tv);
            deleteView = popupView.findViewById(R.id.delete_pingbi_tv);
            cancelView = popupView.findViewById(R.id.cancel_tv);
            popPicFrame = popupView.findViewById(R.id.pop_set_pic_fm);
            // The popup fills the screen, so this frame behind the sheet catches taps outside it
            // and closes the popup.
            popPicFrame.setOnClickListener(this);
            blockView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Every branch dismisses the popup first. The backdrop frame and the cancel button do
        // nothing more.
        switch (v.getId()) {
            case R.id.pop_set_pic_fm:
                dismissPopup();
                break;
            case R.id.set_pingbi_tv:
                dismissPopup();
                // A new dialog is made for each tap. The row's C_NUID is set before build(), and
                // saves come back through blockListener, which reads selectedPosition again.
                final PingbiSettingDialog dialog = new PingbiSettingDialog(this);
                dialog.setNuid(dataList.get(selectedPosition).getC_NUID());
                dialog.build();
                dialog.setSaveListener(blockListener);
                dialog.show();
                break;
            case R.id.delete_pingbi_tv:
                dismissPopup();
                deleteBlock();
                break;
            case R.id.cancel_tv:
                dismissPopup();
                break;
        }
    }

    private void deleteBlock() {
        // Posts the selected row's C_NUID to the delete endpoint. On "00" the row is removed
        // through the adapter, and the empty text appears once dataList reports no items.
        OkGo.<String>post(ApiUrls.getApiUrl("/appUserNotSee/delete"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_NUID", dataList.get(selectedPosition).getC_NUID())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("获取数据失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String JSON = null;
                        try {
                            JSON = response.body();
                            DeleteCommentBean bean = null;
                            try {
                                Gson gson = new Gson();
                                bean = gson.fromJson(JSON, new TypeToken<DeleteCommentBean>() {
                                }.getType());
                            } catch (Exception e) {
                            }
                            // An unparseable body is reported as a failed unblock, and nothing
                            // else runs.
                            if (bean == null) {
                                ToastHelper.showToast("取消屏蔽失败");
                                return;
                            }
                            // Unlike loadBlackList, a "200" here opens login without finishing
                            // this screen. It then falls through to the final else branch and also
                            // shows the failure toast.
                            if (bean.getResultCode().equals("200")) {
                                startActivity(new Intent(BlackListActivity.this, LoginByVerificationCodeActivity.class));
                            }
                            if (bean.getResultCode().equals("00")) {
                                // Emptiness is read from dataList after the adapter's removeItem
                                // has run.
                                adapter.removeItem(selectedPosition);
                                try {
                                    if (dataList.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                }
                            } else if (bean.getResultCode().equals("100")) {
                                ToastHelper.showToast(bean.getResultMsg());
                            } else {
                                ToastHelper.showToast("取消屏蔽失败");
                            }
                        } catch (Exception e) {
                            // Any exception thrown while handling the response becomes a toast of
                            // its message.
                            ToastHelper.showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Installs the custom header and footer on the SmartRefreshLayout. Pull-to-refresh fetches
     * page 1 again and replaces the list, and load-more fetches the next page and appends it.
     */
    private void initRefresh() {
        final SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        RefreshLoadMoreHeader header = new RefreshLoadMoreHeader(getApplicationContext(), refreshLayout);
        LoadMoreFooter footer = new LoadMoreFooter(getApplicationContext(), refreshLayout);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                // This refreshLayout.setEnableRefresh(false) is paired with setEnableRefresh(true) in every outcome below:
                // success, server code, parse failure and network failure.
                refreshLayout.setEnableRefresh(false);
                // Paging is reset before the request, so a later load-more starts again from page
                // 2.
                currentPage = 1;
                totalPages = 1;
                OkGo.<String>get(ApiUrls.getApiUrl("/appUserNotSee/list"))
                        .tag(this)
                        .params("TOKEN", RuntimeData.getInstance().getToken())
                        .params("currentPage", String.valueOf(currentPage))
                        .params("showCount", pageSize)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                refreshLayout.finishRefresh(false);
                                refreshLayout.setEnableRefresh(true);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String JSON = response.body();
                                BlackListBean bean = null;
                                try {
                                    Gson gson = new Gson();
                                    bean = gson.fromJson(JSON, new TypeToken<BlackListBean>() {
                                    }.getType());
                                } catch (Exception e) {
                                }
                                if (bean != null) {
                                    if (bean.getResultCode().equals("200")) {
                                        refreshLayout.finishRefresh(false);
                                        refreshLayout.setEnableRefresh(true);
                                        startActivity(new Intent(BlackListActivity.this, LoginByVerificationCodeActivity.class));
                                        return;
                                    }
                                    if (bean.getResultCode().equals("00")) {
                                        BlackListBean.DataBean.PageBean pageBean = bean.getData().getPage();
                                        if (pageBean != null) {
                                            totalPages = pageBean.getTotalPage();
                                        }
                                        // The list in use is cleared, and the adapter built
                                        // earlier is notified, before dataList is pointed at the
                                        // new page.
                                        if (dataList != null) {
                                            dataList.clear();
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                        dataList = bean.getData().getList();
                                        if (dataList != null) {
                                            if (dataList.size() > 0) {
                                                setupAdapter();
                                            } else {
                                                emptyView.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                        // Only a successful refresh passes true to finishRefresh(). Every
                                        // other path passes false.
                                        refreshLayout.finishRefresh(true);
                                        refreshLayout.setEnableRefresh(true);
                                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                        ToastHelper.showToast(bean.getResultMsg());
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

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout1) {
                // Worked case: with totalPages 3 and currentPage 3, the increment gives 4, which
                // exceeds 3. The footer is closed, currentPage goes back to 3, and no request is
                // sent.
                currentPage += 1;
                if (currentPage > totalPages) {
                    refreshLayout.finishLoadMore();
                    currentPage -= 1;
                    return;
                }
                // setEnableLoadMore(false) is paired with setEnableLoadMore(true) on network failure, on an unparseable body, and
                // on every result code.
                refreshLayout.setEnableLoadMore(false);
                OkGo.<String>get(ApiUrls.getApiUrl("/appUserNotSee/list"))
                        .tag(this)
                        .params("TOKEN", RuntimeData.getInstance().getToken())
                        .params("currentPage", String.valueOf(currentPage))
                        .params("showCount", pageSize)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                currentPage -= 1;
                                refreshLayout.finishLoadMore(false);
                                refreshLayout.setEnableLoadMore(true);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String JSON = response.body();
                                BlackListBean bean = null;
                                try {
                                    Gson gson = new Gson();
                                    bean = gson.fromJson(JSON, new TypeToken<BlackListBean>() {
                                    }.getType());
                                } catch (Exception e) {
                                }
                                if (bean != null) {
                                    // A "200" closes the footer and opens login but leaves
                                    // currentPage advanced, unlike the failure branches below.
                                    if (bean.getResultCode().equals("200")) {
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                        startActivity(new Intent(BlackListActivity.this, LoginByVerificationCodeActivity.class));
                                        return;
                                    }
                                    if (TextUtils.equals(bean.getResultCode(), "00")) {
                                        // A "00" keeps currentPage advanced even when the list is
                                        // null. Non-null items are appended to dataList and the
                                        // whole adapter is redrawn.
                                        List<BlackListBean.DataBean.ListBean> list = bean.getData().getList();
                                        if (list != null) {
                                            dataList.addAll(list);
                                            adapter.notifyDataSetChanged();
                                            refreshLayout.finishLoadMore();
                                            refreshLayout.setEnableLoadMore(true);
                                        } else {
                                            refreshLayout.finishLoadMore();
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                        ToastHelper.showToast(bean.getResultMsg());
                                        currentPage -= 1;
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        currentPage -= 1;
                                        refreshLayout.finishLoadMore(false);
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                } else {
                                    currentPage -= 1;
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.setEnableLoadMore(true);
                                }
                            }
                        });

            }
        });
    }

    private void showPopup() {
        // A popup that is already showing is left as it is. emptyView only supplies the window
        // token that showAtLocation needs.
        if (popupWindow != null && !popupWindow.isShowing()) {
            nameView.setText(dataList.get(selectedPosition).getC_NICKNAME());
            Glide.with(this).load(dataList.get(selectedPosition).getC_IMG()).into(avatarView);
            popupWindow.showAtLocation(emptyView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Receives the two states chosen in PingbiSettingDialog and posts them with the selected row's
     * C_NUID. The network error path shows nothing to the user.
     */
    private PingbiSettingDialog.PingbiSaveListener blockListener = new PingbiSettingDialog.PingbiSaveListener() {

        @Override
        public void onSave(final String cState, final String reverseState, boolean addNotice) {
            OkGo.<String>post(ApiUrls.getApiUrl("/appUserNotSee/save"))
                    .tag(this)
                    .params("TOKEN", RuntimeData.getInstance().getToken())
                    .params("C_NUID", dataList.get(selectedPosition).getC_NUID())
                    .params("C_STATE", cState)
                    .params("C_REVERSE_STATE", reverseState)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String JSON = response.body();
                            LoginOutBean bean = null;
                            try {
                                Gson gson = new Gson();
                                bean = gson.fromJson(JSON, new TypeToken<LoginOutBean>() {
                                }.getType());
                            } catch (Exception e) {
                            }
                            if (bean != null) {
                                if (bean.getResultCode().equals("200")) {
                                    startActivity(new Intent(BlackListActivity.this, LoginByVerificationCodeActivity.class));
                                    return;
                                }
                                if (bean.getResultCode().equals("00")) {
                                    // When both states are "0", the row is removed from the list.
                                    // Any other pair, for example cState "1" with reverseState
                                    // "0", is written into the row and only that row is redrawn.
                                    if (TextUtils.equals(cState, "0") && TextUtils.equals(reverseState, "0")) {
                                        adapter.removeItem(selectedPosition);
                                        try {
                                            if (dataList.size() == 0) {
                                                emptyView.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        dataList.get(selectedPosition).setC_STATE(cState);
                                        dataList.get(selectedPosition).setC_REVERSE_STATE(reverseState);
                                        adapter.notifyItemChanged(selectedPosition);
                                    }
                                    // The server's message is toasted on "00" and on every other
                                    // code except "200". An unparseable body shows nothing.
                                    ToastHelper.showToast(bean.getResultMsg());
                                } else {
                                    ToastHelper.showToast(bean.getResultMsg());
                                }
                            }
                        }
                    });
        }
    };
}
