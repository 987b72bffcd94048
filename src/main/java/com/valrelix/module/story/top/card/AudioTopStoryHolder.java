/*
 * Binds a top-story card that adds a play control to the shared card binding. The constructor
 * gives the play button a rounded white background once. Each bind shows the button only when the
 * story has an audio URL and wires its click to the shared audio player. It then swaps the
 * subtitle for HTML-rendered content when the story has any.
 */
package com.valrelix.module.story.top.card;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prirenix.app000004.R;
import com.valrelix.model.story.TopStoryModel;
import com.valrelix.widget.audioplayer.AudioPlayModel;
import com.valrelix.widget.audioplayer.AudioPlayerManager;

public class AudioTopStoryHolder extends BaseTopStoryHolder {

    private ImageView playButton;

    public AudioTopStoryHolder(View itemView) {
        super(itemView);
        playButton = itemView.findViewById(R.id.story_top_item_play);

        Resources resources = itemView.getResources();

        GradientDrawable drawable = new GradientDrawable();
        // The radius is half of the dp_32 size, so a button of that height gets fully rounded
        // ends.
        drawable.setCornerRadius(resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_32) / 2);
        drawable.setColor(resources.getColor(com.valrelix.ui.R.color.white_light));

        playButton.setBackground(drawable);
    }

    @Override
    public void bind(TopStoryModel item) {
        super.bind(item);
        if (TextUtils.isEmpty(item.getAudioUrl())) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between audio and non-audio stories.
            playButton.setVisibility(View.INVISIBLE);
        } else {
            playButton.setVisibility(View.VISIBLE);

            playButton.setOnClickListener(v -> {
                // The audio URL is read from the bound item at click time and sent together with
                // its cover image URL.
                AudioPlayModel metaData = new AudioPlayModel(item.getAudioUrl(), item.getImageUrl());
                AudioPlayerManager.getInstance().play(metaData);
            });
        }

        if (TextUtils.isEmpty(item.getContent())) {
            subtitleView.setText(item.getSubtitle());
        } else {
            // This runs after super.bind, so rendered content overwrites the plain subtitle the
            // base class already set.
            Spanned spanned = Html.fromHtml(item.getContent());
            subtitleView.setText(spanned);
        }
    }

}
