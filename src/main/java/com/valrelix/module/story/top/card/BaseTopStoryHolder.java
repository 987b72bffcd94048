/*
 * Binds the shared parts of a top-story card (title, subtitle, source line and cover) and wires
 * the click that opens the article detail screen with a shared-element transition. Subclasses call
 * bind first and then restyle or overwrite these protected views. Per-article transition names are
 * set on the cover and title at bind time and repeated in the intent extras, so the detail screen
 * receives the names it needs to match. The click records the item's list position in the shared
 * runtime data before starting the screen.
 */
package com.valrelix.module.story.top.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseViewHolder;
import com.valrelix.model.story.TopStoryModel;
import com.valrelix.module.article.TopStoryDetailActivity;
import com.valrelix.ui.widget.CornerImageView;
import com.valrelix.utils.ArticleTextUtils;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.textview.CenteredImageSpan;

public class BaseTopStoryHolder extends BaseViewHolder {

    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView sourceView;
    protected CornerImageView coverImage;

    /**
     * Screen width minus dp_32; subclasses use it as the card's content width for measuring and
     * cropping.
     */
    protected int imageWidth;

    private int payTagWidth;
    private int payTagHeight;


    public BaseTopStoryHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.story_top_item_title);
        subtitleView = itemView.findViewById(R.id.story_top_item_subtitle);
        sourceView = itemView.findViewById(R.id.story_top_item_source_and_time);
        coverImage = itemView.findViewById(R.id.story_top_item_image);
        imageWidth = ScreenUtils.getCachedScreenWidth() - itemView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_32);
        payTagWidth = itemView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_36);
        payTagHeight = itemView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_18);
    }


    public void bind(TopStoryModel item) {
        if (item.getChargeState() == 1) {
            Drawable drawable = itemView.getResources().getDrawable(R.drawable.pay_tag);
            // Bounds must be set before the drawable goes into a span, since an image span draws
            // the drawable at these bounds.
            drawable.setBounds(0, 0, payTagWidth, payTagHeight);
            // Two leading spaces: the image span covers the first character, and the second leaves
            // a gap before the title text.
            String str = "  " + item.getTitle();
            SpannableString span = new SpannableString(str);
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            span.setSpan(imageSpan, 0, 1, 1);
            titleView.setText(span);
        } else {
            titleView.setText(item.getTitle());
        }
        subtitleView.setText(item.getSubtitle());
        sourceView.setText(ArticleTextUtils.joinFields(item.getLabel(), item.getChannelName(), item.getTime(), "yyyy-MM-dd HH:mm:ss"));

        // Both names carry the article id, so each card gets distinct transition names; an id of
        // "42" gives IMAGE-42 and TITLE-42.
        String imageKey = String.format("IMAGE-%s", item.getArticleId());
        String titleKey = String.format("TITLE-%s", item.getArticleId());
        ViewCompat.setTransitionName(coverImage, imageKey);
        ViewCompat.setTransitionName(titleView, titleKey);

        itemView.setOnClickListener(v -> {
            // Items without an article id neither record a position nor open anything on click.
            if (TextUtils.isEmpty(item.getArticleId())) {
                return;
            }
            RuntimeData runtimeData = RuntimeData.getInstance();

            //记录被点击条目的位置
            int index = (int) v.getTag();
            runtimeData.setTopStoryModelIndex(index);

            // The index is stored before this check, so it stays recorded even when no activity is
            // available to start the screen.
            Activity activity = MyApplication.getApplication().getCurrentActivity();
            if (activity == null) {
                return;
            }
            androidx.core.util.Pair<View, String> imagePair = new androidx.core.util.Pair<>(coverImage, imageKey);
            androidx.core.util.Pair<View, String> titlePair = new androidx.core.util.Pair<>(titleView, titleKey);
            Intent intent = new Intent(activity, TopStoryDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", ArticleTextUtils.buildArticleUrl(item.getArticleUrl(), item.getArticleId(), 100));
            bundle.putString("param_image_url", item.getImageUrl());
            bundle.putString("param_title", item.getTitle());
            bundle.putString("param_image_transition_name", imageKey);
            bundle.putString("param_title_transition_name", titleKey);

            intent.putExtras(bundle);

            // Each pair uses the same name stored in the extras above, which lets the detail
            // screen match these two views when the animation runs.
            androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imagePair, titlePair);
            ContextCompat.startActivity(activity, intent, options.toBundle());

        });
    }

}
