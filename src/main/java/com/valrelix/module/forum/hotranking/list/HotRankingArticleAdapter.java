/*
 * Renders a flat list of ranking rows in which each HotRankingArticleSectionModel is either a
 * period header (view type 0) or an article (view type 1), chosen by its isHeader flag.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes either the header
 * text or the article bean to the holder. The adapter keeps the list it is given rather than a
 * copy, so setData, appendItems and getItems all work on that one list. The context captured in
 * onCreateViewHolder is later used by item binding to load a font asset.
 */
package com.valrelix.module.forum.hotranking.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.forum.HotRankingArticleSectionModel;
import com.valrelix.ui.widget.CornerImageView;
import com.valrelix.uimode.ValrelixMaskImageView;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.PraiseTextUtils;
import com.valrelix.widget.textview.FontSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class HotRankingArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null, because both the constructor and setData replace a null argument with an empty
     * list. The reference is stored as given, so the caller and the adapter share the same list.
     */
    private List<HotRankingArticleSectionModel> items;
    /**
     * Taken from the first parent seen in onCreateViewHolder. ItemViewHolder.bind needs it for the
     * font asset, which works because RecyclerView creates a holder before it binds it.
     */
    private Context context;
    /**
     * Loaded from assets the first time a rank past the third is bound, then shared by every
     * ItemViewHolder.
     */
    private Typeface digitTypeface;

    public HotRankingArticleAdapter(List<HotRankingArticleSectionModel> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HotRankingArticleSectionModel sectionModel = items.get(position);
        // 0 selects HeaderViewHolder and 1 selects ItemViewHolder in onCreateViewHolder, so these
        // two values must stay in step with that method.
        return sectionModel.isHeader ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotRankingArticleSectionModel sectionModel = items.get(position);
        // The holder class, not the view type, decides what is bound. Article rows get the bean,
        // and header rows get the header text plus the adapter position for the divider rule.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(sectionModel.hotRankingArticleBean);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(sectionModel.header, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_hot_ranking_article_header_item, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_hot_ranking_article_item, parent, false));
    }

    public void setData(List<HotRankingArticleSectionModel> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void appendItems(List<HotRankingArticleSectionModel> items) {
        // Inserted rows start at the old size. With 5 rows and 3 new ones, rows 5 to 7 are
        // announced. The new models are added into the list the adapter already holds, so the
        // caller that supplied it sees them too.
        int position = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    public List<HotRankingArticleSectionModel> getItems() {
        return items;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView headerText;
        private View divider;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (AppCompatTextView) itemView.findViewById(R.id.tv_header);
            divider = itemView.findViewById(R.id.divider);
        }

        void bind(String header, int position) {
            headerText.setText(header);
            // The divider is hidden only when the header is the first row of the whole list. Every
            // later period header keeps its divider.
            divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ValrelixMaskImageView rankingImage;
        private FontSizeTextView positionText;
        private FontSizeTextView titleText, descText;
        private CornerImageView coverImage;

        ItemViewHolder(View itemView) {
            super(itemView);

            // The model is read at click time through getAdapterPosition rather than captured at
            // bind time, so the click follows the row after rows are inserted or replaced.
            itemView.setOnClickListener(v -> {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                int position = getAdapterPosition();
                // NO_POSITION is returned when the holder no longer maps to a row. The size check
                // rejects an index that lies beyond the current list.
                if (position == RecyclerView.NO_POSITION || position >= items.size()) {
                    return;
                }
                HotRankingArticleSectionModel sectionModel = items.get(position);
                if (sectionModel != null && sectionModel.hotRankingArticleBean != null) {
                    HotRankingArticleSectionModel.HotRankingArticleBean articleBean = sectionModel.hotRankingArticleBean;
                    Navigator.openArticleOrWebPage(articleBean.articleId, articleBean.articleUrl, 0);
                }
            });

            rankingImage = itemView.findViewById(R.id.iv_hot_ranking);
            positionText = itemView.findViewById(R.id.tv_article_position);
            titleText = itemView.findViewById(R.id.tv_article_title);
            descText = itemView.findViewById(R.id.tv_article_desc);
            coverImage = itemView.findViewById(R.id.iv_cover);
        }

        @SuppressLint("SetTextI18n")
        void bind(HotRankingArticleSectionModel.HotRankingArticleBean bean) {

            // position is the zero-based rank within its period, set when the list is flattened.
            // Ranks 0 to 2 show a badge drawable, and any other rank shows the rank plus one as
            // text, so rank 3 reads 4.
            int position = bean.position;
            int resId;
            if (position == 0) {
                resId = R.drawable.num01;
            } else if (position == 1) {
                resId = R.drawable.num02;
            } else if (position == 2) {
                resId = R.drawable.num03;
            } else {
                resId = -1;
            }
            if (resId == -1) {
                // INVISIBLE rather than GONE keeps the badge's slot in the layout while the number
                // is shown in its place.
                rankingImage.setVisibility(View.INVISIBLE);
                if (digitTypeface == null) {
                    digitTypeface = Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf");
                }
                positionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                positionText.setTypeface(digitTypeface);
                positionText.setVisibility(View.VISIBLE);
                positionText.setText(String.valueOf(position + 1));
            } else {
                rankingImage.setVisibility(View.VISIBLE);
                positionText.setVisibility(View.INVISIBLE);
                rankingImage.setImageResource(resId);
            }
            titleText.setText(bean.title);
            descText.setText(PraiseTextUtils.formatCount(bean.hot, " ", " 万") + "热度 · " + bean.nickname);

            // Both branches set visibility because holders are reused. A recycled row must not
            // keep the previous article's cover state.
            if (TextUtils.isEmpty(bean.cover)) {
                coverImage.setVisibility(View.GONE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().display(bean.cover, coverImage);
            }
        }
    }
}
