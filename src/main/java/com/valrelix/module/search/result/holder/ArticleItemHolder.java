/*
 * Binds one article search result into a row. The title and body show the keyword highlighted, a
 * summary line gives the source, read and comment counts and the publish time, and tapping the row
 * opens the article by its id and URL.
 */
package com.valrelix.module.search.result.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.model.search.ArticleModel;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ArticleTextUtils;


public class ArticleItemHolder extends ResultHolder<ArticleModel> {

    private TextView title;
    private TextView content;
    private TextView others;

    private RelativeLayout layoutItem;

    public ArticleItemHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.article_title);
        content = itemView.findViewById(R.id.article_content);
        others = itemView.findViewById(R.id.article_others);
        layoutItem = itemView.findViewById(R.id.article_item_layout);
    }

    @Override
    public void bind(ArticleModel  article, String keyWord) {
        super.bind(article, keyWord);
        // The flag passed to the tagged title highlight is true only when the charge state equals
        // 1.
        SearchUtils.highlightWithTag(article.getTitle(), title,  keyWord, article.getChargeState() == 1);
        // The body view is hidden only when both content and brief are empty. Otherwise content is
        // preferred and brief is the fallback, and the view is set visible again because a
        // recycled row may have hidden it.
        if (TextUtils.isEmpty(article.getContent()) && TextUtils.isEmpty(article.getBrief())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            String tContent = TextUtils.isEmpty(article.getContent()) ? article.getBrief() : article.getContent();
            SearchUtils.highlight( tContent, content, keyWord );
        }
        others.setText(ArticleTextUtils.buildSummaryLine(article.getSource(), article.getReadCount(), article.getCommentCount(), article.getPublishTime()));
        layoutItem.setOnClickListener(v -> {
            // Id and URL each fall back to their article-prefixed field when the primary one is
            // empty. The type passed here is always 0.
            String newArticleId = TextUtils.isEmpty(article.getId()) ? article.getArticleId() : article.getId();
            String newArticleUrl = TextUtils.isEmpty(article.getUrl()) ? article.getArticleUrl() : article.getUrl();
            Navigator.openArticleOrWebPage(newArticleId, newArticleUrl,0);
        });
    }
}
