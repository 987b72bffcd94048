/*
 * Builds the default search page from a layout holding a history section, three result sections
 * and a divider, and fills it in two stages. onCreateView looks up the views, hands each section
 * the inherited presenter and shows the saved search history straight away. onResume then asks
 * that presenter to load the default page, passing this fragment. showResults lays out the
 * article, news and user lists, hiding any section whose list is null or empty.
 */
package com.valrelix.module.search.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.model.search.ArticleModel;
import com.valrelix.model.search.NewsModel;
import com.valrelix.model.search.UserModel;
import com.valrelix.module.search.base.SearchBarFragment;
import com.valrelix.module.search.normal.section.ArticleSection;
import com.valrelix.module.search.normal.section.NewsSection;
import com.valrelix.module.search.normal.section.SearchHistorySection;
import com.valrelix.module.search.normal.section.UserSection;

import java.util.List;

public class SearchFragment extends SearchBarFragment {

    /**
     * The section fields are assigned only in onCreateView, so showResults depends on the view
     * having been created first.
     */
    private SearchHistorySection historySection;
    private ArticleSection articleSection;
    private NewsSection newsSection;
    private UserSection userSection;
    private View divider;

    public void showResults(List<ArticleModel> articles, List<NewsModel> news, List<UserModel> users) {
        if (null == articles || articles.size() <= 0) {
            articleSection.setVisibility(View.GONE);
        } else {
            articleSection.setVisibility(View.VISIBLE);
            List<ArticleModel> shownArticles = articles;
            // Articles are capped at five and users at three, so 8 articles show items 0 to 4.
            // subList returns a view over the caller's list, not a copy. News lists are shown in
            // full.
            if (articles.size() > 5) {
                shownArticles = articles.subList(0, 5);
            }
            articleSection.setItemsAndShowFooter(shownArticles, false);
        }

        if (null == news || news.size() <= 0) {
            newsSection.setVisibility(View.GONE);
        } else {
            newsSection.setVisibility(View.VISIBLE);
            newsSection.setItemsAndShowFooter(news, false);
        }

        if (null == users || users.size() <= 0) {
            userSection.setVisibility(View.GONE);
        } else {
            List<UserModel> shownUsers = users;
            if (users.size() > 3) {
                shownUsers = users.subList(0, 3);
            }
            userSection.setVisibility(View.VISIBLE);
            userSection.setItemsAndShowFooter(shownUsers, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.search_default_fragment, container, false);
        historySection = contentView.findViewById(R.id.rl_search_history_section);
        articleSection = contentView.findViewById(R.id.lv_hot_search_section);
        newsSection = contentView.findViewById(R.id.lv_news_section);
        userSection = contentView.findViewById(R.id.lv_user_section);
        divider = contentView.findViewById(R.id.divider);
        historySection.setPresenter(presenter);
        articleSection.setPresenter(presenter);
        newsSection.setPresenter(presenter);
        userSection.setPresenter(presenter);
        // History is read only here, so the section reflects what was saved when the view was
        // built, not searches made later. The divider is hidden or shown together with the history
        // section.
        List<String> histories = CommonUtils.getSearchHistory(getContext());
        if (histories.isEmpty()) {
            historySection.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            historySection.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            historySection.addHistoryItems(histories);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the fragment reloads the default page.
        presenter.loadDefaultPage(this);
    }
}
