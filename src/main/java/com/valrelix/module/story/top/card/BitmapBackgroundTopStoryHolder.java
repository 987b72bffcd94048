/*
 * Binds a top-story card whose whole card background is the story's cover bitmap. After the base
 * binding, the image is loaded as a bitmap through Glide. When it arrives it becomes the card
 * background at once. A palette is then generated from it so a dominant-colour layer can be put
 * behind it.
 */
package com.valrelix.module.story.top.card;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirenix.app000004.R;
import com.valrelix.model.story.TopStoryModel;

import java.util.List;

public class BitmapBackgroundTopStoryHolder extends BaseTopStoryHolder {

    private RelativeLayout cardView;

    public BitmapBackgroundTopStoryHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.story_top_card_view);
    }

    @Override
    public void bind(TopStoryModel item) {
        super.bind(item);

        // Loading as a bitmap rather than a drawable lets the same pixels feed both the background
        // and the palette.
        com.bumptech.glide.RequestBuilder<Bitmap> b = Glide.with(itemView.getContext()).asBitmap();
        b.load(item.getImageUrl());
        b.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The bitmap background stays; once a non-null color arrives in the callback
                // below, a solid layer of that color is placed beneath the bitmap.
                cardView.setBackground(new BitmapDrawable(itemView.getResources(), resource));
                // The palette is generated asynchronously and its listener runs later, so the
                // plain bitmap background shows until then.
                androidx.palette.graphics.Palette.from(resource).generate(palette -> {
                    if (palette != null) {
                        List<androidx.palette.graphics.Palette.Swatch> swatches = palette.getSwatches();
                        for (androidx.palette.graphics.Palette.Swatch swatch : swatches) {
                        }
                        androidx.palette.graphics.Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                        if (dominantSwatch != null) {
                            // A LayerDrawable draws its layers in array order, so the colour sits
                            // underneath and shows only where the bitmap leaves space or is
                            // transparent.
                            cardView.setBackground(new LayerDrawable(new Drawable[]{
                                    new ColorDrawable(dominantSwatch.getRgb()),
                                    new BitmapDrawable(itemView.getResources(), resource)}));
                        }
                    }
                });
            }
        });
    }

}
