/*
 * Binds one article to a list row. bind() stores the model, sets the title, shows or hides the
 * label and the cover, and joins source, time and comment count into one line. The click listener
 * is set once in the constructor and reads the article stored by the latest bind, so a recycled
 * row opens the article it currently shows.
 */
package com.valrelix.module.home.homecontent.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.home.HomeArticleModel;
import com.valrelix.utils.Navigator;

/**
 * Article row of the home feed: cover image, title, optional label, then source, time and
 * comment count. A tap opens the article.
 */
public class HomeArticleViewHolder extends RecyclerView.ViewHolder {

    private final ImageView image;
    private final TextView title;
    private final TextView label;
    private final TextView others;
    /**
     * Null until the first bind; until then the click handler ignores taps.
     */
    private HomeArticleModel article;

    public HomeArticleViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.home_content_list_item_image);
        title = itemView.findViewById(R.id.home_content_list_item_title);
        label = itemView.findViewById(R.id.home_content_list_item_label);
        others = itemView.findViewById(R.id.home_content_list_item_others);
        itemView.setOnClickListener(v -> {
            if (article != null) {
                Navigator.openArticleOrWebPage(article.getId(), article.getArticleUrl(), article.getArticleType());
            }
        });
    }

    public void bind(HomeArticleModel article) {
        this.article = article;
        title.setText(article.getTitle());
        if (TextUtils.isEmpty(article.getLabel())) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setText(article.getLabel());
        }
        String[] imageUrls = article.getImageUrls();
        // Only the first image URL is used; a null or empty array, or an empty first URL, hides
        // the cover.
        if (imageUrls != null && imageUrls.length > 0 && !TextUtils.isEmpty(imageUrls[0])) {
            image.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().display(imageUrls[0], image);
        } else {
            image.setVisibility(View.GONE);
        }
        // Example: source A, time 10:00 and 5 comments give "A  10:00  5评论"; a missing source or
        // time is dropped together with its two-space gap.
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(article.getSource())) {
            info.append(article.getSource()).append("  ");
        }
        if (!TextUtils.isEmpty(article.getCreateTime())) {
            info.append(article.getCreateTime()).append("  ");
        }
        info.append(article.getCommentCount()).append("评论");
        others.setText(info.toString());
    }
}
