/*
 * A section for article results with a fixed header and footer taken from string resources. The
 * footer asks the presenter to update the search word with mode 2 and the keyword. Each row shows
 * the title highlighted with a tag flag, the content or the brief, and a meta line built from the
 * nickname and publish time. A tap opens the article unless CommonUtils reports a double click.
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
import com.valrelix.model.search.ArticleModel;
import com.valrelix.module.search.SearchPresenter;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.normal.viewholder.ResultArticleViewHolder;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ArticleTextUtils;

public class ResultArticleSection extends AbstractBaseSection<ArticleModel, ResultArticleViewHolder> {

    public ResultArticleSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResultArticleSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultArticleSection(Context context, SearchPresenter presenter) {
        super(context, presenter);
    }

    public String getFooterLabel() {
        return getResources().getString(R.string.article_section_footer);
    }

    public OnClickListener getFooterOnClickListener() {
        return (v) -> this.presenter.updateSearchWord(2, this.keyword);
    }

    public String getHeaderLabel() {
        return getResources().getString(R.string.article_section_header);
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.search_result_article_item, parent, false);
    }

    @Override
    public ResultArticleViewHolder createViewHolder(View v) {
        return new ResultArticleViewHolder(v);
    }

    @Override
    public void bindViewHolder(ArticleModel item, ResultArticleViewHolder holder, int position) {
        // The tag flag is true only when chargeState is 1.
        SearchUtils.highlightWithTag(item.getTitle(), holder.getTitle(), this.keyword, item.getChargeState() == 1);
        // This follows the same rule as NewsSection: hide the text only when both the content and
        // the brief are empty, and prefer the content.
        if (TextUtils.isEmpty(item.getContent()) && TextUtils.isEmpty(item.getBrief())) {
            holder.getContent().setVisibility(View.GONE);
        } else {
            holder.getContent().setVisibility(View.VISIBLE);
            SearchUtils.highlight(TextUtils.isEmpty(item.getContent()) ? item.getBrief() : item.getContent(), holder.getContent(), this.keyword);
        }
        // Uses the publish time, whereas NewsSection uses getTime.
        holder.getOthers().setText(ArticleTextUtils.buildMetaLine(item.getNickName(), item.getCommentCount(), item.getReadCount(), item.getPublishTime()));
        holder.getLayout().setOnClickListener(v -> {
            if (!CommonUtils.isDoubleClick()) {
                Navigator.openArticleOrWebPage(item.getArticleId(), item.getArticleUrl(), item.getArticleType());
            }
        });
    }
}
