/*
 * Shows a paged list inside a dialog. The constructor inflates the layout, sizes it from the
 * PageDialogModel and at once requests page 1 over HTTP with OkGo. Pull-to-refresh and load-more
 * from the SmartRefreshLayout call onRefresh and onLoadMore, which set refreshMode and request a
 * page. Each reply is parsed as an ApiResult and goes to onDataLoaded or handleError. Subclasses
 * turn the reply data into items with parseList, add request parameters with getExtraParams, and
 * bind or append items to recyclerView with showList. refreshMode, currentPage and totalPage are
 * shared by all these paths and decide whether a reply replaces the list or is appended to it.
 */
package com.valrelix.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.model.ApiResult;
import com.valrelix.model.other.PageDialogModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.base.AbstractSearchResultBaseView;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.PageLayout;
import com.valrelix.widget.recyclerview.BaseRecyclerView;

import java.util.List;
import java.util.Map;

/**
 * M is the item type that parseList yields and showList receives.
 */
public abstract class BasePageDialog<M extends BaseEntity> extends Dialog implements OnLoadMoreListener, OnRefreshListener {

    private PageDialogModel model;

    private PageLayout pageLayout;

    protected BaseRecyclerView recyclerView;

    /**
     * Page number of the last page shown. It is reset to 1 after an initial load or a refresh, and
     * goes up by one after each successful load-more.
     */
    private int currentPage = 1;

    /**
     * Set from data.page.totalPage by parsePageInfo. While it stays 0, any load-more is treated as
     * no more data, because currentPage (at least 1) is already >= it.
     */
    private int totalPage = 0;

    /**
     * 0 for the load fired from the constructor, 1 after a pull-to-refresh and 2 after a
     * load-more. The value stays until the next gesture changes it.
     */
    private int refreshMode = 0;

    /**
     * Sent only with the first request. parsePageInfo overwrites it from data.page.pd.refreshTime,
     * while refresh and load-more requests send an empty value.
     */
    private String refreshTime = "";

    public BasePageDialog(Context context, PageDialogModel model) {
        super(context, R.style.PageDialog);
        init(context, model);
    }

    /**
     * Listeners are attached before the first request so that a later response finds them in
     * place. The request is the last step, after the close button, the cancel rules and the
     * dismiss listener are set.
     */
    private void init(Context context, PageDialogModel data){
        model = data;
        setContentView(R.layout.dialog_page);
        pageLayout = findViewById(R.id.page_container);
        pageLayout.getSmartRefreshLayout().setOnLoadMoreListener(this);
        pageLayout.getSmartRefreshLayout().setOnRefreshListener(this);
        pageLayout.showLoading();
        applyLayoutParams(data);
        TextView textView = findViewById(R.id.title);
        if(!TextUtils.isEmpty(data.getTitle())){
            textView.setText(data.getTitle());
        }
        RelativeLayout btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v->{
            dismiss();
        });
        recyclerView = findViewById(R.id.recycler_view);

        // Back-key cancel and outside-touch cancel both follow the same isClosable flag.
        setCancelable(data.isClosable());
        setCanceledOnTouchOutside(data.isClosable());
        if(data.getDismissListener() != null){
            setOnDismissListener(data.getDismissListener());
        }
        // This runs inside the base constructor, so a subclass's getExtraParams is called before
        // that subclass's own constructor body and field initializers have run.
        requestFirstPage();
    }

    private void requestFirstPage(){
        requestPage(refreshTime, currentPage);
    }

    /**
     * Changes the container's existing FrameLayout.LayoutParams in place, using width, height and
     * gravity from the model.
     */
    private void applyLayoutParams(PageDialogModel data){
        RelativeLayout container = findViewById(com.lxj.xpopup.R.id.container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.width = data.getWidth();
        params.gravity = data.getGravity();
        params.height = data.getHeight();
    }

    /**
     * Both arguments shadow the fields of the same names. The requested page is only recorded when
     * onDataLoaded succeeds, so a failed load-more leaves currentPage unchanged and the next
     * attempt asks for the same page again.
     */
    private void requestPage(String refreshTime, int currentPage){
        OkGo.<String>get(ApiUrls.buildUrl(model.getRequestUrl()))
                .tag(this)
                .params(model.getRequestParams(), new boolean[0])
                .params("refreshTime", refreshTime, new boolean[0])
                .params("currentPage", currentPage, new boolean[0])
                .params(getExtraParams(), true)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // A transport error passes null, so handleError shows no message. It only
                        // ends the pending gesture, or shows the empty view, according to
                        // refreshMode.
                        handleError(null);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String result = response.body();
                        ApiResult apiResult = null;
                        try{
                            apiResult = JSON.parseObject(result, ApiResult.class);
                        }catch (Exception e){
                            AppLog.exception(AbstractSearchResultBaseView.class.getSimpleName(), e);
                            pageLayout.showEmpty();
                        }
                        // Only a parsed result whose isResultState is true counts as success. A
                        // non-success result goes to handleError together with its code and
                        // message.
                        if(apiResult != null && apiResult.isResultState()){
                            //解析数据
                            JSONObject data = apiResult.getData();
                            onDataLoaded(data);
                        }else{
                            handleError(apiResult);
                        }
                    }
                });
    }

    /**
     * Chooses the content or empty view from the list alone, then replaces (modes 0 and 1) or
     * appends (mode 2) through showList. Example: with totalPage 3, a load-more requests page 2,
     * and success here moves currentPage from 1 to 2.
     */
    private void onDataLoaded(JSONObject data){
        List<M> list = parseList(data);
        if(list != null && !list.isEmpty()){
            pageLayout.showContent();
        }else{
            pageLayout.showEmpty();
        }
        // Mode 0 also goes through finishRefresh. Only this branch reads the page info, so
        // load-more replies never update totalPage or refreshTime.
        if (this.refreshMode == 0 || this.refreshMode == 1) {
            pageLayout.getSmartRefreshLayout().finishRefresh(true);
            //解析分页信息
            parsePageInfo(data);
            //页面数据处理
            showList(list, refreshMode);
            //重置页码
            currentPage = 1;
        }else{
            pageLayout.getSmartRefreshLayout().finishLoadMore(true);
            showList(list, refreshMode);
            currentPage += 1;
        }
    }

    /**
     * Result code "200" opens LoginByVerificationCodeActivity from the application's current
     * activity. Any other code from a parsed result shows its resultMsg as a toast.
     */
    private void handleError(ApiResult result){
        if (result != null) {
            if ("200".equalsIgnoreCase(result.getResultCode())) {
                Activity activity = MyApplication.getApplication().getCurrentActivity();
                Intent intent = new Intent(activity, LoginByVerificationCodeActivity.class);
                activity.startActivity(intent);
            }else{
                ToastHelper.showToast(result.getResultMsg());
            }
        }
        // Ends the pending gesture as failed. In mode 0 no gesture is pending, so the empty view
        // replaces the loading view instead.
        if(refreshMode == 2){
            pageLayout.getSmartRefreshLayout().finishLoadMore(false);
        }else if(refreshMode == 1){
            pageLayout.getSmartRefreshLayout().finishRefresh(false);
        }else{
            pageLayout.showEmpty();
        }
    }

    @Override
    public void show() {
        // Applies the model's gravity to the window right before it is shown.
        Window window = getWindow();
        if(window != null){
            window.setGravity(model.getGravity());
        }
        super.show();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshMode = 2;
        // Example: currentPage 3 and totalPage 3 means the last page is already shown. Load-more
        // is then switched off and finished at once (zero delay, success, no more data) without
        // sending a request.
        if(currentPage >= totalPage){
            //无更多数据
            pageLayout.getSmartRefreshLayout().setEnableLoadMore(false);
            pageLayout.getSmartRefreshLayout().finishLoadMore(0, true, true);
        }else{
            //加载更多数据
            requestPage("", currentPage + 1);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshMode = 1;
        // Re-enables load-more, which onLoadMore switches off at the last page, then asks for page
        // 1 with an empty refreshTime.
        pageLayout.getSmartRefreshLayout().setEnableLoadMore(true);
        requestPage("", 1);
    }

    protected abstract List<M> parseList(JSONObject data);

    protected abstract Map<String, String> getExtraParams();

    /**
     * Reads data.page.totalPage and, when present, data.page.pd.refreshTime. Without a page key
     * both fields keep their previous values.
     */
    protected void parsePageInfo(JSONObject data){
        if(data.containsKey("page")){
            totalPage = data.getJSONObject("page").getIntValue("totalPage");
            if(data.getJSONObject("page").containsKey("pd")){
                refreshTime = data.getJSONObject("page").getJSONObject("pd").getString("refreshTime");
            }
        }
    }

    /**
     * refreshMode 0 or 1 means the list replaces what is shown; 2 means it is appended.
     */
    protected abstract void showList(List<M> list, int refreshMode);

}
