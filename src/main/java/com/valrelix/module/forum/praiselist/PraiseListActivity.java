/*
 * Shows the users who praised a moment, an article or an article comment, and lets the current
 * user follow or unfollow each of them. onCreate reads the three ids from the intent, sets up the
 * list and title, and calls loadData. loadData picks an endpoint and requestList fetches it with a
 * GET, replacing the contents of praiseList. Pull-to-refresh and taps on the empty view run
 * loadData again. A tap on a row's follow area reaches onItemClick, which opens a confirm dialog;
 * its OK button posts to the relation save or delete endpoint. On a "00" reply the dialog code
 * changes FOLLOW_STATE on that row's object and redraws that row. In all three requests a "200"
 * result code opens the verification-code login screen and "100" shows the server's message.
 */
package com.valrelix.module.forum.praiselist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.DeleteCommentBean;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.bean.PraiseListBean;
import com.prirenix.app000004.bean.PraiseListBean.DataBean.ListBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.RefreshLoadMoreHeader;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.lzy.okgo.OkGo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PraiseListActivity extends BaseActivity implements PraiseListAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private PraiseListAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * The one list the adapter reads. Replies change it in place with clear and addAll, so the
     * adapter keeps the same instance and the notify calls redraw it.
     */
    private List<ListBean> praiseList = new ArrayList<>();

    /**
     * Each id starts empty, and onCreate may overwrite it with null when the extra is absent.
     * TextUtils.isEmpty treats null and empty alike.
     */
    private String momentsId = "";//动态id
    private String articleId = "";//文章id
    /**
     * Used only when both momentsId and articleId are empty.
     */
    private String articleCommentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);

        // An exception while reading the extras is swallowed, and fields not yet assigned keep
        // their empty defaults.
        try{
            momentsId = getIntent().getStringExtra("momentsId");
            articleId = getIntent().getStringExtra("articleId");
            articleCommentId = getIntent().getStringExtra("articleCommentId");
        }catch (Exception e){}
        // initView must come before loadData, because the reply callbacks hide or show
        // recyclerView, loadingView and emptyView.
        initView();
        setTitle("赞");
        loadData();
        initRefresh();
    }

    /**
     * Only the first non-empty id is sent, with its own parameter name and endpoint. For example,
     * momentsId "12" with articleId "7" sends MOMENTS_ID=12 to /appMomentsAssess/listAll and
     * ignores the article. If all three are empty, url stays null and requestList still runs with
     * only TOKEN.
     */
    private void loadData()
    {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("TOKEN",  RuntimeData.getInstance().getToken());
        String url = null;
        if(!TextUtils.isEmpty(momentsId) )
        {
            paramsMap.put("MOMENTS_ID",  momentsId);
            url = "/appMomentsAssess/listAll";
        }
        else if(!TextUtils.isEmpty(articleId) )
        {
            paramsMap.put("ARTICLE_ID",  articleId);
            url = "/appArticleAccess/listAll";
        }
        else if(!TextUtils.isEmpty(articleCommentId) )
        {
            paramsMap.put("COMMENT_ID",  articleCommentId);
            url = "/appComment/listAllAssess";
        }
        requestList(paramsMap,url);
    }
    private void initRefresh()
    {
        refreshLayout = findViewById(R.id.refreshLayout);
        RefreshLoadMoreHeader header = new RefreshLoadMoreHeader(this, refreshLayout.getLayout());
        refreshLayout.setRefreshHeader(header);


        // Load-more stays off because each reply replaces the whole list, so nothing is paged.
        refreshLayout.setEnableLoadMore(false);

        // Both the error path and the success path of requestList call finishRefresh, which stops
        // the header started by this pull.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout RefreshLayout) {
                loadData();
            }
        });
    }
    /**
     * loadingView is only ever hidden, once a list reply or error arrives. emptyView is shown
     * whenever that reply fails or yields no rows, and tapping it reloads.
     */
    protected LinearLayout loadingView;
    protected LinearLayout emptyView;
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given the same praiseList reference, not a copy.
        adapter = new PraiseListAdapter(this, praiseList);
        recyclerView.setAdapter(adapter);
        // The adapter calls back into onItemClick with the position it bound.
        adapter.setmOnItemClickListener(this);

        loadingView = (LinearLayout) findViewById(R.id.data_loading_include);

        emptyView = (LinearLayout) findViewById(R.id.list_empty_view_include);
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * position must still be a valid index into praiseList both when the dialog opens and when OK
     * is tapped, because the title and the OK handler each call get(position).
     */
    private void showUnfollowDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否取消关注“" + praiseList.get(position).getC_NICKNAME() + "”");
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                final ListBean item = praiseList.get(position);
                // Posts to /appRelation/delete. Inside this anonymous listener, "this" is the
                // dialog click listener, so that listener is the request's tag, not the activity.
                com.lzy.okgo.request.base.Request request = OkGo.<String>post(ApiUrls.getApiUrl("/appRelation/delete"));
                request.tag(this);
                com.lzy.okgo.request.PostRequest postRequest = (com.lzy.okgo.request.PostRequest)request;
                postRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
                // The row is taken when the dialog's button is tapped; the reply finds it again by
                // identity.
                postRequest.params("C_FOLLOWEE_ID", praiseList.get(position).getC_UID(), new boolean[0]);
                postRequest.execute(new com.lzy.okgo.callback.StringCallback() {

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // A network error only shows a generic failure toast. The row's state is
                        // unchanged.
                        ToastHelper.showToast("获取数据失败");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // If parsing throws, bean stays null and the final else shows the failure
                        // toast.
                        DeleteCommentBean bean = null;
                        String json = response.body();
                        try {

                            Gson gson = new Gson();
                            bean = (DeleteCommentBean) gson.fromJson(json, new com.google.gson.reflect.TypeToken<DeleteCommentBean>() {
                            }.getType());

                        } catch (Exception e) {

                        }

                        if (bean != null) {
                            if (bean.getResultCode().equals("200")) {
                                startActivity(new Intent(PraiseListActivity.this,LoginByVerificationCodeActivity.class));
                            // A "200" reply opens login only, with no failure toast.
                            } else if (bean.getResultCode().equals("00")) {
                                // If the list was reloaded while the request ran, the captured
                                // object may be gone. Then index is -1 and no row is touched.
                                int index = praiseList.indexOf(item);
                                if (index >= 0) {
                                    // "0" means not followed. The next tap on this row therefore
                                    // goes to showFollowDialog, and the adapter shows the plain
                                    // follow label.
                                    item.setFOLLOW_STATE("0");
                                    adapter.notifyItemChanged(index);
                                }
                            } else if(bean.getResultCode().equals("100")){
                                ToastHelper.showToast(bean.getResultMsg());
                            } else{
                                ToastHelper.showToast("取消关注失败");
                            }
                        } else {
                            ToastHelper.showToast("取消关注失败");
                        }
                    }
                });

            }
        });
        // The cancel handler is empty; tapping the button just closes the dialog.
        builder.setNegativeButton(com.valrelix.imagelib.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Mirrors showUnfollowDialog, but posts to /appRelation/save, parses the reply as LoginOutBean
     * and sets FOLLOW_STATE to "1" on success.
     */
    private void showFollowDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("关注“" + praiseList.get(position).getC_NICKNAME() + "”吗");
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final ListBean item = praiseList.get(position);
                com.lzy.okgo.request.base.Request request = OkGo.<String>post(ApiUrls.getApiUrl("/appRelation/save"));
                request.tag(this);
                com.lzy.okgo.request.PostRequest postRequest = (com.lzy.okgo.request.PostRequest)request;
                postRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
                postRequest.params("C_FOLLOWEE_ID", praiseList.get(position).getC_UID(), new boolean[0]);
                postRequest.execute(new com.lzy.okgo.callback.StringCallback() {

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("获取数据失败");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        LoginOutBean bean = null;
                        String json = response.body();
                        try {

                            Gson gson = new Gson();
                            bean = (LoginOutBean) gson.fromJson(json, new com.google.gson.reflect.TypeToken<LoginOutBean>() {
                            }.getType());

                        } catch (Exception e) {

                        }

                        if (bean != null) {
                            if (bean.getResultCode().equals("200")) {
                                startActivity(new Intent(PraiseListActivity.this,LoginByVerificationCodeActivity.class));
                            } else if (bean.getResultCode().equals("00")) {
                                int index = praiseList.indexOf(item);
                                if (index >= 0) {
                                    // After this, the adapter shows either the one-way or the
                                    // mutual label, depending on FAN_STATE, which this code does
                                    // not change.
                                    item.setFOLLOW_STATE("1");
                                    adapter.notifyItemChanged(index);
                                }
                            } else if(bean.getResultCode().equals("100")){
                                ToastHelper.showToast(bean.getResultMsg());
                            } else{
                                ToastHelper.showToast("关注失败");
                            }
                        } else {
                            ToastHelper.showToast("关注失败");
                        }
                    }
                });

            }
        });
        builder.setNegativeButton(com.valrelix.imagelib.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * This overloads Activity.setTitle(CharSequence) with a String parameter rather than
     * overriding it. Each call builds a new bar view with a back icon that finishes the activity,
     * and places it in the layout's HomeTitleBar.
     */
    public void setTitle(String title)
    {
        AbstractTitleBar titlebar = (com.valrelix.widget.titlebar.HomeTitleBar)findViewById(R.id.my_follow_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v->finish());
        builder.withTitle(title);

        View bar = builder.build();
        titlebar.setCustomTitle(bar);
    }
    /**
     * The request is tagged with the activity itself, unlike the follow requests, which are tagged
     * with their dialog listener.
     */
    private void requestList(Map<String, String> paramsMap,String url) {
        com.lzy.okgo.request.base.Request request = OkGo.<String>get(ApiUrls.getApiUrl(url));
        request.tag(PraiseListActivity.this);
        com.lzy.okgo.request.GetRequest listRequest = (com.lzy.okgo.request.GetRequest)request;
        listRequest.params(paramsMap, true);
        listRequest.execute(new com.lzy.okgo.callback.StringCallback() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // Rows already in praiseList are kept but hidden behind the empty view, so tapping
                // that view retries.
                refreshLayout.finishRefresh();
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                boolean success = false;
                PraiseListBean bean = null;
                String json = response.body();

                try {

                    Gson gson = new Gson();
                    bean = (PraiseListBean) gson.fromJson(json, new com.google.gson.reflect.TypeToken<PraiseListBean>() {
                    }.getType());

                } catch (Exception e) {

                }

                if (bean != null) {
                    // Returns before the visibility block, so the list, empty and loading views
                    // keep whatever state they had.
                    if (bean.getResultCode().equals("200")) {
                        refreshLayout.finishRefresh();
                        startActivity(new Intent(PraiseListActivity.this,LoginByVerificationCodeActivity.class));
                        return;
                    } else if (bean.getResultCode().equals("00")) {
                        List<ListBean> list = bean.getData().getList();
                        // A "00" reply with a null or empty list leaves success false. The old
                        // rows and the title count are cleared, and only the empty view is
                        // shown.
                        if (list != null && list.size() > 0) {
                            // For example, a reply with 3 rows sets the title to 赞(3) and shows
                            // the list.
                            success = true;
                            praiseList.clear();
                            praiseList.addAll(list);
                            int size = praiseList.size();
                            setTitle("赞" + "(" + size + ")");
                            adapter.notifyDataSetChanged();
                        } else {
                            praiseList.clear();
                            setTitle("赞");
                            adapter.notifyDataSetChanged();
                        }
                    }else if(bean.getResultCode().equals("100")){
                        ToastHelper.showToast(bean.getResultMsg());
                    }
                }
                refreshLayout.finishRefresh();
                if (success) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The loading view is hidden on every path except the "200" return.
                loadingView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * FOLLOW_STATE "0" (not followed) opens the follow dialog. Any other value, such as "1", opens
     * the unfollow dialog.
     */
    @Override
    public void onItemClick(int position) {

        if (praiseList.get(position).getFOLLOW_STATE().equals("0")) {
            showFollowDialog(position);
        } else {
            showUnfollowDialog(position);
        }

    }
}
