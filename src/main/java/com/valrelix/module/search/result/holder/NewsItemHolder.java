/*
 * Binds one news search result into a row. It shows a keyword-highlighted title and body and a
 * summary line of source, read and comment counts and time. A click opens the item by id and URL,
 * passing the model's own type.
 */
package com.valrelix.module.search.result.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.model.search.NewsModel;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ArticleTextUtils;


public class NewsItemHolder extends ResultHolder<NewsModel> {

    private TextView title;
    private TextView content;
    private TextView others;

    private RelativeLayout layoutItem;

    public NewsItemHolder(View itemView) {
        super(itemView);

        layoutItem = itemView.findViewById(R.id.article_item_layout);
        title = itemView.findViewById(R.id.article_title);
        content = itemView.findViewById(R.id.article_content);
        others = itemView.findViewById(R.id.article_others);
    }
    @Override
    public void bind(NewsModel newsModel, String keyword) {
        super.bind(newsModel, keyword);
        SearchUtils.highlight(newsModel.getTitle(), title, keyword);
        // The body hides only when both content and brief are empty. Content wins over brief
        // whenever it is non-empty.
        if (TextUtils.isEmpty(newsModel.getContent()) && TextUtils.isEmpty(newsModel.getBrief())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            String tContent = TextUtils.isEmpty(newsModel.getContent()) ? newsModel.getBrief() : newsModel.getContent();
            SearchUtils.highlight(tContent, content, keyword);
        }
        // The time value goes to the same summary builder that article rows use.
        others.setText(ArticleTextUtils.buildSummaryLine(newsModel.getSource(), newsModel.getReadCount(), newsModel.getCommentCount(), newsModel.getTime()));

        layoutItem.setOnClickListener(v -> {
            // An empty id or URL falls back to the article-prefixed field. The lambda captures
            // this bind's model, so each rebind replaces the listener with one for the new item.
            String newArticleId = TextUtils.isEmpty(newsModel.getId()) ? newsModel.getArticleId() : newsModel.getId();
            String newArticleUrl = TextUtils.isEmpty(newsModel.getUrl()) ? newsModel.getArticleUrl() : newsModel.getUrl();
            Navigator.openArticleOrWebPage(newArticleId, newArticleUrl, newsModel.getType());
        });
    }
}
