package com.valrelix.module.story.top.card;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.c_2;
import com.bumptech.glide.p.k.f_2;
import com.bumptech.glide.p.l.b_2;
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

        // The image URL is passed on without an emptiness check, unlike the other holders.
        com.bumptech.glide.i_2<Bitmap> b = c_2.e(itemView.getContext()).b();
        b.a(item.getImageUrl());
        b.a(new f_2<Bitmap>() {
            @Override
            public void a(Bitmap resource, b_2<? super Bitmap> transition) {
                // The bitmap background stays only until a non-null color arrives in the callback
                // below. setBackgroundColor then replaces it with a solid color.
                cardView.setBackground(new BitmapDrawable(itemView.getResources(), resource));
                androidx.palette.a.b_2.a(resource).a(palette -> {
                    if (palette != null) {
                        List<androidx.palette.a.b_2.e_2> swatches = palette.b();
                        for (androidx.palette.a.b_2.e_2 swatch : swatches) {
                        }
                        androidx.palette.a.b_2.e_2 dominantColor = palette.c();
                        if (dominantColor != null) {
                            cardView.setBackgroundColor(dominantColor.a());
                        }
                    }
                });
            }
        });
    }

}
