/*
 * Shows the signed-in user's followed accounts in a paged list, with pull-to-refresh, load-more
 * and unfollow. onCreate builds the title bar, the views and the adapter before the first load,
 * because the request callbacks touch recyclerView, emptyView, loadingView and the adapter. One
 * list, follows, is shared with FollowAdapter: the first load and each refresh replace its
 * contents with page 1, load-more appends the next page, and a confirmed unfollow removes one
 * entry through the adapter. currentPage and totalPage are shared by all these paths; each full
 * load resets both to 1, and load-more advances currentPage or rolls it back. The server's
 * resultCode picks the branch: "00" is success, "200" opens the login screen, and "100" shows the
 * server's message.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.DeleteCommentBean;
import com.prirenix.app000004.bean.FollowBean;
import com.prirenix.app000004.bean.FollowBean.DataBean.ListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.LoadMoreFooter;
import com.valrelix.widget.listview.RefreshLoadMoreHeader;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity implements FollowAdapter.FollowClickListener {
    /**
     * loadingView is hidden once the first load ends, and emptyView replaces the list whenever a
     * full load ends with nothing to show.
     */
    protected LinearLayout loadingView;
    protected LinearLayout emptyView;
    /**
     * This list is passed by reference to FollowAdapter, so every change made here must be
     * followed by an adapter notify call.
     */
    private List<ListBean> follows=new ArrayList<>();
    private FollowAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * currentPage is the 1-based page last requested. totalPage is the page count from the last
     * full load, and it stays 1 when no page info comes back, so load-more then stops after page
     * 1.
     */
    private int currentPage;
    private int totalPage;
    /**
     * Sent as showCount on every page request.
     */
    private String pageSize="10";
    /**
     * Fetches page 1 for the first load and again when the empty view is tapped, resetting both
     * page counters before the request.
     */
    private void loadFollows(){
        currentPage=1;
        totalPage=1;
        GetRequest<String> getRequest= OkGo.get(ApiUrls.getApiUrl("/appRelation/followslistPage"));
        getRequest.tag(this);
        getRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        getRequest.params("currentPage", String.valueOf(currentPage), new boolean[0]);
        getRequest.params("showCount", pageSize, new boolean[0]);
        getRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // A failed request hides the spinner and the list and shows the empty view, which
                // the user can tap to retry.
                super.onError(response);
                ToastHelper.showToast( "获取数据失败");
                recyclerView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Response<String> response) {
                boolean hasFollow = false;
                FollowBean bean = null;
                String data = response.body();
                // A body that does not parse as FollowBean is swallowed here, leaving bean null,
                // so the empty view is shown.
                try {
                    bean = new Gson().fromJson(data,
                            new TypeToken<FollowBean>() {
                            }.getType());
                } catch (Exception e) {
                }
                if (bean != null) {
                    // After starting login this activity finishes, but the code still runs on:
                    // "200" is neither "00" nor "100", so hasFollow stays false.
                    if(bean.getResultCode().equals("200")){
                        //提示重新登录
                        startActivity(new Intent(MyFollowActivity.this, LoginByVerificationCodeActivity.class));
                        finish();
                    }
                    if (TextUtils.equals(bean.getResultCode(),"00")) {
                        FollowBean.DataBean.PageBean pager = bean.getData().getPage();
                        if (pager != null) {
                            // totalPage is set only by full loads; load-more never updates it.
                            totalPage = pager.getTotalPage();
                        }
                        List<ListBean> userFollows = bean.getData()
                                .getList();
                        // An empty or missing list leaves follows untouched and hasFollow false,
                        // so any old entries stay in the list while the empty view hides them.
                        if (userFollows != null && userFollows.size() > 0) {
                            hasFollow = true;
                            follows.clear();
                            follows.addAll(userFollows);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        if(TextUtils.equals(bean.getResultCode(),"100")){
                            //这里是返回数据，座位提示内容
                            ToastHelper.showToast(bean.getResultMsg());
                        }else {
                            hasFollow = false;
                        }
                    }
                }else{
                    hasFollow = false;
                }
                // For every parsed response, including error codes, hasFollow alone decides
                // whether the list or the empty view is shown.
                if(hasFollow){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets up pull-to-refresh and load-more on the SmartRefreshLayout; refreshLayout is final so
     * the request callbacks can end its animations.
     */
    private void initRefresh() {
        final SmartRefreshLayout refreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new RefreshLoadMoreHeader(this,refreshLayout));
        refreshLayout.setRefreshFooter(new LoadMoreFooter(this,refreshLayout));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh repeats the first-load request for page 1, but it reports the end
                // through finishRefresh and does not finish the activity on "200".
                currentPage=1;
                totalPage=1;

                GetRequest<String> getRequest= OkGo.get(ApiUrls.getApiUrl("/appRelation/followslistPage"));
                getRequest.tag(this);
                getRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
                getRequest.params("currentPage", String.valueOf(currentPage), new boolean[0]);
                getRequest.params("showCount", pageSize, new boolean[0]);
                getRequest.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // refreshLayout.finishRefresh() is called on every exit of this callback: error, the
                        // re-login return, and the normal end.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        boolean hasFollow = false;
                        FollowBean bean = null;
                        String data = response.body();
                        try {
                            bean = new Gson().fromJson(data,
                                    new TypeToken<FollowBean>() {
                                    }.getType());
                        } catch (Exception e) {
                        }
                        if (bean != null) {
                            // Login is started without finish(), and the return skips the
                            // visibility updates, so the list keeps its current state.
                            if(bean.getResultCode().equals("200")){
                                refreshLayout.finishRefresh();
                                startActivity(new Intent(MyFollowActivity.this, LoginByVerificationCodeActivity.class));
                                return;
                            }
                            if (bean.getResultCode().equals("00")) {
                                FollowBean.DataBean.PageBean pager = bean.getData().getPage();
                                if (pager != null) {
                                    totalPage = pager.getTotalPage();
                                }
                                List<ListBean> userFollows = bean.getData()
                                        .getList();
                                if (userFollows != null && userFollows.size() > 0) {
                                    hasFollow = true;
                                    follows.clear();
                                    follows.addAll(userFollows);
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                if(TextUtils.equals(bean.getResultCode(),"100")){
                                    //这里是返回数据，座位提示内容
                                    ToastHelper.showToast(bean.getResultMsg());
                                }else {
                                    hasFollow = false;
                                }
                            }
                        }else{
                            hasFollow = false;
                        }
                        // Unlike onError, a parsed response also sets the list and empty-view
                        // visibility, the same way the first load does.
                        refreshLayout.finishRefresh();
                        if(hasFollow){
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }else{
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // currentPage is advanced first and rolled back when there is nothing more to
                // load. For example, with totalPage 3 and currentPage 3 it becomes 4, which is
                // past the end, so it returns to 3.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMore();
                    currentPage--;
                }else{
                    // setEnableLoadMore(false) here is paired with setEnableLoadMore(true) on each completion path of the request
                    // below.
                    refreshLayout.setEnableLoadMore(false);

                    GetRequest<String> getRequest= OkGo.get(ApiUrls.getApiUrl("/appRelation/followslistPage"));
                    getRequest.tag(this);
                    getRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
                    getRequest.params("currentPage", String.valueOf(currentPage), new boolean[0]);
                    getRequest.params("showCount", pageSize, new boolean[0]);
                    getRequest.execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // The failed page is rolled back so the next load-more asks for it
                            // again, and finishLoadMore(false) ends the footer animation as a
                            // failure.
                            currentPage--;
                            refreshLayout.finishLoadMore(false);
                            refreshLayout.setEnableLoadMore(true);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            FollowBean bean = null;
                            String data = response.body();
                            try {
                                bean = new Gson().fromJson(data,
                                        new TypeToken<FollowBean>() {
                                        }.getType());
                            } catch (Exception e) {
                            }
                            if (bean != null) {
                                // The page is rolled back so it is asked for again after login,
                                // and load-more is turned back on before leaving.
                                if(bean.getResultCode().equals("200")){
                                    currentPage--;
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.setEnableLoadMore(true);
                                    startActivity(new Intent(MyFollowActivity.this, LoginByVerificationCodeActivity.class));
                                    return;
                                }
                                if (TextUtils.equals(bean.getResultCode(), "00")) {
                                    List<ListBean> userFollows = bean.getData()
                                            .getList();
                                    // On success the page is appended and currentPage stays
                                    // advanced. A null list also keeps the advanced page, so if
                                    // page 2 returns no list, currentPage stays 2 and the next
                                    // load-more asks for page 3.
                                    if (userFollows != null) {
                                        follows.addAll(userFollows);
                                        adapter.notifyDataSetChanged();
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                }else{
                                    // Any other result code rolls the page back so the same page
                                    // is retried, and a body that fails to parse does the same
                                    // below.
                                    currentPage--;
                                    if(TextUtils.equals(bean.getResultCode(),"100")){
                                        //这里是返回数据，座位提示内容
                                        ToastHelper.showToast(bean.getResultMsg());
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                    }else{
                                        refreshLayout.finishLoadMore();
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                }
                            } else {
                                currentPage--;
                                refreshLayout.finishLoadMore();
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    });
                }
            }

        });
    }



    /**
     * Finds the list, loading and empty views and gives the list a vertical layout manager; it
     * must run before initAdapter, which sets the adapter on recyclerView.
     */
    private void initView() {
        recyclerView=(RecyclerView) findViewById(com.lxj.xpopup.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        loadingView=(LinearLayout) findViewById(R.id.data_loading_include);
        emptyView=(LinearLayout) findViewById(R.id.list_empty_view_include);
        // Tapping the empty view runs a fresh load from page 1.
        emptyView.setOnClickListener(v -> {
            loadFollows();
        });
        ImageView emptyIcon=(ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(com.valrelix.ui.R.drawable.icon_empty_follow);
        TextView emptyContent=(TextView) emptyView.findViewById(R.id.empty_content);
        emptyContent.setText(R.string.empty_follow);
        // This cast holds only while emptyView's parent is a RelativeLayout; any other parent type
        // throws ClassCastException.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) emptyView.getLayoutParams();

        // The top margin is 40% of the real screen height minus dp_120. For example, a height of
        // 2000 px with dp_120 at 360 px gives 800 - 360 = 440 px. The params object is changed in
        // place.
        params.setMargins(0, (int) (ScreenUtils.getRealScreenHeight() * 0.4 -
                getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_120)),
                0, 0);
    }

    /**
     * The activity registers itself as the listener, so each tap on a row's state area reaches
     * onUnfollowClick.
     */
    public void initAdapter(){
        adapter = new FollowAdapter(this,follows);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(this);
    }

    /**
     * Builds a normal title bar whose back icon finishes the activity.
     */
    public void initTitleBar(){
        AbstractTitleBar titleBar= (HomeTitleBar) findViewById(R.id.my_follow_title_bar);
        TitleBar.Builder builder=TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> {
            MyFollowActivity.this.finish();
        });
        builder.withTitle("我的关注");
        titleBar.setCustomTitle(builder.build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls run in this order because initView finds recyclerView before initAdapter
        // attaches the adapter, and the callbacks from loadFollows need both the views and the
        // adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        initTitleBar();
        initView();
        initAdapter();
        loadFollows();
        initRefresh();
    }


    /**
     * 取消关注
     * @param position
     */
    @Override
    public void onUnfollowClick(int position) {
        // The position was captured when the row was bound and may be past the end if a refresh
        // has since shortened the list, so the user is asked to refresh instead.
        if(position>=follows.size()){
            ToastHelper.showToast("请刷新列表后重试");
            return;
        }
        // The entry is captured now so that the request and the later removal use this object, not
        // whatever sits at that position when the dialog is confirmed.
        final ListBean item = follows.get(position);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyFollowActivity.this);
        alertDialog.setMessage("是否取消关注“"+follows.get(position).getC_NICKNAME()+"”，并将其从列表移除");
        alertDialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PostRequest<String> postRequest= OkGo.post(ApiUrls.getApiUrl("/appRelation/delete"));
                postRequest.tag(this);
                postRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
                // The followee id is read from the entry captured when the dialog
                // opened.
                postRequest.params("C_FOLLOWEE_ID",item.getC_FOLLOWEE_ID() , new boolean[0]);
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure only shows a toast and leaves the list unchanged.
                        ToastHelper.showToast( "获取数据失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        DeleteCommentBean deleteCommentBean = null;
                        try {
                            deleteCommentBean = new Gson().fromJson(data,
                                    new TypeToken<DeleteCommentBean>() {
                                    }.getType());
                        } catch (Exception e) {
                        }
                        if (deleteCommentBean != null) {
                            // After starting login the code goes on to the checks below, where
                            // "200" ends in the failure toast.
                            if(deleteCommentBean.getResultCode().equals("200")){
                                //提示重新登录
                                startActivity(new Intent(MyFollowActivity.this, LoginByVerificationCodeActivity.class));
                            }
                            // indexOf finds the captured entry's current index, since a refresh or
                            // load-more may have shifted it; -1 means the entry is no longer
                            // listed, and nothing is removed.
                            if(deleteCommentBean.getResultCode().equals("00")){
                                //从列表中移除该关注
                                int index = follows.indexOf(item);
                                if(index >= 0){
                                    adapter.removeItem(index);
                                }

                            }else if(deleteCommentBean.getResultCode().equals("100")){
                                //这里是返回数据，座位提示内容
                                ToastHelper.showToast(deleteCommentBean.getResultMsg());
                            }else{
                                ToastHelper.showToast("取消关注失败");
                            }
                        }else{
                            ToastHelper.showToast("取消关注失败");
                        }

                    }
                });

            }
        });
        // The cancel handler does nothing, and AlertDialog closes itself when a button is clicked.
        alertDialog.setNegativeButton(com.valrelix.imagelib.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });
        alertDialog.show();

    }

}
