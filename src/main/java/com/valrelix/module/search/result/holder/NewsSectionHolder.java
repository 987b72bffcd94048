/*
 * Passes a whole list of news results to a NewsSection item view. Header visibility and the footer
 * flag are set beforehand through the setters.
 */
package com.valrelix.module.search.result.holder;

import android.view.View;

import com.valrelix.model.search.NewsModel;
import com.valrelix.module.search.normal.section.NewsSection;

import java.util.List;

public class NewsSectionHolder extends ResultHolder<NewsModel> {

    /**
     * Both flags default to true and are read only at bind time, so the setters must run before
     * bind to take effect.
     */
    private boolean showHeader = true;
    private boolean showFooter = true;

    public NewsSectionHolder(View itemView) {
        super(itemView);

    }

    public void bind(List<NewsModel> newsModels, String keyword) {

        // The footer divider is always turned off here. showFooter is passed to
        // setItemsWithKeyword instead.
        if (itemView instanceof NewsSection) {
            ((NewsSection) itemView).setShowHeader(showHeader);
            ((NewsSection) itemView).setShowFooterDivider(false);
            ((NewsSection) itemView).setItemsWithKeyword(newsModels, showFooter, keyword);

        }
    }



    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
