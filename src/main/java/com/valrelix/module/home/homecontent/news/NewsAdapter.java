/*
 * Supplies news rows to a RecyclerView from three lists: the full list, the subset whose important
 * value is at least 1, and displayedItems, which points at one of the two. setItems replaces the
 * data, appendItems adds a page after dropping ids already present, and setImportantOnly swaps the
 * reference; each of them then notifies the RecyclerView. Binding writes a group label into each
 * row's content description and a tag of 1, 2 or 3 for its header; HomeContentNewsView reads both
 * while scrolling. Each holder sizes its timeline line to its text through a layout listener that
 * is added on attach and removed on detach.
 */
package com.valrelix.module.home.homecontent.news;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.MyApplication;
import com.valrelix.imagelib.R;
import com.valrelix.model.share.News7x24ShareModel;
import com.valrelix.model.share.ShareModel;
import com.valrelix.widget.share2.SharePopupWindow;
import com.valrelix.widget.sticky.StickyNewsItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Shared by reference: when displayedItems points here, rows appended to this list show up at
     * once.
     */
    private List<StickyNewsItem> items;
    private List<StickyNewsItem> importantItems;

    /**
     * Always either items or importantItems, so switching the filter copies nothing.
     */
    private List<StickyNewsItem> displayedItems;
    private boolean importantOnly;

    private SharePopupWindow shareDialog;

    /**
     * Builds the important subset in list order and reads the stored filter through the
     * application context, so a new adapter opens in the last chosen mode.
     */
    public NewsAdapter(List<StickyNewsItem> items) {
        this.items = items;
        this.importantItems = new ArrayList<>();
        for (StickyNewsItem item: this.items) {
            if (item.important >= 1) {
                importantItems.add(item);
            }
        }
        importantOnly = SettingsManager.getInstance(MyApplication.getApplication())
                .getBoolean("importantNews", false);
        if (importantOnly) {
            displayedItems = importantItems;
        } else {
            displayedItems = this.items;
        }
    }

    /**
     * Full replacement on refresh: the important list is cleared and rebuilt, and displayedItems
     * is pointed again because items is now a different list.
     */
    public void setItems(List<StickyNewsItem> items) {
        this.items = items;
        importantItems.clear();
        for (StickyNewsItem item: this.items) {
            if (item.important >= 1) {
                importantItems.add(item);
            }
        }
        if (importantOnly) {
            displayedItems = importantItems;
        } else {
            displayedItems = this.items;
        }
        notifyDataSetChanged();
    }

    /**
     * Removes from the passed list itself every item whose id already appears in items, and adds
     * the remaining important ones to importantItems. It does not touch items; appendItems adds
     * the filtered list afterwards. Ids are checked only against existing rows, so repeats inside
     * the incoming list are all kept.
     */
    public void addNewItems(List<StickyNewsItem> items) {
        Set<Object> ids = new HashSet<>();
        for (StickyNewsItem item: this.items) {
            ids.add(item.id);
        }
        Iterator<StickyNewsItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            StickyNewsItem item = iterator.next();
            if (ids.contains(item.id)) {
                iterator.remove();
            } else {
                if (item.important >= 1) {
                    importantItems.add(item);
                }
            }
        }
    }

    public void appendItems(List<StickyNewsItem> items) {
        // The size is read before anything changes, so the inserted range begins right after the
        // old last row. With 20 rows shown unfiltered and 10 new rows, the range starts at 20 with
        // count 10. In important-only mode with 5 shown and 3 new important rows, it starts at 5
        // with count 3.
        int dataSize = displayedItems.size();
        addNewItems(items);
        this.items.addAll(items);
        notifyItemRangeInserted(dataSize, displayedItems.size() - dataSize);
    }

    @Override
    public int getItemCount() {
        return displayedItems == null ? 0 : displayedItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so its view is not reused for another item while
        // bound.
        holder.setIsRecyclable(false);
        if(holder instanceof NewsViewHolder){
            NewsViewHolder nwHolder = (NewsViewHolder) holder;
            StickyNewsItem item = displayedItems.get(position);

            int red = nwHolder.itemView.getResources().getColor(R.color.red_theme);
            int grey = nwHolder.itemView.getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_01);
            // Both branches set the dot and both text colors, so a rebound row keeps no styling
            // from its earlier item.
            if (item.important >= 1) {
                nwHolder.dotView.setBackgroundResource(com.prirenix.app000004.R.drawable.circle_dot_drawable_red);
                nwHolder.contentText.setTextColor(red);
                nwHolder.timeText.setTextColor(red);
            } else {
                nwHolder.dotView.setBackgroundResource(com.prirenix.app000004.R.drawable.circle_dot_drawable);
                nwHolder.contentText.setTextColor(grey);
                nwHolder.timeText.setTextColor(grey);
            }
            nwHolder.timeText.setText(item.time);
            nwHolder.contentText.setText(item.name);
            // The first row keeps its inline header's space but hides it, and is tagged 1.
            if (position == 0) {
                nwHolder.header.setVisibility(View.INVISIBLE);
                nwHolder.stickyHeader.setText(item.sticky);
                nwHolder.itemView.setTag(1);
            } else {
                StickyNewsItem preItem = displayedItems.get(position - 1);
                // A row shows a header only where its group label differs from the previous
                // displayed item. Switching the filter can therefore move group boundaries.
                if (!TextUtils.equals(item.sticky, preItem.sticky)) {
                    nwHolder.header.setVisibility(View.VISIBLE);
                    nwHolder.stickyHeader.setText(item.sticky);
                    nwHolder.itemView.setTag(2);
                    // In important-only mode the row's own switch is synced with the stored
                    // setting. Toggling it refilters this adapter and saves the choice.
                    if (importantOnly) {
                        nwHolder.importantSwitch.setChecked(
                                SettingsManager.getInstance(nwHolder.itemView.getContext())
                                        .getBoolean("importantNews", false)
                        );
                        nwHolder.importantSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            setImportantOnly(isChecked);
                            SettingsManager
                                    .getInstance(nwHolder.itemView.getContext())
                                    .putBoolean("importantNews", isChecked
                            );
                        });
                    }
                } else {
                    nwHolder.header.setVisibility(View.GONE);
                    nwHolder.itemView.setTag(3);
                }
            }
            // The scroll listener reads this to label the pinned header.
            nwHolder.itemView.setContentDescription(item.sticky);

            nwHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap and replaces the previous one in
                    // shareDialog.
                    shareDialog = new SharePopupWindow(holder.itemView.getContext(), null);
                    // Share template 3 carries the title, the brief and a time. The time takes the
                    // original time up to its first space, turns 年 and 月 into hyphens, drops 日,
                    // then adds a space and the item's time, so "Y年M月D日 rest" with item time T
                    // becomes "Y-M-D T". The original time must contain a space.
                    shareDialog.showTemplate(
                            ShareModel.builder()
                                    .shareTemplateType(3)
                                    .news7x24ShareModel(
                                            News7x24ShareModel.
                                                    builder()
                                                    .title(item.getNews7x24Model().getTitle())
                                                    .content(item.getNews7x24Model().getBrief())
                                                    .time(item.getNews7x24Model().getOriginalTime().substring(0,
                                                            item.getNews7x24Model().getOriginalTime().indexOf(" "))
                                                            .replace("年", "-")
                                                            .replace("月", "-")
                                                            .replace("日", "") + " " +
                                                            item.getTime())
                                                    .build()
                                    )
                                    .build()
                    );
                    if (!shareDialog.isShowing()) {
                        shareDialog.showAtLocation(holder.itemView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.prirenix.app000004.R.layout.home_content_news_item,parent,false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Pairs with the detach callback, so a row's listener is registered only while the row is
        // attached.
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).attachLayoutListener();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).detachLayoutListener();
        }
    }

    /**
     * Called from both switches. It redraws everything because positions differ between the two
     * lists.
     */
    public void setImportantOnly(boolean importantOnly) {
        this.importantOnly = importantOnly;
        if (importantOnly) {
            displayedItems = importantItems;
        } else {
            displayedItems = this.items;
        }
        notifyDataSetChanged();
    }

    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout header;
        private TextView stickyHeader;
        private ImageView shareIcon;
        private TextView timeText;
        private TextView contentText;
        private View dotView;
        private View lineView;

        /**
         * Created lazily and dropped on detach, so each attach registers a fresh listener.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        private Switch importantSwitch;

        NewsViewHolder(View itemView) {
            super(itemView);

            header = itemView.findViewById(com.prirenix.app000004.R.id.rl_news_item_header);
            stickyHeader = itemView.findViewById(com.prirenix.app000004.R.id.tv_sticky_header_view);
            timeText = itemView.findViewById(com.prirenix.app000004.R.id.fast_news_time_tv);
            contentText = itemView.findViewById(com.prirenix.app000004.R.id.fast_news_content_tv);
            shareIcon = itemView.findViewById(com.prirenix.app000004.R.id.share_iv);
            dotView = itemView.findViewById(com.prirenix.app000004.R.id.v_circle_dot);
            lineView = itemView.findViewById(com.prirenix.app000004.R.id.view_news_item_line);
            importantSwitch = itemView.findViewById(com.prirenix.app000004.R.id.switch_important);
        }

        public void attachLayoutListener() {
            if (layoutListener == null) {
                layoutListener = () -> {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                    // The line spans both texts plus dp_40. The height check matters:
                    // setLayoutParams requests another layout, which fires this listener again,
                    // and only an unchanged height ends that cycle.
                    int height = timeText.getHeight() + contentText.getHeight() + itemView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_40);
                    if (params.height != height) {
                        params.height = height;
                        lineView.setLayoutParams(params);
                    }
                };
            }
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        public void detachLayoutListener() {
            if (layoutListener != null) {
                itemView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
        }
    }
}
