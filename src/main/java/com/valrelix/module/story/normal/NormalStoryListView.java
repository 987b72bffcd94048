/*
 * Binds StoryArticleModel rows into the story list. NormalStoryContentView creates it with the
 * first page of rows. After a refresh, setData replaces every row and redraws the whole list.
 * After a load-more, appendData adds rows and notifies only the inserted range, so rows already on
 * screen are not bound again. The list passed to the constructor is kept and changed in place.
 */
package com.valrelix.module.story.normal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.story.StoryArticleModel;
import com.valrelix.module.story.normal.item.NormalStoryItemHolder;
import com.valrelix.utils.Navigator;

import java.util.List;

/**
 * Rows of the normal story page, in the home feed's article row layout: cover, title, then
 * author, time and counts. A tap opens the story.
 */
public class NormalStoryListView extends RecyclerView.Adapter<NormalStoryItemHolder> {

    private final List<StoryArticleModel> models;

    NormalStoryListView(List<StoryArticleModel> models) {
        this.models = models;
    }

    void setData(List<StoryArticleModel> data) {
        models.clear();
        models.addAll(data);
        notifyDataSetChanged();
    }

    void appendData(List<StoryArticleModel> data) {
        int start = models.size();
        models.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public NormalStoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalStoryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_content_list_item_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalStoryItemHolder holder, int position) {
        StoryArticleModel model = models.get(position);
        holder.getTitle().setText(model.getTitle());
        // The label view in the shared row layout is always hidden on this page.
        holder.getLabel().setVisibility(View.GONE);
        String cover = model.getTitleImageUrl();
        // The cover is the title image when there is one, otherwise the first entry of the
        // article's image list; with neither, the image view is hidden.
        if (TextUtils.isEmpty(cover) && model.getImageModels() != null && !model.getImageModels().isEmpty()) {
            cover = model.getImageModels().get(0).getImageUrl();
        }
        if (TextUtils.isEmpty(cover)) {
            holder.getImage().setVisibility(View.GONE);
        } else {
            holder.getImage().setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().display(cover, holder.getImage());
        }
        // Nickname and time are added only when non-empty, each followed by two spaces, while the
        // read and comment counts always appear. For example, with no nickname or time and counts
        // 12 and 3, the line reads 12阅读  3评论.
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(model.getNickName())) {
            info.append(model.getNickName()).append("  ");
        }
        if (!TextUtils.isEmpty(model.getFormatTime())) {
            info.append(model.getFormatTime()).append("  ");
        }
        info.append(model.getReadCount()).append("阅读  ").append(model.getCommentCount()).append("评论");
        holder.getOthers().setText(info.toString());
        holder.itemView.setOnClickListener(v -> Navigator.openArticleOrWebPage(model.getArticleId(), model.getArticleUrl(), 0));
    }
}
