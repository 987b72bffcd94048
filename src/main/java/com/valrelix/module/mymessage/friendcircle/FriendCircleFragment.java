/*
 * Shows the user's friend-circle message feed in a pull-to-refresh list and lets them expand an
 * item, open its detail page or reply to it. loadData fetches page 1 of
 * /appUserMessage/listMyNewMessage and builds the adapter. Pull-to-refresh refills the same list
 * in place, and load-more appends further pages, sending the refreshTime captured from the last
 * successful refresh. messageList, selectedPosition, the paging counters and the lazily created
 * CommentDialog are shared across these callbacks and the click handlers. The adapter reports
 * clicks back through OnMomentClickListener, and the dialog posts replies to
 * /appUserMessage/addComment.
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
import com.prirenix.app000004.R;
import com.prirenix.app000004.base.BaseFragment;
import com.prirenix.app000004.bean.MomentCommentIdBean;
import com.prirenix.app000004.bean.MsgFriendCircleBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.c.Constants;
import com.prirenix.app000004.customview.CommentDialog;
import com.prirenix.app000004.customview.ResizeRecycleview;
import com.prirenix.app000004.gesture.RecyclerTouchHandler;
import com.prirenix.app000004.gesture.SoftKeyBoardObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.textutillib.RichEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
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

/**
 * 朋友圈
 */
public class FriendCircleFragment extends BaseFragment implements FriendCircleAdapter2.OnMomentClickListener {
    private ResizeRecycleview recyclerView;
    private LinearLayoutManager layoutManager;
    private FriendCircleAdapter2 adapter;
    private SettingsManager preferences;
    /**
     * Position of the item the user last toggled, or -1 when none is tracked. It is reset to -1
     * whenever a refresh replaces the list contents, because old positions no longer match the new
     * rows.
     */
    int selectedPosition = -1;
    private CommentDialog commentDialog;
    private RichEditText commentInput;
    /**
     * The adapter holds this same list object, so refresh and load-more mutate it in place. Only
     * loadData replaces the reference, and that is followed by initAdapter. It can be null after
     * loadData if the server sent no list.
     */
    private List<MsgFriendCircleBean.DataBean.ListBean> messageList;
    /**
     * Value from the last successful refresh or initial load. It is sent only with load-more
     * requests, so later pages are fetched against that same value.
     */
    private String refreshTime;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set to 1 by loadData and refresh, and incremented before each load-more request. totalPage
     * comes from the server's page info and limits how far load-more goes.
     */
    private int currentPage;
    private int totalPage;
    /**
     * Sent as showCount on every list request. It is kept as a string because it is passed
     * directly as a request parameter.
     */
    private String pageSize = "10";
    private MsgFriendCircleBean.DataBean.PageBean pageInfo;
    private LinearLayout emptyView;
    private LinearLayout networkErrorView;
    /**
     * Reacts to the soft keyboard while the reply dialog is in use. It dereferences preferences,
     * which initViews assigns, so it needs initViews to have run before the first keyboard change.
     */
    private SoftKeyBoardObserver.SoftKeyBoardChangeListener keyboardListener = new SoftKeyBoardObserver.SoftKeyBoardChangeListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            // Stores the measured keyboard height under "KeyBoardHeight" so other code can read it
            // later through SettingsManager.
            preferences.putInt("KeyBoardHeight", keyboardHeight);
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            // Keeps the reply dialog open while its emoji panel is showing. Otherwise, hiding the
            // keyboard also closes the dialog.
            if (commentDialog != null && !commentDialog.isEmojiShown()) {
                commentDialog.dismiss();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_friend_circle;
    }

    /**
     * Adds the given number of pixels above every item and nothing on the other sides.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Only the top offset is set, so the first item is also pushed down by the spacing.
            outRect.top = spacing;
        }
    }

    @Override
    protected void registerKeyboardListener() {
        // The observer reports keyboard show and hide events for the host activity to
        // keyboardListener.
        SoftKeyBoardObserver.attach(getActivity(), keyboardListener);
    }

    @Override
    protected void initViews() {
        // Looks up the list, the empty view and the network-error view, configures them, and then
        // sets up the refresh layout. Tapping either placeholder view runs reload, which restarts
        // from page 1.
        recyclerView = (ResizeRecycleview) rootView.findViewById(com.lxj.xpopup.R.id.recyclerView);
        emptyView = rootView.findViewById(com.valrelix.ui.R.id.empty_view);
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(com.valrelix.ui.R.drawable.icon_empty_message);

        TextView emptyContent = emptyView.findViewById(R.id.empty_content);
        emptyContent.setText(com.valrelix.ui.R.string.empty_message);
        emptyView.setOnClickListener(v -> {
            reload();
        });
        networkErrorView = rootView.findViewById(R.id.network_error_view);
        networkErrorView.setOnClickListener(v -> {
            reload();
        });
        // Places both placeholder views 40% of the way down the real screen height, less the
        // dp_172 dimension. For example, a 2000 px screen with dp_172 resolving to 516 px gives
        // 800 − 516 = 284 px top margin. A negative result is not clamped.
        int marginTop = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(R.dimen.dp_172));
        ((RelativeLayout.LayoutParams) emptyView.getLayoutParams()).setMargins(0, marginTop, 0, 0);
        ((RelativeLayout.LayoutParams) networkErrorView.getLayoutParams()).setMargins(0, marginTop, 0, 0);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A spacing of 0 adds no gap between items. The decoration is attached so that the spacing
        // can be changed in one place.
        SpacingItemDecoration decor = new SpacingItemDecoration(0);
        recyclerView.addItemDecoration(decor);
        recyclerView.setItemViewCacheSize(10);
        RecyclerTouchHandler touchHandler = new RecyclerTouchHandler(getActivity(), new RecyclerTouchHandler.RecyclerItemListener() {

            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }

            @Override
            public void onItemScroll(View view, int position) {
                // When a scroll gesture is reported on a real row, that row's expanded flag is set
                // to "0". The adapter is then told to redraw the row at selectedPosition with the
                // "notifyLast" payload, not the scrolled row.
                if (position >= 0) {
                    messageList.get(position).setLayoutVisible("0");
                    adapter.notifyItemChanged(selectedPosition, "notifyLast");
                }

            }
        });
        recyclerView.addOnItemTouchListener(touchHandler);
        initRefresh();
        // Assigned last. Only the keyboard callbacks read it, not the code above.
        preferences = SettingsManager.getInstance(getActivity());
    }

    /**
     * Wires the header and footer into the SmartRefreshLayout and installs the refresh and
     * load-more handlers. Both handlers must call finishRefresh or finishLoadMore on every
     * outcome, or the spinner keeps running.
     */
    private void initRefresh() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RefreshLoadMoreHeader header = new RefreshLoadMoreHeader(getActivity(), refreshLayout);
        LoadMoreFooter footer = new LoadMoreFooter(getActivity(), refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh always restarts at page 1. This also repairs a currentPage left
                // past totalPage by earlier load-more attempts.
                currentPage = 1;
                OkGo.<String>get(ApiUrls.getApiUrl("/appUserMessage/listMyNewMessage"))
                        .tag(this)
                        .params("TOKEN", RuntimeData.getInstance().getToken())
                        .params("momentsOrArticle", "1")
                        .params("currentPage", String.valueOf(currentPage))
                        .params("showCount", pageSize)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                refreshLayout.finishRefresh(false);
                                ToastHelper.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                // A parse failure is swallowed and leaves bean null, which falls
                                // into the final else and just ends the refresh.
                                String json = response.body();
                                MsgFriendCircleBean bean = null;
                                try {
                                    bean = new Gson().fromJson(json, new TypeToken<MsgFriendCircleBean>() {
                                    }.getType());
                                } catch (Exception e) {

                                }
                                if (bean != null) {
                                    // Every branch must end the refresh animation, including a
                                    // result code other than "200", "00" or "100".
                                    if (bean.getResultCode().equals("200")) {
                                        refreshLayout.finishRefresh();
                                        // Result code "200" sends the user to the
                                        // verification-code login screen.
                                        startActivity(new Intent(getActivity(), LoginByVerificationCodeActivity.class));
                                    } else if (TextUtils.equals(bean.getResultCode(), "00")) {
                                        if (bean.getData() == null) {
                                            refreshLayout.finishRefresh();
                                        } else {

                                            // refreshTime and totalPage are updated before the
                                            // list, so the next load-more request uses the new
                                            // values.
                                            refreshTime = bean.getData().getRefreshTime();
                                            pageInfo = bean.getData().getPage();
                                            if (pageInfo != null) {
                                                totalPage = pageInfo.getTotalPage();
                                            }
                                            // Clearing and refilling the existing list keeps the
                                            // adapter's reference valid, so notifyDataSetChanged
                                            // is enough when an adapter already exists.
                                            if (messageList != null) {
                                                messageList.clear();
                                                selectedPosition = -1;
                                                if (bean.getData().getList() != null) {
                                                    messageList.addAll(bean.getData().getList());
                                                }
                                                // The adapter can still be null here when the
                                                // initial load returned no items, because loadData
                                                // calls initAdapter only for a non-empty list.
                                                if (adapter == null) {
                                                    initAdapter();
                                                } else {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            } else {
                                                // Reached when loadData stored a null list from the
                                                // server. Nothing is rebuilt, and the refresh still
                                                // ends with success.
                                                ToastHelper.showToast("\u6682\u65e0\u6570\u636e");
                                            }
                                            refreshLayout.finishRefresh(true);
                                        }
                                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                        refreshLayout.finishRefresh();
                                        ToastHelper.showToast(bean.getResultMsg());
                                    } else {
                                        refreshLayout.finishRefresh();
                                    }
                                } else {
                                    refreshLayout.finishRefresh();
                                }
                            }
                        });
            }
        });
        /*
         * 加载更多
         * */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page is advanced before the bounds check. For example, with totalPage 3 and
                // currentPage 3, this yields 4 > 3, so no request is sent. currentPage stays at 4
                // until a refresh resets it.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMore();
                } else {
                    // Unlike refresh and the initial load, this request adds refreshTime so that
                    // later pages are fetched against the same value.
                    OkGo.<String>get(ApiUrls.getApiUrl("/appUserMessage/listMyNewMessage"))
                            .tag(this)
                            .params("TOKEN", RuntimeData.getInstance().getToken())
                            .params("momentsOrArticle", "1")
                            .params("refreshTime", refreshTime)
                            .params("currentPage", String.valueOf(currentPage))
                            .params("showCount", pageSize)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // A network error rolls the page back, so the next pull asks
                                    // for the same page again.
                                    currentPage--;
                                    refreshLayout.finishLoadMore(false);
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body();
                                    MsgFriendCircleBean bean = null;
                                    try {
                                        bean = new Gson().fromJson(json, new TypeToken<MsgFriendCircleBean>() {
                                        }.getType());
                                    } catch (Exception e) {

                                    }

                                    if (bean != null) {
                                        // After a "200" login redirect there is no finishLoadMore
                                        // in this block. "200" matches neither "00" nor "100", so
                                        // the final else below ends the load.
                                        if (bean.getResultCode().equals("200")) {
                                            startActivity(new Intent(getActivity(), LoginByVerificationCodeActivity.class));
                                        }
                                        if (TextUtils.equals(bean.getResultCode(), "00")) {
                                            List<MsgFriendCircleBean.DataBean.ListBean> list = bean.getData() == null ? null : bean.getData().getList();
                                            if (list != null) {
                                                messageList.addAll(list);
                                                // New rows are reported as a range at the old end of
                                                // the list. For example, with 10 rows loaded and 10
                                                // returned, the size becomes 20, giving start 20 −
                                                // 10 = 10 and count 10.
                                                adapter.notifyItemRangeInserted(messageList.size() - list.size(), list.size());
                                                refreshLayout.finishLoadMore();
                                            }else {
                                                refreshLayout.finishLoadMore();
                                            }
                                        } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                            refreshLayout.finishLoadMore();
                                            ToastHelper.showToast(bean.getResultMsg());
                                        } else {
                                            refreshLayout.finishLoadMore();
                                        }
                                    } else {
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Resets the list and paging so that a reload from the empty or error view starts fresh.
        // Here totalPage is 1 until the response provides the real count.
        messageList = new ArrayList<>();
        currentPage = 1;
        totalPage = 1;
        OkGo.<String>get(ApiUrls.getApiUrl("/appUserMessage/listMyNewMessage"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("momentsOrArticle", "1")
                .params("currentPage", String.valueOf(currentPage))
                .params("showCount", pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String json = response.body();
                            MsgFriendCircleBean bean = new Gson().fromJson(json, new TypeToken<MsgFriendCircleBean>() {
                            }.getType());
                            if (bean != null) {
                                // On "200" the user is sent to login and the host activity is
                                // closed. A null result code would throw here, and the catch below
                                // shows the failure toast.
                                if (bean.getResultCode().equals("200")) {
                                    startActivity(new Intent(getActivity(), LoginByVerificationCodeActivity.class));
                                    getActivity().finish();
                                }
                                if (bean.getResultCode().equals("00")) {
                                    if (bean.getData() != null) {
                                        pageInfo = bean.getData().getPage();
                                        refreshTime = bean.getData().getRefreshTime();
                                        // Replaces the placeholder list with the server's list
                                        // object. initAdapter then binds the adapter to exactly
                                        // this reference, which refresh and load-more later
                                        // mutate.
                                        messageList = bean.getData().getList();
                                        if (pageInfo != null) {
                                            totalPage = pageInfo.getTotalPage();
                                        }
                                        // A null or empty list shows the empty or network-error
                                        // view instead of the list. In that case no adapter is
                                        // created.
                                        if (messageList != null && messageList.size() > 0) {
                                            Constants.firstCode = 1;
                                            showListView();
                                            initAdapter();
                                        } else {
                                            showEmptyView();
                                        }
                                    }
                                } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                    ToastHelper.showToast(bean.getResultMsg());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception thrown while parsing or handling the response ends
                            // here with a toast. The current views are left as they are.
                            ToastHelper.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                        // On a request error, showEmptyView picks the network-error view if the
                        // device is offline, and the empty view otherwise.
                        showEmptyView();
                    }
                });
    }

    private void initAdapter() {
        // Creates a new adapter around the current messageList, registers this fragment for item
        // callbacks, and scrolls the list to the top.
        adapter = new FriendCircleAdapter2(getActivity(), recyclerView, messageList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.scrollToPosition(0);
        recyclerView.scrollTo(0, 0);
    }


    @Override
    public void onItemClick(final int position) {
        // Items whose C_IS_DEL is "2" show a toast and are not toggled.
        if (TextUtils.equals(messageList.get(position).getC_IS_DEL(), "2")) {
            ToastHelper.showToast("\u6240\u5c5e\u793e\u533a\u88ab\u5220\u9664");
            return;
        }
        // With nothing selected, the tapped item toggles and becomes selected. Otherwise, if the
        // previously selected item is still expanded, this tap only collapses that item. For
        // example, with item 2 open, tapping item 5 closes item 2 and leaves 5 unchanged, and a
        // second tap then opens 5 and selects it.
        if (-1 == selectedPosition) {
            //尚无选中条目
            adapter.notifyItemChanged(position, "notify");
            if (TextUtils.equals(messageList.get(position).getLayoutVisible(), "1")) {
                messageList.get(position).setLayoutVisible("0");
            } else {
                messageList.get(position).setLayoutVisible("1");
            }
            selectedPosition = position;
        } else {
            //已有选中条目
            if (TextUtils.equals(messageList.get(selectedPosition).getLayoutVisible(), "1")) {
                //上次选中的条目仍展开，仅收起该条并刷新该条
                messageList.get(selectedPosition).setLayoutVisible("0");
                // selectedPosition is left unchanged here, so the next tap goes to the toggle
                // branch below.
                adapter.notifyItemChanged(selectedPosition, "notifyLast");
            } else {
                //切换当前条目的展开状态
                if (TextUtils.equals(messageList.get(position).getLayoutVisible(), "1")) {
                    messageList.get(position).setLayoutVisible("0");
                } else {
                    messageList.get(position).setLayoutVisible("1");
                }
                //只刷新被选中的条目
                adapter.notifyItemChanged(position, "notify");
                selectedPosition = position;
            }
        }
    }

    /**
     * Re-runs the initial load, which resets the list, the paging and the adapter binding.
     */
    public void reload() {
        loadData();
    }

    private void showListView() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        // An empty result is shown as the network-error view when no network is available, so the
        // user can tell an offline failure from a feed with no items.
        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
        } else {
            showErrorView();
        }
    }

    private void showErrorView() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetailClick(final int position) {
        // Collapses the item before opening its moments detail URL through Navigator, with the
        // item position and -1 as extra arguments.
        messageList.get(position).setLayoutVisible("0");
        adapter.notifyItemChanged(position, "notify");
        Navigator.openWebPageWithStats(messageList.get(position).getMomentsDetailUrl(), position, -1);
    }

    @Override
    public void onCommentClick(final int position) {
        // The item is captured as final so that the send listener set below posts the reply for
        // the item tapped most recently. A C_IS_DEL of "1" shows a toast and opens no dialog.
        final MsgFriendCircleBean.DataBean.ListBean item = messageList.get(position);
        if (TextUtils.equals(item.getC_IS_DEL(), "1")) {
            ToastHelper.showToast("\u8be5\u6761\u8bc4\u8bba\u5df2\u5220\u9664");
            return;
        }
        // The dialog and its RichEditText setup with empty topic and user lists are built only
        // once. Later taps reuse the same dialog and only rebind the send listener.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(getActivity());
            commentDialog.setTransferVisible(false);
            commentDialog.setFullscreenVisible(false);
            commentInput = commentDialog.findViewById(R.id.news_comment_et);
            ArrayList<com.shuyu.textutillib.model.RichTopic> topicList = new ArrayList<>();
            ArrayList<com.shuyu.textutillib.model.RichNameModel> nameList = new ArrayList<>();
            com.shuyu.textutillib.RichEditBuilder helper = new com.shuyu.textutillib.RichEditBuilder();
            helper.setEditText(commentInput);
            helper.setTopicModels(topicList);
            helper.setUserModels(nameList);
            helper.setEditTextAtUtilJumpListener(new com.shuyu.textutillib.listener.OnEditTextUtilJumpListener() {
            });
            helper.builder();
            // On first creation the dialog is shown before its send listener is set. In the reuse
            // branch the listener is set first, then the dialog is shown.
            commentDialog.show();
            commentDialog.setOnSendCommentListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getRealText is checked for emptiness. If it is empty, a prompt toast is
                    // shown. If there is no token, the user is sent to login and nothing is
                    // posted.
                    if (!TextUtils.isEmpty(commentInput.getRealText())) {
                        if (TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
                            startActivity(new Intent(getActivity(), LoginByVerificationCodeActivity.class));
                        } else {
                            // Disables the send button for the duration of the request. Every
                            // response and error path below re-enables it, so repeated taps cannot
                            // post the same reply twice.
                            commentDialog.setSendClickable(false);
                            OkGo.<String>post(ApiUrls.getApiUrl("/appUserMessage/addComment"))
                                    .tag(this)
                                    .params("TOKEN", RuntimeData.getInstance().getToken())
                                    .params("C_PID", item.getC_PID())
                                    .params("C_CONTENT", commentInput.getRealText())
                                    .params("C_FROM_UID", item.getC_FROM_UID())
                                    .params("momentsOrArticle", "1")
                                    .params("C_CID", item.getC_CID())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String json = response.body();
                                            MomentCommentIdBean bean = null;
                                            try {
                                                bean = new Gson().fromJson(json, new TypeToken<MomentCommentIdBean>() {
                                                }.getType());
                                            } catch (Exception e) {

                                            }

                                            if (bean != null) {
                                                // A "200" result opens login and keeps the dialog
                                                // and its draft text. Only "00" clears the input and
                                                // dismisses the dialog.
                                                if (bean.getResultCode().equals("200")) {
                                                    commentDialog.setSendClickable(true);
                                                    startActivity(new Intent(getActivity(), LoginByVerificationCodeActivity.class));
                                                } else if (bean.getResultCode().equals("00")) {
                                                    // Clearing the tag after a successful send makes the
                                                    // next reply start with a fresh hint and empty text,
                                                    // even for the same nickname.
                                                    commentInput.setTag(null);
                                                    commentInput.setText("");
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                    commentDialog.setSendClickable(true);
                                                    commentDialog.dismiss();
                                                } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                                    commentDialog.setSendClickable(true);
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                } else {
                                                    commentDialog.setSendClickable(true);
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                }
                                            }else {
                                                commentDialog.setSendClickable(true);
                                                ToastHelper.showToast("\u8bc4\u8bba\u5931\u8d25");
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            commentDialog.setSendClickable(true);
                                            ToastHelper.showToast("\u8bc4\u8bba\u5931\u8d25");
                                        }
                                    });
                        }
                    } else {
                        ToastHelper.showToast("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
                    }
                }
            });

        } else {
            // The listener is replaced on every tap, so that a reused dialog sends its reply for
            // the current item, not the item captured earlier.
            commentDialog.setOnSendCommentListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(commentInput.getRealText())) {
                        if (TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
                            startActivity(new Intent(getActivity(), LoginByVerificationCodeActivity.class));
                        } else {
                            commentDialog.setSendClickable(false);
                            OkGo.<String>post(ApiUrls.getApiUrl("/appUserMessage/addComment"))
                                    .tag(this)
                                    .params("TOKEN", RuntimeData.getInstance().getToken())
                                    .params("C_PID", item.getC_PID())
                                    .params("C_CONTENT", commentInput.getRealText())
                                    .params("C_FROM_UID", item.getC_FROM_UID())
                                    .params("momentsOrArticle", "1")
                                    .params("C_CID", item.getC_CID())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String json = response.body();
                                            MomentCommentIdBean bean = null;
                                            try {
                                                bean = new Gson().fromJson(json, new TypeToken<MomentCommentIdBean>() {
                                                }.getType());
                                            } catch (Exception e) {

                                            }
                                            if (bean != null) {
                                                if (bean.getResultCode().equals("200")) {
                                                    commentDialog.setSendClickable(true);
                                                    startActivity(new Intent(getActivity(), LoginByVerificationCodeActivity.class));
                                                } else if (bean.getResultCode().equals("00")) {
                                                    commentInput.setTag(null);
                                                    commentInput.setText("");
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                    commentDialog.setSendClickable(true);
                                                    commentDialog.dismiss();
                                                } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                                    commentDialog.setSendClickable(true);
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                } else {
                                                    commentDialog.setSendClickable(true);
                                                    ToastHelper.showToast(bean.getResultMsg());
                                                }
                                            }else {
                                                commentDialog.setSendClickable(true);
                                                ToastHelper.showToast("\u8bc4\u8bba\u5931\u8d25");
                                            }

                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            commentDialog.setSendClickable(true);
                                            ToastHelper.showToast("\u8bc4\u8bba\u5931\u8d25");
                                        }
                                    });
                        }
                    } else {
                        ToastHelper.showToast("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
                    }
                }
            });
            // The reused dialog is shown only after its listener has been rebound.
            commentDialog.show();
        }
        // The input's tag holds the nickname of the last reply target. If the same nickname is
        // tapped again, the draft text is kept. A different nickname or no tag clears the text,
        // sets the reply hint for that nickname and calls uncheckTransfer.
        if (commentInput.getTag() != null) {
            if (((String) commentInput.getTag()).equals(item.getC_NICKNAME())) {
                commentInput.setTag(item.getC_NICKNAME());
            } else {
                commentInput.setTag(item.getC_NICKNAME());
                commentInput.setText("");
                commentInput.setHint("\u56de\u590d:" + item.getC_NICKNAME());
                commentDialog.uncheckTransfer();
            }
        } else {
            commentInput.setTag(item.getC_NICKNAME());
            commentInput.setText("");
            commentInput.setHint("\u56de\u590d:" + item.getC_NICKNAME());
            commentDialog.uncheckTransfer();
        }
        // Finally the tapped row is refreshed with the "notifyLast" payload.
        adapter.notifyItemChanged(position, "notifyLast");
    }

}
