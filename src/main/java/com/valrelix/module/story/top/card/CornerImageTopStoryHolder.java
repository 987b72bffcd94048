/*
 * Binds a top-story card whose cover has two rounded corners and is cropped so that cover plus
 * info panel fill a square of the content width. The panel is tinted from a colour taken from the
 * cover. Each bind first cancels the previous image load, then measures the info panel, then loads
 * and crops the bitmap, and finally samples a palette. The held image target lets late callbacks
 * tell whether they still belong to the current bind.
 */
package com.valrelix.module.story.top.card;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirenix.app000004.R;
import com.valrelix.model.story.TopStoryModel;
import com.valrelix.utils.ImageSaveUtils;

import java.util.List;

public class CornerImageTopStoryHolder extends BaseTopStoryHolder {

    private ImageView playButton;
    private RelativeLayout cardView;
    private float[] cornerRadii;
    private RelativeLayout infoView;
    private SimpleTarget<Bitmap> imageTarget;

    public CornerImageTopStoryHolder(View itemView) {
        super(itemView);
        playButton = itemView.findViewById(R.id.story_top_item_play);
        cardView = itemView.findViewById(R.id.story_top_card_view);
        int px = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Four x/y pairs: the first two pairs get dp_10 and the last two stay zero, so two corners
        // are rounded and two are square.
        cornerRadii = new float[]{
                px, px,
                px, px,
                0, 0,
                0, 0
        };
        infoView = itemView.findViewById(R.id.story_top_item_info);
    }

    @Override
    public void bind(TopStoryModel item) {
        // A recycled holder may still have a load running for its previous item; clearing it and
        // emptying the image keeps the old cover from appearing on the new item.
        if (imageTarget != null) {
            Glide.with(itemView.getContext()).clear(imageTarget);
            imageTarget = null;
            coverImage.setImageDrawable(null);
        }
        super.bind(item);

        // The panel is measured before layout so its height is known when cropping; with
        // imageWidth 1000 px and an info height of 300 px, the cover is cropped to 1000 by 700.
        infoView.measure(View.MeasureSpec.makeMeasureSpec(imageWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(imageWidth, View.MeasureSpec.AT_MOST));
        int infoHeight = infoView.getMeasuredHeight();

        playButton.setVisibility(View.GONE);

        coverImage.setCornerRadius(cornerRadii);

        if (!TextUtils.isEmpty(item.getImageUrl())) {
            com.bumptech.glide.RequestBuilder<Bitmap> b = Glide.with(itemView.getContext()).asBitmap();
            b.load(item.getImageUrl());
            imageTarget = b.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    coverImage.setImageBitmap(ImageSaveUtils.centerCrop(imageWidth, imageWidth - infoHeight, resource));
                    androidx.palette.graphics.Palette.from(resource).generate(palette -> {
                        // imageTarget is replaced or cleared on the next bind, so this check drops
                        // palette results that come from an earlier load.
                        if (palette != null && imageTarget == this) {
                            List<androidx.palette.graphics.Palette.Swatch> swatches = palette.getSwatches();
                            // With two or fewer swatches the panel keeps whatever background it
                            // already had.
                            if (swatches.size() > 2 && swatches.get(2) != null) {
                                infoView.setBackgroundColor(swatches.get(2).getRgb());
                            }
                        }
                    });
                }
            });
        }
    }

}
