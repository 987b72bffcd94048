/*
 * Binds a top-story card with dark fades at the top and bottom edges of the cover. The fades are
 * drawn once in the constructor, and on each bind Glide loads the cover image when the story has
 * an image URL.
 */
package com.valrelix.module.story.top.card;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.prirenix.app000004.R;
import com.valrelix.model.story.TopStoryModel;

public class ShadowTopStoryHolder extends BaseTopStoryHolder {

    public ShadowTopStoryHolder(View itemView) {
        super(itemView);
        View shadowTop = itemView.findViewById(R.id.top_shadow);
        View shadowBottom = itemView.findViewById(R.id.bottom_shadow);

        int shadowSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);

        // Semi-transparent black runs to fully transparent, so the top strip fades out downward;
        // the bottom strip uses the reverse order so it darkens toward the bottom edge.
        int[] colors = new int[]{Color.parseColor("#99000000"), Color.parseColor("#00000000")};
        GradientDrawable topDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        shadowTop.setBackground(topDrawable);


        colors = new int[]{Color.parseColor("#00000000"), Color.parseColor("#99000000")};
        GradientDrawable bottomDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        shadowBottom.setBackground(bottomDrawable);
    }

    @Override
    public void bind(TopStoryModel item) {
        super.bind(item);
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(itemView.getContext())
                    .load(item.getImageUrl())
                    .into(coverImage);
        }
    }

}
