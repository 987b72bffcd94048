/*
 * Loads the current user's drafts off the main thread and hands the list to a main-looper handler.
 * A message with `what == 1` comes from pull-to-refresh, so the refresh animation is finished;
 * `what == 0` comes from the first load. The handler shows either the empty view or the rows. It
 * creates the adapter the first time and afterwards swaps in the new data. `loadDrafts` must run
 * before any message arrives, because it sets `parentActivity`. Select-all and edit-mode calls are
 * passed to the adapter together with the visible range.
 */
package com.valrelix.module.article.draft;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.MyApplication;
import com.valrelix.user.RuntimeData;
import com.valrelix.user.ThreadUtils;
import com.valrelix.data.AppDatabase;
import com.valrelix.data.repository.ArticleDraftRepository;
import com.valrelix.model.article.ArticleDraftModel;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.dialog.AlertDialogBuilder;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.List;

public class DraftBoxList extends BaseRefreshLoadMoreLayout {

    private DraftBoxAdapter adapter;
    private ArticleDraftRepository draftDao;
    private DraftBoxActivity parentActivity;

    /**
     * Uses the main looper, so the list and activity views are only touched on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshLayout.finishRefresh(true);
            }
            Object o = msg.obj;
            if (o instanceof List) {
                // `obj` only ever holds the list returned by `getDrafts` in this class.
                List<ArticleDraftModel> drafts = (List<ArticleDraftModel>) o;
                if (drafts.isEmpty()) {
                    showEmpty();
                    parentActivity.setRightButtonVisible(false);
                } else {
                    showContent();
                    parentActivity.setRightButtonVisible(true);
                    if (adapter != null) {
                        adapter.setDrafts(drafts);
                        // Once the data is replaced, the old selection count no longer applies, so
                        // the activity counters are cleared.
                        parentActivity.resetManageState();
                    } else {
                        adapter = new DraftBoxAdapter(parentActivity, drafts);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        }
    };

    public DraftBoxList(Context context) {
        super(context);
    }

    public DraftBoxList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Skips the query when rows are already shown, so returning to the screen keeps the current
     * list. A missing or empty adapter shows the loading view and queries again.
     */
    void loadDrafts(DraftBoxActivity activity) {
        parentActivity = activity;
        if (adapter != null && adapter.getItemCount() > 0) {
            return;
        }
        showLoading();
        ThreadUtils.runInBackground(()->{
            // The repository is created on the background thread and kept, so `onRefresh` can
            // reuse it.
            draftDao = new ArticleDraftRepository(
                    AppDatabase.getInstance(MyApplication.getApplication().getCurrentActivity()).getArticleDao()
            );
            List<ArticleDraftModel> drafts = draftDao.getDrafts(RuntimeData.getInstance().getUserId());

            Message message = handler.obtainMessage();
            message.obj = drafts;
            message.what = 0;
            handler.sendMessage(message);
        });

    }

    void setAllSelected(boolean yes) {
        // The first and last visible positions limit how many rows the adapter notifies.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm != null) {
            int first = lm.findFirstVisibleItemPosition();
            int last = lm.findLastVisibleItemPosition();
            adapter.setAllSelected(yes, first, last);
        }
    }

    void setEditMode(boolean allowEdit) {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm != null) {
            int first = lm.findFirstVisibleItemPosition();
            int last = lm.findLastVisibleItemPosition();
            adapter.setEditMode(allowEdit, first, last);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending load results so the handler does not update views after the list is
        // detached.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshLayout.setEnableLoadMore(false);
        // The empty and error views start at 40% of the screen height minus 120dp. For example, on
        // a 2000px screen where 120dp is 360px, the margin is 800 - 360 = 440px.
        int margin = (int)(ScreenUtils.getRealScreenHeight() * 0.4
                - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_120));
        RelativeLayout.LayoutParams emptyViewLayoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        emptyViewLayoutParams.setMargins(0, margin, 0, 0);

        RelativeLayout.LayoutParams networkErrorViewLayoutParams = (RelativeLayout.LayoutParams) networkErrorView.getLayoutParams();
        networkErrorViewLayoutParams.setMargins(0, margin, 0, 0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        ThreadUtils.runInBackground(()->{
            // The repository can still be null if a refresh starts before any load has created it.
            if (draftDao == null) {
                draftDao = new ArticleDraftRepository(
                        AppDatabase.getInstance(MyApplication.getApplication().getCurrentActivity()).getArticleDao()
                );
            }
            List<ArticleDraftModel> drafts = draftDao.getDrafts(RuntimeData.getInstance().getUserId());

            Message message = handler.obtainMessage();
            message.obj = drafts;
            message.what = 1;
            handler.sendMessage(message);
        });
    }

    /**
     * Returns 0 until the first non-empty load has created the adapter.
     */
    public int getCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    /**
     * The confirm button runs `deleteSelected` on the adapter. Cancel does nothing.
     */
    public void confirmDeleteSelected() {
        Activity currentActivity = MyApplication.getApplication().getCurrentActivity();
        AlertDialogBuilder alertDialog = new AlertDialogBuilder(currentActivity);
        alertDialog.create();
        alertDialog.setMessage(currentActivity.getString(R.string.delete_all_draft_tip));
        alertDialog.setNegativeButton(currentActivity.getString(com.valrelix.imagelib.R.string.cancel), v -> {});
        alertDialog.setPositiveButton(currentActivity.getString(R.string.confirm_delete), v -> {
            adapter.deleteSelected();
        });
        alertDialog.show();
    }
}
