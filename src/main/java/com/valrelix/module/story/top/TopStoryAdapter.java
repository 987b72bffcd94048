/*
 * Shows top-story models in a RecyclerView, picking the card layout and holder for each item from
 * the model's card type. Every item gets the same height, computed once from the cached screen
 * width. The list is set in the constructor, replaced by setData or grown by appendData, and each
 * of these hands the current list to the RuntimeData singleton before notifying the view.
 */
package com.valrelix.module.story.top;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrelix.MyApplication;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.story.TopStoryModel;
import com.valrelix.module.story.top.card.AudioTopStoryHolder;
import com.valrelix.module.story.top.card.BaseTopStoryHolder;
import com.valrelix.module.story.top.card.BitmapBackgroundTopStoryHolder;
import com.valrelix.module.story.top.card.CornerImageTopStoryHolder;
import com.valrelix.module.story.top.card.GradientTopStoryHolder;
import com.valrelix.module.story.top.card.ShadowTopStoryHolder;
import com.valrelix.ui.R;
import com.valrelix.utils.ScreenUtils;

import java.util.List;

public class TopStoryAdapter extends RecyclerView.Adapter {

    /**
     * Cached screen width minus the dp_32 dimension; e.g. a 1080 px screen and a 96 px dimension
     * give 984 px.
     */
    private int itemHeight;

    private List<TopStoryModel> models;

    /**
     * Keeps the caller's list itself, so appendData adds into that same list, which must support
     * addAll.
     */
    TopStoryAdapter(List<TopStoryModel> topStoryModels) {
        this.models = topStoryModels;
        RuntimeData.getInstance().setTopStoryModels(this.models);
        itemHeight = ScreenUtils.getCachedScreenWidth() - MyApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.dp_32);
    }

    void appendData(List<TopStoryModel> topStoryModels) {
        // The size is read before adding, so the inserted range starts at the old end: 5 items
        // plus 5 new ones notify positions 5 to 9.
        int start = models.size();
        models.addAll(topStoryModels);
        RuntimeData.getInstance().setTopStoryModels(models);
        notifyItemRangeInserted(start, topStoryModels.size());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getCardType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TopStoryModel model = models.get(position);
        // A null model, or a holder of another type, is left as it was, with no height, content or
        // tag set.
        if (viewHolder instanceof BaseTopStoryHolder && model != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams();
            if (layoutParams != null) {
                // Replaces the height the layout file declared, for every card type.
                layoutParams.height = itemHeight;
            }
            BaseTopStoryHolder holder = (BaseTopStoryHolder) viewHolder;
            holder.bind(model);
            holder.itemView.setTag(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseTopStoryHolder holder;
        // Types 1, 2, 4 and 5 get their own holder and layout; any other value, including 3, falls
        // back to the shadow card.
        switch (viewType) {
            case 1:
                // With attachToRoot false the view gets the parent's layout params without being
                // added; RecyclerView attaches it itself.
                holder = new AudioTopStoryHolder(LayoutInflater.from(parent.getContext()).inflate(com.prirenix.app000004.R.layout.story_top_content_item_today_news_new, parent, false));
                break;
            case 4:
                holder = new CornerImageTopStoryHolder(LayoutInflater.from(parent.getContext()).inflate(com.prirenix.app000004.R.layout.story_top_content_item_video, parent, false));
                break;
            case 5:
                holder = new BitmapBackgroundTopStoryHolder(LayoutInflater.from(parent.getContext()).inflate(com.prirenix.app000004.R.layout.story_top_content_item_info, parent, false));
                break;
            case 2:
                holder = new GradientTopStoryHolder(LayoutInflater.from(parent.getContext()).inflate(com.prirenix.app000004.R.layout.story_top_content_item_gradient, parent, false));
                break;
            default:
                holder = new ShadowTopStoryHolder(LayoutInflater.from(parent.getContext()).inflate(com.prirenix.app000004.R.layout.story_top_content_item_normal, parent, false));
                break;
        }
        return holder;
    }

    public void setData(List<TopStoryModel> models) {
        // Replaces the list reference and redraws every item, since no item-level changes are
        // known here.
        this.models = models;
        RuntimeData.getInstance().setTopStoryModels(this.models);
        notifyDataSetChanged();
    }
}
