/*
 * Binds one must-read item to a row. bind() stores the model, sets the title, shows the picture
 * only when its URL is not empty, and joins source and time. The click listener set in the
 * constructor reads the model from the latest bind, so a recycled row opens the item it shows.
 */
package com.valrelix.module.home.homecontent.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.home.TodayNewsModel;
import com.valrelix.utils.Navigator;

/**
 * "Must read today" row at the top of the feed: picture, title, source and time. A tap opens the
 * article.
 */
public class HomeTodayNewsViewHolder extends RecyclerView.ViewHolder {

    private final ImageView image;
    private final TextView title;
    private final TextView others;
    /**
     * Null before the first bind, when taps do nothing.
     */
    private TodayNewsModel news;

    public HomeTodayNewsViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.home_content_list_item_image);
        title = itemView.findViewById(R.id.home_content_list_item_title);
        others = itemView.findViewById(R.id.home_content_list_item_others);
        itemView.setOnClickListener(v -> {
            if (news != null) {
                Navigator.openArticleOrWebPage(news.getArticleId(), news.getUrl(), news.getArticleType());
            }
        });
    }

    public void bind(TodayNewsModel news) {
        this.news = news;
        title.setText(news.getTitle());
        if (TextUtils.isEmpty(news.getImageUrl())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().display(news.getImageUrl(), image);
        }
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(news.getSource())) {
            info.append(news.getSource()).append("  ");
        }
        // The time gets no trailing gap, so source A and time 10:00 give "A  10:00", while a
        // missing time leaves "A" followed by two spaces.
        if (!TextUtils.isEmpty(news.getTime())) {
            info.append(news.getTime());
        }
        others.setText(info.toString());
    }
}
