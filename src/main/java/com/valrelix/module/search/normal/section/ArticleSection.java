/*
 * A ranked list of hot searches. Each row shows its 1-based rank, the title with the keyword
 * highlighted, and an optional label. Tapping a row opens the article, and the footer asks the
 * presenter to start search mode 2 with no word.
 */
package com.valrelix.module.search.normal.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.model.search.ArticleModel;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.result.holder.HotSearchHolder;
import com.valrelix.utils.Navigator;

public class ArticleSection extends AbstractBaseSection<ArticleModel, HotSearchHolder> {

    public ArticleSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArticleSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleSection(Context context) {
        super(context);
    }

    /**
     * Unlike the base class, this formats with the default locale.
     */
    public String getFooterLabel() {
        return String.format(getResources().getString(R.string.search_section_footer),
                getHeaderLabel());
    }

    public OnClickListener getFooterOnClickListener() {
        // The presenter is read when the footer is clicked, so setPresenter must have run by then.
        return (v) -> this.presenter.startSearch(2, null);
    }

    public String getHeaderLabel() {
        return getResources().getString(R.string.search_section_hot_label);
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.hot_search_item, parent, false);
    }

    @Override
    public HotSearchHolder createViewHolder(View v) {
        return new HotSearchHolder(v);
    }

    @Override
    public void bindViewHolder(ArticleModel item, HotSearchHolder holder, int position) {
        // The rank is the position plus one; for example, position 0 shows "1".
        int i = position + 1;
        String rankText = String.valueOf(i);
        holder.getIndex().setText(rankText);
        // Positions 0 to 3, which are ranks 1 to 4, get the red color; for example, position 3
        // shows a red "4".
        if (position <= 3) {
            holder.getIndex().setTextColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        } else {
            holder.getIndex().setTextColor(getResources().getColor(com.valrelix.ui.R.color.gray_dark));
        }
        SearchUtils.highlight(item.getTitle(), holder.getContent(), this.keyword);
        if (TextUtils.isEmpty(item.getLabel())) {
            // INVISIBLE keeps the label's space, so titles line up across rows.
            holder.getLabel().setVisibility(View.INVISIBLE);
        } else {
            holder.getLabel().setVisibility(View.VISIBLE);
            holder.getLabel().setText(item.getLabel());
            holder.getLabel().setBackgroundColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        }
        // The listener is replaced on every bind, so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener(v -> Navigator.openArticleOrWebPage(item.getArticleId(), item.getArticleUrl(), item.getArticleType()));
    }
}
