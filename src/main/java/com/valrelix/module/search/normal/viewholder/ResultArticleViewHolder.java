/*
 * Keeps references to one article result row: its container, title, content and extra-info text
 * views. They are found once by id in the constructor and exposed through getters and setters that
 * Lombok's @Data generates.
 */
package com.valrelix.module.search.normal.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;

import lombok.Data;

@Data
public class ResultArticleViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout layout;
    private TextView title;
    private TextView content;
    private TextView others;

    public ResultArticleViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id that is absent from the inflated row, and the
        // matching getter then returns null.
        layout = itemView.findViewById(R.id.article_item_layout);
        title = itemView.findViewById(R.id.article_title);
        content = itemView.findViewById(R.id.article_content);
        others = itemView.findViewById(R.id.article_others);
    }
}
