/*
 * Binds the draft list to rows and passes the current edit-mode flag to every bind. It turns row
 * events into calls on the owning activity. Selection lives in each draft's own flag.
 * `deleteSelected` removes the selected drafts from the in-memory list right away and deletes them
 * from the database on a background thread.
 */
package com.valrelix.module.article.draft;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.user.ThreadUtils;
import com.valrelix.data.AppDatabase;
import com.valrelix.model.article.ArticleDraftModel;
import com.valrelix.model.article.ItemEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DraftBoxAdapter extends RecyclerView.Adapter<DraftBoxViewHolder> {

    private DraftBoxActivity activity;
    private List<ArticleDraftModel> drafts;
    /**
     * Passed to each `bind`, where it decides whether a row shows the selection indicator or the
     * delete button.
     */
    private boolean editMode = false;
    private ItemEventListener itemListener;

    DraftBoxAdapter(DraftBoxActivity activity, List<ArticleDraftModel> drafts) {
        this.activity = activity;
        this.drafts = drafts;
        // "delete" arrives after a single draft was already removed from the database. Removing
        // the last row ends manage mode. Otherwise the row is announced as removed and the rows
        // below move up; they read their position from the holder when tapped.
        itemListener = (type, index) -> {
            if (TextUtils.equals("delete", type)) {
                this.drafts.remove(index);
                if (this.drafts.isEmpty()) {
                    this.activity.exitManageMode();
                } else {
                    notifyItemRemoved(index);
                }
            } else if (TextUtils.equals("selected", type)) {
                this.activity.onSelectionChanged(type);
            } else if (TextUtils.equals("unselected", type)) {
                this.activity.onSelectionChanged(type);
            }
        };
    }

    @Override
    public DraftBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftBoxViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_draft_box_item, parent, false),
                itemListener);
    }

    @Override
    public void onBindViewHolder(DraftBoxViewHolder holder, int position) {
        holder.bind(drafts.get(position), editMode);
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    /**
     * Replaces the whole list and rebinds every row. Later deletes work on this new list.
     */
    void setDrafts(List<ArticleDraftModel> drafts) {
        this.drafts = drafts;
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode clears each draft's flag, so re-entering starts with nothing selected. All
     * rows are rebound, so the visible range is not needed here.
     */
    public void setEditMode(boolean mode, int firstVisibilePosition,
                            int lastVisibilePosition) {
        editMode = mode;
        if (!editMode) {
            for (ArticleDraftModel draft : drafts) {
                draft.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every draft gets the flag, but only the visible range is notified; rows off screen pick up
     * the flag when they are bound. For example, first 2 and last 6 notifies 6 - 2 + 1 = 5 rows.
     */
    void setAllSelected(boolean selected, int firstVisibilePosition,
                        int lastVisibilePosition) {
        for (ArticleDraftModel draft : drafts) {
            draft.setSelected(selected);
        }
        notifyItemRangeChanged(firstVisibilePosition, lastVisibilePosition - firstVisibilePosition + 1);
    }

    /**
     * Removing through the iterator lets the loop delete while it walks the list. The removed
     * drafts are collected into a separate list for the background database delete.
     */
    void deleteSelected() {
        List<ArticleDraftModel> drafts = new ArrayList<>();
        for (Iterator<ArticleDraftModel> iterator = this.drafts.iterator(); iterator.hasNext(); ) {
            ArticleDraftModel draft = iterator.next();
            if (draft.isSelected()) {
                iterator.remove();
                drafts.add(draft);
            }
        }
        ThreadUtils.runInBackground(()->{
            AppDatabase.getInstance(activity)
                    .getArticleDao().deleteAll(drafts);
        });
        // The screen state is updated from the in-memory list at once, without waiting for the
        // database delete to finish.
        if (this.drafts.isEmpty()) {
            activity.exitManageMode();
        } else {
            activity.resetManageState();
        }
        notifyDataSetChanged();
    }
}
