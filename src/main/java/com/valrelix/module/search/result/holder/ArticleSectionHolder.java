/*
 * Hands a whole list of article results and the keyword to the item view, but only when that view
 * is a ResultArticleSection.
 */
package com.valrelix.module.search.result.holder;

import android.view.View;

import com.valrelix.model.search.ArticleModel;
import com.valrelix.module.search.normal.section.ResultArticleSection;

import java.util.List;


public class ArticleSectionHolder extends ResultHolder<ArticleModel> {



    public ArticleSectionHolder(View itemView) {
        super(itemView);

    }

    /**
     * Overloads the base bind with a list rather than overriding it. Any other view type is left
     * untouched.
     */
    public void bind(List<ArticleModel> articles, String keyword) {
        if (itemView instanceof ResultArticleSection) {
            ((ResultArticleSection) itemView).setItemsWithKeyword(articles, true, keyword);
        }
    }

}
