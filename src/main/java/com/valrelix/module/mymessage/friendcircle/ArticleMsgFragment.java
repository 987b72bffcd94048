/*
 * Shows a paged list of article-related messages for the signed-in user, fetched from the
 * listMyNewMessage endpoint with momentsOrArticle set to "2" and pageSize rows per page. loadData
 * fetches the first page and chooses the content, empty or network-error view; the
 * SmartRefreshLayout handlers then reload page one or append later pages, sharing messageList,
 * currentPage, totalPages and refreshTime. Row taps go through onItemClick, which flips a row's
 * LayoutVisible flag between "1" and "0" and uses lastClickedPosition to close the previously
 * toggled row before another is opened. The row callbacks onDetailClick and onCommentClick open
 * the linked content or reuse one CommentDialog to post a reply, and becoming visible posts a
 * ForumEvent when a stored flag is false.
 */
package com.valrelix.module.mymessage.friendcircle;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.base.BaseFragment;
import com.prirenix.app000004.bean.MomentCommentIdBean;
import com.prirenix.app000004.bean.MsgFengyunhuiBean;
import com.prirenix.app000004.customview.CommentDialog;
import com.prirenix.app000004.customview.ResizeRecycleview;
import com.prirenix.app000004.event.ForumEvent;
import com.prirenix.app000004.gesture.RecyclerTouchHandler;
import com.prirenix.app000004.config.SettingsManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.textutillib.RichEditText;
import com.valrelix.api.ApiUrls;
import com.valrelix.common.NetworkUtils;
import com.valrelix.user.RuntimeData;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.LoadMoreFooter;
import com.valrelix.widget.listview.RefreshLoadMoreHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the adapter's click listener in initAdapter, so onItemClick, onDetailClick
 * and onCommentClick receive positions that index into messageList.
 */
public class ArticleMsgFragment extends BaseFragment implements FriendCircleAdapter.OnItemClickListener{
    private ResizeRecycleview recyclerView;
    private LinearLayoutManager layoutManager;
    private FriendCircleAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page block of the most recent loadData response; it is the only place totalPages is read
     * from.
     */
    private MsgFengyunhuiBean.DataBean.PageBean pageInfo;
    /**
     * Upper bound for load-more. loadData sets it to 1 before the request and then to the server's
     * total page count when a page block is returned.
     */
    private int totalPages;

    /**
     * One-based page index sent as the currentPage parameter. Refresh and loadData set it to 1,
     * and load-more raises it before each request.
     */
    private int currentPage;


    /**
     * Rows shown by the adapter. loadData replaces the whole reference, while refresh and
     * load-more change it in place before notifying the adapter.
     */
    private List<MsgFengyunhuiBean.DataBean.ListBean> messageList;
    /**
     * Taken from each first-page response, in both loadData and refresh, and sent unchanged with
     * every load-more request.
     */
    private String refreshTime;
    private LinearLayout emptyView;
    private LinearLayout errorView;

    /**
     * -1 means no item has been toggled yet; otherwise an index into messageList. Refresh
     * resets it; load-more does not.
     */
    int lastClickedPosition = -1;

    //以下为评论框

    private CommentDialog commentDialog;
    /**
     * Input field found inside the comment dialog. Its view tag holds the nickname of the current
     * reply target, which onCommentClick compares to decide whether to keep a draft.
     */
    private RichEditText commentEditText;

    /**
     * Read by onHiddenChanged and setUserVisibleHint for the ifArticleNewMsg flag.
     */
    private SettingsManager sharedPrefs = SettingsManager.getInstance(getActivity());
    /**
     * Sent as showCount in all three list requests, so each page holds at most this many rows.
     */
    private String pageSize = "10";

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts the event only when the fragment becomes shown (hidden is false) and the stored
        // flag is false or missing, since false is the default.
        if(!hidden&&!sharedPrefs.getBoolean("ifArticleNewMsg", false)){
            EventBus.getDefault().post(new ForumEvent("article"));
        }
    }

    @Override
    public void onItemClick(int position) {
        // A row whose C_IS_DEL is "2" cannot be toggled; it only shows a toast and leaves
        // lastClickedPosition unchanged.
        if (TextUtils.equals(messageList.get(position).getC_IS_DEL(), "2")) {
            ToastHelper.showToast("所属文章被删除");
            return;
        }
        // First toggle since the last refresh: the tapped row is flipped and remembered.
        // notifyItemChanged is called before the flag changes, which still works because the
        // rebind runs on a later layout pass and reads the new value.
        if (-1 == lastClickedPosition) {
            adapter.notifyItemChanged(position, "notify");
            if (TextUtils.equals(messageList.get(position).getLayoutVisible(), "1")) {
                messageList.get(position).setLayoutVisible("0");
            } else {
                messageList.get(position).setLayoutVisible("1");
            }
            lastClickedPosition = position;
        } else {
            // If the remembered row is still open, this click only closes it, even when another
            // row was tapped. Example: row 3 is open and row 5 is tapped; row 3 closes and row 5
            // stays as it was, so a second tap on row 5 is needed to open it.
            if (TextUtils.equals(messageList.get(lastClickedPosition).getLayoutVisible(), "1")) {
                messageList.get(lastClickedPosition).setLayoutVisible("0");
                adapter.notifyItemChanged(lastClickedPosition, "notifyLast");
            } else {
                // The remembered row is already closed, so the tapped row is flipped and becomes
                // the new remembered row.
                if (TextUtils.equals(messageList.get(position).getLayoutVisible(), "1")) {
                    messageList.get(position).setLayoutVisible("0");
                } else {
                    messageList.get(position).setLayoutVisible("1");
                }
                adapter.notifyItemChanged(position, "notify");
                lastClickedPosition = position;
            }
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Same check as onHiddenChanged, for the case where a pager reports visibility through
        // setUserVisibleHint instead of show and hide.
        if(isVisibleToUser&&!sharedPrefs.getBoolean("ifArticleNewMsg", false)){
            EventBus.getDefault().post(new ForumEvent("article"));
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        RefreshLoadMoreHeader header = new RefreshLoadMoreHeader(getActivity(), refreshLayout);
        LoadMoreFooter footer = new LoadMoreFooter(getActivity(), refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh always restarts from page one.
                currentPage = 1;
               // No refreshTime parameter is sent here, unlike load-more; the response supplies a
               // new refreshTime.
               OkGo.<String>get(ApiUrls.getApiUrl("/appUserMessage/listMyNewMessage")).tag(this).params("TOKEN", RuntimeData.getInstance().getToken())
                       .params("momentsOrArticle","2")
                       .params("currentPage", String.valueOf(currentPage))
                       .params("showCount",pageSize)
                       .execute(new StringCallback() {

                           @Override
                           public void onError(Response<String> response) {
                               super.onError(response);
                               refreshLayout.finishRefresh();
                           }

                           @Override
                           public void onSuccess(Response<String> response) {
                               String json = response.body();
                               MsgFengyunhuiBean bean = null;
                               // A body that Gson cannot parse leaves bean null, and the else
                               // branch at the end still ends the refresh animation.
                               try {
                                   Gson gson = new Gson();
                                   bean = gson.fromJson(json, new TypeToken<MsgFengyunhuiBean>() {
                                   }.getType());                               } catch (Exception e) {

                               }
                               if (bean != null) {
                                   // For "200" the spinner is stopped and nothing else happens,
                                   // since the later checks look only for "00" and "100".
                                   if (bean.getResultCode().equals("200")) {
                                       refreshLayout.finishRefresh();
                                   }
                                   if (bean.getResultCode().equals("00")) {
                                          if(bean.getData()!=null){
                                              refreshTime = bean.getData().getRefreshTime();

                                              List<MsgFengyunhuiBean.DataBean.ListBean> list = bean.getData().getList();

                                              // An empty or missing list keeps the rows already
                                              // shown and only shows a toast, so a refresh never
                                              // empties a list that has content.
                                              if (list != null && list.size() > 0) {

                                                  messageList.clear();
                                                  messageList.addAll(list);
                                                  // The rows are new, so the remembered toggle index
                                                  // would point at an unrelated row; resetting it
                                                  // makes the next tap take the first-toggle branch.
                                                  lastClickedPosition = -1;
                                                  // The adapter exists only if loadData found at least
                                                  // one row; after an empty first load, the first
                                                  // successful refresh creates it here.
                                                  if (adapter == null) {
                                                      initAdapter();
                                                  } else {
                                                      adapter.notifyDataSetChanged();
                                                  }
                                                  refreshLayout.finishRefresh(true);
                                              }
                                              else{
                                                  ToastHelper.showToast("没有更多数据了");
                                                  refreshLayout.finishRefresh();
                                              }
                                          }

                                   } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                       ToastHelper.showToast(bean.getResultMsg());
                                       refreshLayout.finishRefresh();
                                   }
                               } else {
                                   refreshLayout.finishRefresh();
                               }
                           }
                       });

            }

        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // currentPage is raised before the bound check, and it stays raised even when no
                // request is sent. Example: totalPages 3 and currentPage 3 give 4, which is
                // greater than 3, so loading stops with no request.
                currentPage = currentPage + 1;

                if(currentPage>totalPages){
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Sends the stored refreshTime along with the page number; totalPages comes only
                // from loadData.
                OkGo.<String>get(ApiUrls.getApiUrl("/appUserMessage/listMyNewMessage")).tag(this).params("TOKEN", RuntimeData.getInstance().getToken())
                        .params("momentsOrArticle","2")
                        .params("refreshTime", refreshTime)
                        .params("currentPage", String.valueOf(currentPage))
                        .params("showCount",pageSize)
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                refreshLayout.finishLoadMore(false);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body();
                                MsgFengyunhuiBean bean = null;
                                try {
                                    Gson gson = new Gson();
                                   bean = gson.fromJson(json, new TypeToken<MsgFengyunhuiBean>() {
                                    }.getType());                               } catch (Exception e) {

                                }
                                if (bean != null) {
                                    // For "200" this opens the login screen and ends loading; no
                                    // rows are added.
                                    if (bean.getResultCode().equals("200")) {
                                        Intent intent = new Intent(getActivity(), LoginByVerificationCodeActivity.class);
                                        startActivity(intent);
                                        refreshLayout.finishLoadMore();


                                    }
                                    if (TextUtils.equals(bean.getResultCode(), "00")) {
                                        // New rows are appended to the end of the shared list.
                                        List<MsgFengyunhuiBean.DataBean.ListBean> list = bean.getData().getList();

                                        if (list != null) {

                                            messageList.addAll(list);

                                            // The inserted range starts at the old size. Example:
                                            // 10 rows plus 10 new gives a size of 20, so 10 rows
                                            // are inserted starting at index 10.
                                            adapter.notifyItemRangeInserted(messageList.size() - list.size(), list.size());
                                           // A null list or any code other than "00" and "100"
                                           // also ends loading, through the else branches below,
                                           // or leaves it to the library when no branch matches.
                                           refreshLayout.finishLoadMore();
                                        } else {
                                            refreshLayout.finishLoadMore();
                                        }
                                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                       ToastHelper.showToast(bean.getResultMsg());
                                       refreshLayout.finishLoadMore();
                                    }
                                } else {
                                   refreshLayout.finishLoadMore();
                                }
                            }
                        });


            }
        });

    }
    /**
     * Builds a new adapter over the current messageList and makes this fragment its click
     * listener. loadData and the first successful refresh call it, each time with fresh rows.
     */
    private void initAdapter(){
        //初始化我们的适配器
        adapter = new FriendCircleAdapter(getActivity(),recyclerView, messageList);
        //设置适配器
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Both scroll calls put the list back at the top, so rows from a new load start at the
        // first item.
        recyclerView.scrollToPosition(0);
        recyclerView.scrollTo(0,0);

    }

    private void showContent(){
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Chooses between the two placeholders by connectivity: with a network, an empty result shows
     * the empty view; without one, it shows the network-error view.
     */
    private void showEmptyOrError(){
        if (NetworkUtils.isNetworkAvailable(activity)) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            showNetworkError();
        }

    }

    private void showNetworkError(){
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

    }

    @Override
    protected int getLayoutId() {
       return R.layout.fragment_msg_friend_circle;
    }

    @Override
    protected void initView() {

        recyclerView = (ResizeRecycleview) rootView.findViewById(R.id.recyclerView);

        emptyView = (LinearLayout) rootView.findViewById(com.valrelix.ui.R.id.empty_view);
        ((ImageView)emptyView.findViewById(R.id.empty_icon)).setImageResource(com.valrelix.ui.R.drawable.icon_empty_message);
        ((TextView)emptyView.findViewById(R.id.empty_content)).setText(com.valrelix.ui.R.string.empty_message);

        // Tapping either placeholder runs loadData again, which resets paging and replaces
        // messageList.
        emptyView.setOnClickListener(v -> {
            loadData();
        });


        errorView = (LinearLayout) rootView.findViewById(R.id.network_error_view);
        errorView.setOnClickListener(v -> {
            loadData();
        });

        int screenHeight = ScreenUtils.getRealScreenHeight();
        // Places both placeholders 40% down the real screen height, less the dp_172 dimension.
        // Example: a 2000 px screen with dp_172 resolving to 516 px gives 800 minus 516, a top
        // margin of 284 px.
        int translate = (int) (screenHeight * 0.4 - getResources().getDimensionPixelSize(R.dimen.dp_172));
        RelativeLayout.LayoutParams emptyView_lp = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        emptyView_lp.setMargins(0, translate, 0, 0);
        RelativeLayout.LayoutParams errorView_lp = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
        errorView_lp.setMargins(0, translate, 0, 0);


        //初始化布局管理器

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // With a spacing of 0 the decoration adds no top offset to any row.
        TopSpaceDecoration topSpaceDecoration = new TopSpaceDecoration(0);
              recyclerView.addItemDecoration(topSpaceDecoration);
        // Keeps up to 10 off-screen row views before they go back to the shared pool.
        recyclerView.setItemViewCacheSize(10);

        recyclerView.addOnItemTouchListener(new RecyclerTouchHandler(getActivity(), new RecyclerTouchHandler.RecyclerItemListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongPress(View view, int position) {
            }

            // When the touch handler reports a scroll on a row, that row's flag is set to "0", and
            // the row at lastClickedPosition is rebound with the notifyLast payload.
            @Override
            public void onItemScroll(View view, int position) {
                messageList.get(position).setLayoutVisible("0");
                adapter.notifyItemChanged(lastClickedPosition, "notifyLast");

            }
        }));

        // The refresh handlers use rootView and the list views set up above, so they are wired
        // last.
        initRefreshLayout();
    }

    @Override
    protected void initListeners() {

    }


    @Override
    protected void loadData() {
        // Clears paging state before the request. While it is in flight, messageList is an empty
        // list; the success handler then replaces it with the server's list.
        messageList = new ArrayList<>();
            currentPage = 1;
            totalPages = 1;
           OkGo.<String>get(ApiUrls.getApiUrl("/appUserMessage/listMyNewMessage")).tag(this).params("TOKEN", RuntimeData.getInstance().getToken())
                   .params("momentsOrArticle","2")
                   .params("currentPage", String.valueOf(currentPage))
                    .params("showCount",pageSize)
                   .execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                // A failed request changes no view; the placeholders stay as they were until the
                // next tap or refresh.
                super.onError(response);

            }

            @Override
            public void onSuccess(Response<String> response) {
                // Any parse or runtime exception in this handler is caught and shows the error
                // view.
                try {
                    String json = response.body();
                    Gson gson = new Gson();
                    MsgFengyunhuiBean bean = gson.fromJson(json, new TypeToken<MsgFengyunhuiBean>() {
                    }.getType());
                    if (bean != null) {
                        // For "200" the handler returns with no change to any view.
                        if (bean.getResultCode().equals("200")) {
                            return;
                        }
                        if (TextUtils.equals(bean.getResultCode(), "00")) {
                           if(bean.getData()!=null){
                               refreshTime = bean.getData().getRefreshTime();
                               pageInfo= bean.getData().getPage();
                               // The server's list becomes messageList as is, and it may be null;
                               // the check below handles both null and empty lists.
                               messageList = bean.getData().getList();

                               if (pageInfo != null) {
                                   totalPages= pageInfo.getTotalPage();
                               }

                               // Only a non-empty first page creates the adapter; otherwise the
                               // empty or network-error view is shown.
                               if(messageList!=null&&messageList.size()>0){
                                   showContent();
                                   initAdapter();
                               }else{
                                   showEmptyOrError();
                               }

                           }
                        }
                    }

                }catch (Exception e){
                    showNetworkError();
                }

            }
        });
    }

    @Override
    public void onDetailClick(int position) {
        // Closes the row before leaving so it is shown closed on return, then opens the link using
        // the row's C_PID, article URL and P_TYPE.
        messageList.get(position).setLayoutVisible("0");
        adapter.notifyItemChanged(position, "notify");
        MsgFengyunhuiBean.DataBean.ListBean bean = messageList.get(position);
        Navigator.openLinkWithTypeString(bean.getC_PID(), bean.getArticle_url(), bean.getP_TYPE());

    }

    @Override
    public void onCommentClick(int position) {
        MsgFengyunhuiBean.DataBean.ListBean bean = messageList.get(position);
        // C_IS_DEL values "1" and "3" each block replying with their own toast; "2" was already
        // blocked in onItemClick.
        if(TextUtils.equals(bean.getC_IS_DEL(),"1")){
            ToastHelper.showToast("该条评论已删除");
            return;
        }
        if(TextUtils.equals(bean.getC_IS_DEL(),"3")){
            ToastHelper.showToast("原评论已被删除");
            return;
        }
        // The dialog and its rich-text setup, with empty topic and user lists, are built once and
        // reused for every later reply.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(getActivity());
            commentDialog.setTransferVisible(false);
            commentDialog.setFullscreenVisible(false);
            commentEditText = (RichEditText) commentDialog.findViewById(R.id.news_comment_et);
            ArrayList<com.shuyu.textutillib.model.RichTopic> topics = new ArrayList<>();
            ArrayList<com.shuyu.textutillib.model.RichNameModel> nameModels = new ArrayList<>();

            com.shuyu.textutillib.RichEditBuilder richEditHelper = new com.shuyu.textutillib.RichEditBuilder();
            richEditHelper.setEditText(commentEditText);
            richEditHelper.setTopicModels(topics);
            richEditHelper.setUserModels(nameModels);
            richEditHelper.setEditTextAtUtilJumpListener(new com.shuyu.textutillib.listener.OnEditTextUtilJumpListener() {
            });
            richEditHelper.builder();

            // The dialog is shown before the send listener is attached; the listener is only used
            // when send is tapped.
            commentDialog.show();
            commentDialog.setOnSendCommentListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getRealText is checked, so an input that has no real text only shows a toast
                    // and sends nothing.
                    if(!TextUtils.isEmpty(commentEditText.getRealText())){
                        if(TextUtils.isEmpty(RuntimeData.getInstance().getToken())){
                            Intent intent = new Intent(getActivity(), LoginByVerificationCodeActivity.class);
                            startActivity(intent);
                        }else{
                            // Send is disabled while the request is in flight, and every response
                            // path below turns it back on, which stops a second post from a double
                            // tap.
                            commentDialog.setSendClickable(false);
                            String api_url = ApiUrls.getApiUrl("/appUserMessage/addComment");
                            // Posts the reply to the row's comment: C_PID and C_CID identify it,
                            // C_FROM_UID is the row's sender, and momentsOrArticle "2" matches the
                            // list request.
                            OkGo.<String>post(api_url).tag(this).params("TOKEN", RuntimeData.getInstance().getToken())
                                    .params("C_PID", bean.getC_PID())
                                    .params("C_CONTENT", commentEditText.getRealText())
                                    .params("C_FROM_UID", bean.getC_FROM_UID())
                                    .params("momentsOrArticle", "2")
                                    .params("C_CID", bean.getC_CID())
                                    .execute(new StringCallback() {

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            commentDialog.setSendClickable(true);
                                            ToastHelper.showToast("评论失败");
                                        }

                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String json = response.body();
                                            MomentCommentIdBean bean = null;
                                            try {
                                                Gson gson = new Gson();
                                                bean = gson.fromJson(json, new TypeToken<MomentCommentIdBean>() {
                                                }.getType());
                                            }catch (Exception e){

                                            }

                                            if (bean != null) {
                                                // For "200" the send button is re-enabled and the
                                                // login screen opens; the typed text is kept.
                                                if (bean.getResultCode().equals("200")) {
                                                     commentDialog.setSendClickable(true);
                                                    Intent intent = new Intent(getActivity(), LoginByVerificationCodeActivity.class);
                                                    startActivity(intent);
                                                }
                                                else if (bean.getResultCode().equals("00")) {
                                                    // Clearing the tag after a successful post makes the
                                                    // next onCommentClick take the no-tag branch, which
                                                    // empties the input and sets a new reply hint.
                                                    commentEditText.setTag(null);
                                                    commentEditText.setText("");
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                    commentDialog.setSendClickable(true);
                                                    commentDialog.dismiss();
                                                }else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                    commentDialog.setSendClickable(true);
                                                }else{
                                                    commentDialog.setSendClickable(true);
                                                    ToastHelper.showToast(bean.getResultMsg());

                                                }
                                            } else {
                                                commentDialog.setSendClickable(true);
                                                ToastHelper.showToast("评论失败");
                                            }

                                        }
                                    });
                        }
                    }else{
                        ToastHelper.showToast("请输入评论内容");
                    }

                }
            });
        } else {
            // A new listener is set on every later open because each one captures the bean of the
            // tapped row; reusing the first listener would post against the first row.
            commentDialog.setOnSendCommentListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(commentEditText.getRealText())) {
                        if (TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
                            Intent intent = new Intent(getActivity(), LoginByVerificationCodeActivity.class);
                            startActivity(intent);
                        } else {
                            commentDialog.setSendClickable(false);
                            String api_url = ApiUrls.getApiUrl("/appUserMessage/addComment");
                            OkGo.<String>post(api_url).tag(this).params("TOKEN", RuntimeData.getInstance().getToken())
                                    .params("C_PID", bean.getC_PID())
                                    .params("C_CONTENT", commentEditText.getRealText())
                                    .params("C_FROM_UID", bean.getC_FROM_UID())
                                    .params("momentsOrArticle", "2")
                                    .params("C_CID", bean.getC_CID())
                                    .execute(new StringCallback() {

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            commentDialog.setSendClickable(true);
                                            ToastHelper.showToast("评论失败");
                                        }

                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String json = response.body();
                                            MomentCommentIdBean bean = null;
                                            try {
                                                Gson gson = new Gson();
                                                bean = gson.fromJson(json, new TypeToken<MomentCommentIdBean>() {
                                                }.getType());
                                            }catch (Exception e){

                                            }

                                            if (bean != null) {
                                                if (bean.getResultCode().equals("200")) {
                                                    commentDialog.setSendClickable(true);
                                                    Intent intent = new Intent(getActivity(), LoginByVerificationCodeActivity.class);
                                                    startActivity(intent);
                                                }
                                                else if (bean.getResultCode().equals("00")) {
                                                    commentEditText.setTag(null);
                                                    commentEditText.setText("");
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                    commentDialog.setSendClickable(true);
                                                    commentDialog.dismiss();
                                                }else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                    commentDialog.setSendClickable(true);
                                                }else{
                                                    commentDialog.setSendClickable(true);
                                                    ToastHelper.showToast(bean.getResultMsg());

                                                }
                                            } else {
                                                commentDialog.setSendClickable(true);
                                                ToastHelper.showToast("评论失败");
                                            }

                                        }
                                    });
                        }
                    } else {
                        ToastHelper.showToast("请输入评论内容");
                    }

                }
            });
            commentDialog.show();
        }

        // The tag stores the last reply target's nickname. The same nickname keeps the unsent
        // draft; a different one or no tag clears the text, sets the reply hint and unchecks
        // transfer.
        if (commentEditText.getTag() != null) {
            // The comparison is by nickname only, so two rows from the same nickname share one
            // draft.
            if (((String) commentEditText.getTag()).equals(bean.getC_NICKNAME())) {
                commentEditText.setTag(bean.getC_NICKNAME());
            } else {
                commentEditText.setTag(bean.getC_NICKNAME());
                commentEditText.setText("");
                commentEditText.setHint("回复:" + bean.getC_NICKNAME());
                commentDialog.uncheckTransfer();
            }
        } else {
            commentEditText.setTag(bean.getC_NICKNAME());
            commentEditText.setText("");
                commentEditText.setHint("回复:" + bean.getC_NICKNAME());
            commentDialog.uncheckTransfer();
        }

    }

    // Adds a fixed top spacing above every item
    public static class TopSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spaceTop;

        /**
         * spaceTop is a pixel value applied unchanged to every row.
         */
        public TopSpaceDecoration(int spaceTop) {
            this.spaceTop = spaceTop;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the top edge is set; the left, right and bottom offsets stay as RecyclerView
            // passed them in.
            outRect.top = spaceTop;
        }
    }


}
