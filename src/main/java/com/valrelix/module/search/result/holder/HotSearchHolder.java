/*
 * Holds the three text views of a hot-search row (rank index, content and label), looked up once
 * at construction. It adds no bind logic, so callers fill these views through the Lombok-generated
 * getters.
 */
package com.valrelix.module.search.result.holder;

import android.view.View;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.model.search.ArticleModel;

import lombok.EqualsAndHashCode;
import lombok.Getter;


/**
 * Equality and hash code compare only the three view fields and ignore ViewHolder state.
 */
@Getter
@EqualsAndHashCode(callSuper = false)
public class HotSearchHolder extends ResultHolder<ArticleModel> {

    private TextView index;
    private TextView content;
    private TextView label;


    public HotSearchHolder(View itemView) {
        super(itemView);

        index = itemView.findViewById(R.id.tv_hot_search_item_index);
        content = itemView.findViewById(R.id.tv_hot_search_item_content);
        label = itemView.findViewById(R.id.tv_hot_search_item_content_label);

    }

    @Override
    public String toString() {
        return "ArticleSectionHolder(index=" + getIndex() + ", content=" + getContent() + ", label=" + getLabel() + ")";
    }
}
