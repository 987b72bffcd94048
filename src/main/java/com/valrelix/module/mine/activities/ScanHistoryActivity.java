/*
 * Shows the reading history of the user identified by the stored token as a paged list with a
 * floating day header, and lets the user delete one entry or clear them all. onCreate builds the
 * title bar and views, then loadFirstPage requests page 1 with ten rows per page. Later pages come
 * from loadNextPage when XRecyclerView asks for more. Every page's nested READHISTORYLIST entries
 * are flattened into dataList, the same list object the adapter renders, so removing or clearing
 * on either side changes both. The scroll listener reads the tags and content descriptions that
 * ScanHistoryAdapter sets on each row to move and relabel the floating header.
 */
package com.valrelix.module.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.DeleteCommentBean;
import com.prirenix.app000004.bean.ScanHistoryBean;
import com.prirenix.app000004.customview.SwipeItemLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.CustomContentDialog;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's OnItemActionListener, so row taps and delete-button taps arrive here with
 * the row position the adapter bound.
 */
public class ScanHistoryActivity extends BaseActivity implements ScanHistoryAdapter.OnItemActionListener {
    private XRecyclerView recyclerView;

    ScanHistoryAdapter adapter;

    LinearLayout emptyView;

    /**
     * 1-based page index last requested; loadFirstPage resets it to 1 and loadNextPage increments
     * it before checking it against totalPages.
     */
    private int currentPage = 1;
    /**
     * Upper bound for paging until a successful response replaces it with the server's total page
     * count.
     */
    private int totalPages = 3;

    LinearLayout headerLayout;
    /**
     * Flattened rows from all loaded pages, created in initView; the adapter keeps this same
     * reference rather than a copy.
     */
    private List<ScanHistoryBean.DataBean.ListBean.READHISTORYLISTBean> dataList;

    /**
     * Created lazily on first use and then reused, so its listeners are attached only once.
     */
    private CustomContentDialog deleteDialog;

    private void showClearDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CustomContentDialog(this, "确认清空浏览记录");
            deleteDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal happens in clearAllHistory's success callback, so the dialog stays
                    // open while the request runs and also after a network error.
                    clearAllHistory();
                }
            });
        }

        deleteDialog.show();
    }

    /**
     * Posts the deleteAll request. Only a parsed response with result code 00 empties the list and
     * shows the empty view. Code 100 also shows the server message. Any other code, or a body that
     * fails to parse, shows the failure tip.
     */
    private void clearAllHistory() {
        OkGo.<String>post(ApiUrls.getApiUrl("/appArticleReadHistory/deleteAll"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {  // 网络连接不成功时回调
                        super.onError(response);

                        ToastHelper.showToast("网络错误");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String result = response.body();
                        DeleteCommentBean commentBean;
                        try {
                            // A parse exception becomes null, so the failure branch below handles
                            // it instead of the exception escaping the callback.
                            commentBean = new Gson().fromJson(result, new com.google.gson.reflect.TypeToken<DeleteCommentBean>() {}.getType());
                        } catch (Exception e) {
                            commentBean = null;
                        }

                        deleteDialog.dismiss();

                        if (commentBean != null) {
                            if (commentBean.getResultCode().equals("00")) {
                                progressDialog.setTip("删除成功", 2);
                                progressDialog.show();

                                // Without this the floating header would keep showing the last
                                // date over an empty list.
                                headerLayout.setVisibility(View.GONE);
                                // Clearing dataList also empties the adapter's items, since both
                                // refer to the same list.
                                dataList.clear();
                                // the adapter is only created once a non-empty page was loaded
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                emptyView.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(commentBean.getResultCode(), "100")) {
                                ToastHelper.showToast(commentBean.getResultMsg());
                                progressDialog.setTip("删除失败", 3);
                                progressDialog.show();
                            } else {
                                progressDialog.setTip("删除失败", 3);
                                progressDialog.show();
                            }
                        } else {
                            progressDialog.setTip("删除失败", 3);
                            progressDialog.show();
                        }
                    }
                });
    }


    /**
     * Requests page 1. On result code 00 it appends every returned row to dataList and binds a
     * fresh adapter, or shows the empty view for an empty page. Code 200 opens the
     * verification-code login screen and finishes this activity, and code 100 shows the server
     * message.
     */
    private void loadFirstPage() {
        currentPage = 1;
        showErrorTip("加载中...");

        OkGo.<String>get(ApiUrls.getApiUrl("/appArticleReadHistory/listReadHistory"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("showCount", String.valueOf(10))
                .params("currentPage", String.valueOf(currentPage))
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {  // 网络连接不成功时回调
                        super.onError(response);

                        // On a network failure only the tip is dismissed; neither the list nor the
                        // empty view changes.
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String result = response.body();
                        ScanHistoryBean historyBean;
                        try {
                            historyBean = new Gson().fromJson(result, new com.google.gson.reflect.TypeToken<ScanHistoryBean>() {}.getType());
                        } catch (Exception e) {
                            // Dismissed here because a null result skips the dismissDialog call
                            // further down.
                            dismissDialog();
                            historyBean = null;
                        }

                        if (historyBean != null) {
                            if (historyBean.getResultCode().equals("00")) {
                                // Replaces the default of 3, so loadNextPage stops at the server's
                                // last page.
                                totalPages = historyBean.getData().getPage().getTotalPage();
                                List<ScanHistoryBean.DataBean.ListBean> list = historyBean.getData().getList();
                                // A null list leaves both the header and the empty view hidden.
                                if (list != null) {
                                    if (list.size() > 0) {
                                        headerLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < list.size(); i++) {
                                            ScanHistoryBean.DataBean.ListBean listBean = list.get(i);
                                            // Each page entry wraps its own READHISTORYLIST; null
                                            // entries and null inner lists are skipped.
                                            if (listBean != null && listBean.getREADHISTORYLIST() != null) {
                                                dataList.addAll(listBean.getREADHISTORYLIST());
                                            }
                                        }
                                        // Binding after the loop lets the new adapter see every
                                        // row of the page at once.
                                        bindAdapter(dataList);
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (historyBean.getResultCode().equals("200")) {
                                startActivity(new Intent(ScanHistoryActivity.this, LoginByVerificationCodeActivity.class));
                                finish();
                            } else if (TextUtils.equals(historyBean.getResultCode(), "100")) {
                                ToastHelper.showToast(historyBean.getResultMsg());
                            }

                            // Runs for every parsed result code, including after finish() in the
                            // 200 case.
                            dismissDialog();
                        }
                    }
                });
    }


    /**
     * Only load-more is wired. Pull-to-refresh is off, which is why onRefresh is empty, and each
     * load-more request goes to loadNextPage.
     */
    private void setupRefresh() {
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(-1);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    /**
     * Keeps the layout's floating header in step with the list: its text follows the row at the
     * top, and it is pushed up as the next day's first row reaches it.
     */
    private void setupScrollListener() {
        final TextView headerView = (TextView) findViewById(R.id.scan_history_header_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // The row 5 px below the list top supplies the label, because the adapter stores
                // each row's weekday-and-date string in its content description.
                View previewTitle = rv.findChildViewUnder(headerLayout.getMeasuredWidth() / 2, 5);
                if (previewTitle != null && previewTitle.getContentDescription() != null) {
                    headerView.setText(previewTitle.getContentDescription());
                }

                // The row just under the header's bottom edge decides the offset. Tag 2 marks a
                // row that starts a new day and tag 3 a row that continues the previous day. Tag
                // 1, the first row, leaves the offset unchanged.
                View childView = rv.findChildViewUnder(headerLayout.getMeasuredWidth() / 2, headerLayout.getMeasuredHeight() + 1);
                if (childView != null && childView.getTag() != null) {
                    int t = (Integer) childView.getTag();
                    // Example: with a 60 px header and a tag-2 row whose top is at 40 px, dealtY
                    // is -20, so the header slides up 20 px. Once that row's top reaches 0 or
                    // less, the offset resets to 0.
                    int dealtY = childView.getTop() - headerLayout.getMeasuredHeight();
                    if (t == 2) {
                        if (childView.getTop() > 0) {
                            headerLayout.setTranslationY(dealtY);
                        } else {
                            headerLayout.setTranslationY(0);
                        }
                    } else if (t == 3) {
                        headerLayout.setTranslationY(0);
                    }
                }
            }
        });

    }


    /**
     * Advances the page before checking it, so once currentPage passes totalPages each further
     * load-more call increments it again and only ends the loading indicator. A successful page is
     * appended to dataList and reported to the existing adapter as an inserted range. Every other
     * outcome just ends the load-more state.
     */
    private void loadNextPage() {
        currentPage++;
        if (currentPage > totalPages) {
            recyclerView.loadMoreComplete();
            return;
        }

        OkGo.<String>get(ApiUrls.getApiUrl("/appArticleReadHistory/listReadHistory"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("showCount", String.valueOf(10))
                .params("currentPage", String.valueOf(currentPage))
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {  // 网络连接不成功时回调
                        super.onError(response);

                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String result = response.body();
                        ScanHistoryBean historyBean;
                        try {
                            historyBean = new Gson().fromJson(result, new com.google.gson.reflect.TypeToken<ScanHistoryBean>() {}.getType());
                        } catch (Exception e) {
                            historyBean = null;
                        }

                        if (historyBean != null) {
                            if (historyBean.getResultCode().equals("00")) {
                                totalPages = historyBean.getData().getPage().getTotalPage();
                                // Rows before this index were already shown; everything appended
                                // below forms the new range.
                                int positionStart = dataList.size();

                                List<ScanHistoryBean.DataBean.ListBean> list = historyBean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        ScanHistoryBean.DataBean.ListBean listBean = list.get(i);
                                        if (listBean != null && listBean.getREADHISTORYLIST() != null) {
                                            dataList.addAll(listBean.getREADHISTORYLIST());
                                        }
                                    }
                                }

                                // Example: with 10 rows shown and a returned page of 10,
                                // positionStart is 10 and the count is 10; an empty page gives a
                                // count of 0. This relies on bindAdapter having run for a
                                // non-empty first page.
                                adapter.notifyItemRangeInserted(positionStart, dataList.size() - positionStart);
                                // Rebinding the same range lets each new row recompute its day
                                // header against the row before it.
                                adapter.notifyItemRangeChanged(positionStart, dataList.size() - positionStart);
                                recyclerView.loadMoreComplete();
                            } else if (historyBean.getResultCode().equals("100")) {
                                ToastHelper.showToast(historyBean.getResultMsg());
                                recyclerView.loadMoreComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                            }
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * Looks up the header and list, adds swipe-to-reveal touch handling for rows, creates
     * dataList, and sets up the empty view's icon, text, retry tap and top margin.
     */
    private void initView() {
        headerLayout = (LinearLayout) findViewById(R.id.scan_history_header_ll);
        // Stays hidden until a non-empty first page arrives.
        headerLayout.setVisibility(View.GONE);

        recyclerView = (XRecyclerView) findViewById(R.id.rv_sticky_example);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        dataList = new ArrayList<>();

        emptyView = findViewById(com.valrelix.ui.R.id.empty_view);
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.icon_empty_data);
        TextView tvContent = emptyView.findViewById(R.id.empty_content);
        tvContent.setText(com.valrelix.ui.R.string.empty_data);
        // Tapping the empty view retries the first-page request.
        emptyView.setOnClickListener(v -> loadFirstPage());
        // Example: on a 2000 px screen with the dp_120 dimension at 360 px, the empty view's top
        // margin is 800 - 360 = 440 px.
        int offset = (int) (0.4 * ScreenUtils.getRealScreenHeight() - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_120));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)emptyView.getLayoutParams();
        layoutParams.setMargins(0, offset, 0, 0);
    }

    /**
     * The right icon opens the clear-all confirmation, and the left icon closes the screen.
     */
    public void setupTitleBar() {
        AbstractTitleBar titleBar = (HomeTitleBar) findViewById(R.id.scan_history_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withRightIcon1ResId(R.drawable.p_search_history_icon_delete);
        builder.withRightIcon1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
        builder.withTitle("浏览记录");
        titleBar.setCustomTitle(builder.build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);

        setupTitleBar();

        // initView has to run before loadFirstPage because the response callbacks use the views
        // and the dataList it creates.
        initView();

        loadFirstPage();

        setupScrollListener();

        setupRefresh();
    }





    /**
     * Replaces any earlier adapter with a new one over the given list and hides the empty view.
     * The activity registers itself for row clicks and deletes.
     */
    private void bindAdapter(List<ScanHistoryBean.DataBean.ListBean.READHISTORYLISTBean> dataList) {
        emptyView.setVisibility(View.GONE);
        adapter = new ScanHistoryAdapter(this, dataList);

        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Deletes one entry on the server. The item is captured before the request, and when the
     * response arrives its current index is found again with indexOf, because the original
     * position may have shifted.
     */
    @Override
    public void onDeleteClick(final int position) {
        final ScanHistoryBean.DataBean.ListBean.READHISTORYLISTBean item = dataList.get(position);

        OkGo.<String>post(ApiUrls.getApiUrl("/appArticleReadHistory/delete"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("ARTICLEREADHISTORY_ID", item.getARTICLEREADHISTORY_ID())
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {  // 网络连接不成功时回调
                        super.onError(response);

                        progressDialog.setTip("删除失败", 3);
                        progressDialog.show();

                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String result = response.body();
                        DeleteCommentBean commentBean;
                        try {
                            commentBean = new Gson().fromJson(result, new com.google.gson.reflect.TypeToken<DeleteCommentBean>() {}.getType());
                        } catch (Exception e) {
                            commentBean = null;
                        }

                        if (commentBean != null) {
                            if (commentBean.getResultCode().equals("00")) {
                                int index = dataList.indexOf(item);
                                if (index >= 0) {
                                    // Checked before removeItem because removal shrinks the shared
                                    // list. When the last entry goes, the floating header gives
                                    // way to the empty view.
                                    if (dataList.size() == 1) {
                                        headerLayout.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    // removeItem removes from the same dataList, so no separate
                                    // remove is needed here.
                                    adapter.removeItem(index);
                                }
                                progressDialog.setTip("删除成功", 2);
                                progressDialog.show();
                            } else if (TextUtils.equals(commentBean.getResultCode(), "100")) {
                                ToastHelper.showToast(commentBean.getResultMsg());
                                progressDialog.setTip("删除失败", 3);
                                progressDialog.show();
                            } else {
                                progressDialog.setTip("删除失败", 3);
                                progressDialog.show();
                            }
                        } else {
                            progressDialog.setTip("删除失败", 3);
                            progressDialog.show();
                        }
                    }

                });
    }

    @Override
    public void onItemClick(int position) {
        // The position is the one captured when the adapter last bound this row.
        ScanHistoryBean.DataBean.ListBean.READHISTORYLISTBean listBean = dataList.get(position);
        Navigator.openLinkWithTypeString(listBean.getC_AID(), listBean.getARTICLE_URL(), listBean.getC_TYPE());
    }
}
