/*
 * Article variant of the shared forum card. After the base binding it fills the article block,
 * posts an ImageCompleteEvent 250 ms later, and on inflation gives that block a light rounded
 * background.
 */
package com.valrelix.module.share.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.prirenix.app000004.R;
import com.valrelix.event.ImageCompleteEvent;
import com.valrelix.model.share.ForumShareModel;

import org.greenrobot.eventbus.EventBus;

public class ShareForumItemArticleView extends ShareForumItemBaseView {

    public ShareForumItemArticleView(Context context) {
        super(context);
    }

    public ShareForumItemArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareForumItemArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindModel(ForumShareModel model) {
        super.bindModel(model);

        // Content type "0" routes to bindForwardArticle, which shows the fixed ranking entry. Any
        // other value uses getArticle(), and a null article hides the block.
        if (TextUtils.equals(model.getContentType(), "0")) {
            bindForwardArticle(model);
        } else {
            bindArticle(model.getArticle());
        }
        // The completion event uses a fixed delay and is not tied to any image load finishing.
        postDelayed(() -> EventBus.getDefault().post(new ImageCompleteEvent(0)), 250L);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        GradientDrawable infoLayoutDrawable = new GradientDrawable();
        infoLayoutDrawable.setShape(GradientDrawable.RECTANGLE);
        infoLayoutDrawable.setColor(Color.parseColor("#F6F6F6"));
        // The dp_4 dimension is converted to whole pixels for the corner radius.
        infoLayoutDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_4));
        articleInfoContainer.setBackground(infoLayoutDrawable);
    }
}
