/*
 * Binds a top-story card whose cover background is a top-to-bottom linear gradient between two
 * colours picked from a fixed palette. The first and last characters of the article id choose the
 * start and end colours, so the same article always gets the same gradient. When both picks land
 * on the same entry, the end is moved to a different one, so the gradient never collapses to one
 * colour.
 */
package com.valrelix.module.story.top.card;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirenix.app000004.R;
import com.valrelix.model.story.TopStoryModel;

public class GradientTopStoryHolder extends BaseTopStoryHolder {

    private static String[] colorPalette = new String[]{
            "#FF4848",    // 0           red
            "#FF7547",
            "#FFA347",

            "#40E640",    // 3
            "#47D1FF",
            "#47A3FF",
            "#4775FF",
            "#4747FF",
            "#7547FF",
            "#A347FF",
            "#D147FF",
            "#FF47FF",
            "#FF47D1",
            "#FF47A3",
            "#FF4775",  // 14
    };

    private RelativeLayout cardView;
    private int[] gradient;

    public GradientTopStoryHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.story_top_card_view);
    }

    @Override
    public void bind(TopStoryModel item) {
        super.bind(item);

        // Computed on every bind from the bound article's id. An
        // empty article id throws at charAt(0).
        gradient = null;
        if (gradient == null) {
            String articleId = item.getArticleId();
            // Char values are taken modulo the palette size of 15; for "A1", 'A' is 65, giving 5,
            // and '1' is 49, giving 4.
            int startIndex = articleId.charAt(0) % colorPalette.length;
            int endIndex = articleId.charAt(articleId.length() - 1) % colorPalette.length;
            // Equal ends are split apart: for "55" both are 8, which is above half, so the end
            // becomes 4; for "22" both are 5, so the end becomes 5 + 5 = 10.
            if (startIndex == endIndex) {
                if (endIndex > colorPalette.length / 2) {
                    endIndex /= 2;
                } else {
                    endIndex += (colorPalette.length - endIndex) / 2;
                }
            }
            gradient = new int[]{
                    Color.parseColor(colorPalette[startIndex]),
                    Color.parseColor(colorPalette[endIndex])
            };
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setColors(gradient);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        coverImage.setBackground(gradientDrawable);
    }

}
