/*
 * Holds the container, title, content and extra-info text views of one news row. They are found
 * once when the holder is built, and Lombok's @Data generates their getters and setters.
 */
package com.valrelix.module.search.normal.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;

import lombok.Data;

@Data
public class NewsViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout layout;
    private TextView title;
    private TextView content;
    private TextView others;

    public NewsViewHolder(View itemView) {
        super(itemView);
        // Uses the same article_* ids as ResultArticleViewHolder, so the row layout must contain
        // them. A missing id leaves its field null.
        layout = itemView.findViewById(R.id.article_item_layout);
        title = itemView.findViewById(R.id.article_title);
        content = itemView.findViewById(R.id.article_content);
        others = itemView.findViewById(R.id.article_others);
    }
}
