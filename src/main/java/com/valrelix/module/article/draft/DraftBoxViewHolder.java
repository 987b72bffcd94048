/*
 * Fills one draft row and wires its click listeners again on every bind, because rows are reused
 * for different drafts. Tapping the row body opens the editor. The draft goes into
 * `SettingsManager` as JSON, and the bundle only carries a marker under the same key. In manage
 * mode the indicator flips the draft's flag and reports "selected" or "unselected". Both delete
 * controls ask for confirmation, delete the draft on a background thread, then post back to the UI
 * thread to report "delete" with the row's position at that moment.
 */
package com.valrelix.module.article.draft;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.MyApplication;
import com.valrelix.user.ThreadUtils;
import com.valrelix.data.AppDatabase;
import com.valrelix.model.article.ArticleDraftModel;
import com.valrelix.model.article.ItemEventListener;
import com.valrelix.module.article.edit.ArticleEditActivity;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.dialog.AlertDialogBuilder;

/**
 * One draft row. In manage mode the selection indicator is shown and the delete button is hidden.
 */
class DraftBoxViewHolder extends RecyclerView.ViewHolder {

    /**
     * Comes from the adapter, which maps the event types to activity callbacks or to removing the
     * row.
     */
    private ItemEventListener itemListener;

    private ImageView selectedIndicator;
    private TextView titleView;
    private TextView contentView;
    private TextView stateView;
    private ImageView deleteIconButton;
    private TextView deleteTextButton;
    private GradientDrawable deleteBackground;
    private LinearLayout infoLayout;
    private GradientDrawable infoBackground;

    DraftBoxViewHolder(View itemView, ItemEventListener listener) {
        super(itemView);

        itemListener = listener;
        selectedIndicator = itemView.findViewById(R.id.iv_item_selected_indicator);
        titleView = itemView.findViewById(R.id.tv_article_title);
        contentView = itemView.findViewById(R.id.tv_article_content);
        stateView = itemView.findViewById(R.id.tv_draft_state);
        deleteTextButton = itemView.findViewById(R.id.tv_btn_delete);
        deleteIconButton = itemView.findViewById(R.id.iv_btn_delete);
        // Both rounded backgrounds are built once per holder with an 8dp corner radius and kept
        // across binds.
        int cornerRadius = itemView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_8);
        deleteBackground = new GradientDrawable();
        deleteBackground.setShape(GradientDrawable.RECTANGLE);
        deleteBackground.setCornerRadius(cornerRadius);
        deleteBackground.setColor(itemView.getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        deleteTextButton.setBackground(deleteBackground);
        infoLayout = itemView.findViewById(R.id.ll_draft_info);
        infoBackground = new GradientDrawable();
        infoBackground.setShape(GradientDrawable.RECTANGLE);
        infoBackground.setCornerRadius(cornerRadius);
        infoBackground.setColor(itemView.getResources().getColor(R.color.card_color_02));
        infoLayout.setBackground(infoBackground);
    }

    void bind(ArticleDraftModel draft, boolean isManagerMode) {
        // bind click event
        infoLayout.setOnClickListener(v -> {
            if (CommonUtils.isDoubleClick()){
                return;
            }

            // When the foreground activity is the draft box, it is finished before the editor
            // opens.
            Activity activity = MyApplication.getApplication().getCurrentActivity();
            if (activity instanceof DraftBoxActivity) {
                activity.finish();
            }
            Bundle arg = new Bundle();
            arg.putString("articleDraftModel", "1");
            SettingsManager settingsManager = SettingsManager.getInstance(itemView.getContext());
            settingsManager.putString("articleDraftModel", JSON.toJSONString(draft));
            Navigator.startActivityWithBundle(arg, ArticleEditActivity.class);
        });

        // bind is selected property
        selectedIndicator.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);
        deleteTextButton.setVisibility(isManagerMode ? View.GONE : View.VISIBLE);
        if (isManagerMode) {
            selectedIndicator.setSelected(draft.isSelected());
            // Only attached in manage mode; outside it the indicator is hidden. The activity uses
            // only the event type; the position is passed along as well.
            selectedIndicator.setOnClickListener((v) -> {
                draft.setSelected(!draft.isSelected());
                selectedIndicator.setSelected(draft.isSelected());
                itemListener.onEvent(draft.isSelected() ? "selected" : "unselected", getAdapterPosition());
            });
        }

        // bind title
        if (TextUtils.isEmpty(draft.getArticleTitle())) {
            titleView.setVisibility(View.GONE);

        } else {
            titleView.setText(draft.getArticleTitle());
            titleView.setVisibility(View.VISIBLE);
        }

        // bind content
        if (TextUtils.isEmpty(draft.getArticleContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            // Content that starts with "<" shows a fixed placeholder. Anything else is trimmed and
            // parsed as HTML for display.
            if (draft.getArticleContent().startsWith("<")) {
                contentView.setText("[内容]");
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setText(Html.fromHtml(draft.getArticleContent().trim()));
                contentView.setVisibility(View.VISIBLE);
            }
        }

        // bind last update time
        stateView.setText(String.format(
                "最后保存  %s", DateFormatUtils.formatMillis(draft.getLastEditTime(), "yyyy-MM-dd HH:mm:ss")));

        // bind click event to delete button
        deleteIconButton.setOnClickListener(v -> {
            // The dialog is built from the activity in front at tap time.
            Activity currentActivity = MyApplication.getApplication().getCurrentActivity();
            AlertDialogBuilder alertDialog = new AlertDialogBuilder(currentActivity);
            alertDialog.create();
            alertDialog.setMessage(currentActivity.getString(R.string.delete_draft_tip));
            alertDialog.setPositiveButton(currentActivity.getString(com.valrelix.imagelib.R.string.cancel), buttonView -> {});
            alertDialog.setNegativeButton(currentActivity.getString(R.string.confirm_delete), buttonView -> {
                ThreadUtils.runInBackground(()->{
                    // `delete` returns the number of rows affected, so a result of 0 reports
                    // nothing.
                    int result = AppDatabase.getInstance(MyApplication.getApplication().getCurrentActivity())
                            .getArticleDao().delete(draft);
                    if (result > 0) {
                        // Posted back to the UI thread. The position is read only then, because
                        // earlier rows may have been removed in the meantime. `NO_POSITION` means
                        // the row is no longer in the adapter, so nothing is reported.
                        itemView.post(() -> {
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                itemListener.onEvent("delete", position);
                            }
                        });
                    }
                });
            });
            alertDialog.show();
        });
        // The text delete button follows the same confirm, delete and post steps as the icon.
        deleteTextButton.setOnClickListener(v -> {
            Activity currentActivity = MyApplication.getApplication().getCurrentActivity();
            AlertDialogBuilder alertDialog = new AlertDialogBuilder(currentActivity);
            alertDialog.create();
            alertDialog.setMessage(currentActivity.getString(R.string.delete_draft_tip));
            alertDialog.setPositiveButton(currentActivity.getString(com.valrelix.imagelib.R.string.cancel), buttonView -> {});
            alertDialog.setNegativeButton(currentActivity.getString(R.string.confirm_delete), buttonView -> {
                ThreadUtils.runInBackground(()->{
                    int result = AppDatabase.getInstance(MyApplication.getApplication().getCurrentActivity())
                            .getArticleDao().delete(draft);
                    if (result > 0) {
                        itemView.post(() -> {
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                itemListener.onEvent("delete", position);
                            }
                        });
                    }
                });
            });
            alertDialog.show();
        });
    }

}
