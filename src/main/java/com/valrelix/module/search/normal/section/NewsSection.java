/*
 * A section for news results whose header and footer labels can be overridden, falling back to
 * string resources when they are empty. Each row shows the highlighted title, the highlighted
 * content (or the brief if there is no content) and a meta line. A tap opens the article unless
 * CommonUtils reports a double click. The footer uses a listener set through
 * setFooterOnClickListener if there is one, and otherwise asks the presenter to update the search
 * word with mode 1 and the keyword.
 */
package com.valrelix.module.search.normal.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.model.search.NewsModel;
import com.valrelix.module.search.SearchPresenter;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.normal.viewholder.NewsViewHolder;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ArticleTextUtils;

public class NewsSection extends AbstractBaseSection<NewsModel, NewsViewHolder> {

    /**
     * Null or empty means the resource default is used. addHeader reads the label only once, so it
     * must be set before the first setItems.
     */
    private String headerLabel;

    private String footerLabel;

    public String getFooterLabel() {
        return TextUtils.isEmpty(this.footerLabel) ? getResources().getString(R.string.news_section_footer) : this.footerLabel;
    }

    public OnClickListener getFooterOnClickListener() {
        // This is read once, when the footer is added, so a listener set after the first setItems
        // does not reach the footer.
        return this.footerClickListener != null ? this.footerClickListener
                : (v) -> this.presenter.updateSearchWord(1, this.keyword);
    }

    public String getHeaderLabel() {
        return TextUtils.isEmpty(this.headerLabel) ? getResources().getString(R.string.search_section_news_label) : this.headerLabel;
    }

    public void setFooterLabel(String footer) {
        this.footerLabel = footer;
    }

    public void setHeaderLabel(String header) {
        this.headerLabel = header;
    }

    public NewsSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewsSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsSection(Context context, SearchPresenter presenter) {
        super(context, presenter);
    }

    public NewsSection(Context context) {
        super(context);
    }


    @Override
    public View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.search_result_article_item, parent, false);
    }

    @Override
    public NewsViewHolder createViewHolder(View v) {
        return new NewsViewHolder(v);
    }

    @Override
    public void bindViewHolder(NewsModel item, NewsViewHolder holder, int position) {
        SearchUtils.highlight(item.getTitle(), holder.getTitle(), this.keyword);
        // Content is hidden only when both the content and the brief are empty, and the content is
        // preferred over the brief.
        if (TextUtils.isEmpty(item.getContent()) && TextUtils.isEmpty(item.getBrief())) {
            holder.getContent().setVisibility(View.GONE);
        } else {
            holder.getContent().setVisibility(View.VISIBLE);
            SearchUtils.highlight(TextUtils.isEmpty(item.getContent()) ? item.getBrief() : item.getContent(), holder.getContent(), this.keyword);
        }
        // Items of type 1 show the nickname in the meta line; every other type shows the source.
        if (item.getType() == 1) {
            holder.getOthers().setText(ArticleTextUtils.buildMetaLine(item.getNickName(), item.getCommentCount(), item.getReadCount(), item.getTime()));
        } else {
            holder.getOthers().setText(ArticleTextUtils.buildMetaLine(item.getSource(), item.getCommentCount(), item.getReadCount(), item.getTime()));
        }
        // When isDoubleClick returns true, the tap is ignored and nothing opens.
        holder.getLayout().setOnClickListener(v -> {
            if (!CommonUtils.isDoubleClick()) {
                // The item's own type is passed as the article type.
                Navigator.openArticleOrWebPage(item.getArticleId(), item.getArticleUrl(), item.getType());
            }
        });
    }
}
