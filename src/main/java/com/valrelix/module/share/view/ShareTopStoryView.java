/*
 * Renders a shared story as a card with a cover image, title, brief, author name, avatar,
 * authentication badge and time. onFinishInflate looks up the child views, paints the bottom
 * shadow and works out the square cover size from the screen width, and bindModel then fills the
 * views from a StoryShareModel. The cover loads asynchronously through Glide. Once the cover
 * drawable is set, an ImageCompleteEvent is posted on EventBus 400 ms later. The avatar loads
 * through ImageLoader2.
 */
package com.valrelix.module.share.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirenix.app000004.utils.CircleCropTransformation;
import com.valrelix.event.ImageCompleteEvent;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.share.StoryShareModel;
import com.valrelix.ui.widget.CornerImageView;
import com.valrelix.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class ShareTopStoryView extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView nameView;
    private ImageView avatarView;
    private ImageView authLevelView;
    private CornerImageView imageView;
    private TextView timeView;
    private TextView extraView;
    private FrameLayout titleContainer;
    private View bottomShadow;

    /**
     * Side length in pixels of the square cover. It is set in onFinishInflate and applied only
     * when the cover arrives, and it stays zero until inflation finishes.
     */
    private int imageSize;

    public ShareTopStoryView(Context context) {
        super(context);
    }

    public ShareTopStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareTopStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up only here, so this view must be inflated from a layout containing
        // these ids. Building it with a constructor alone leaves every field null, and bindModel
        // would then fail.
        super.onFinishInflate();

        titleView = (TextView) findViewById(com.lxj.xpopup.R.id.tv_title);
        imageView = (CornerImageView) findViewById(com.prirenix.app000004.R.id.tv_image);
        nameView = (TextView) findViewById(com.prirenix.app000004.R.id.tv_name);
        contentView = (TextView) findViewById(com.lxj.xpopup.R.id.tv_content);
        timeView = (TextView) findViewById(com.prirenix.app000004.R.id.tv_time);
        extraView = (TextView) findViewById(com.prirenix.app000004.R.id.tv_extra);
        avatarView = findViewById(com.prirenix.app000004.R.id.iv_avatar);
        authLevelView = findViewById(com.prirenix.app000004.R.id.iv_auth_level);
        titleContainer = findViewById(com.prirenix.app000004.R.id.fl_title_container);
        bottomShadow = findViewById(com.prirenix.app000004.R.id.bottom_shadow);

        // Vertical gradient from fully transparent at the top to partly opaque black at the
        // bottom.
        int[] colors = new int[]{Color.parseColor("#00000000"), Color.parseColor("#99000000")};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow.setBackground(drawable);

        final int padding = getResources().getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_10);
        imageView.applyCornerRadii(1, padding);

        // The cover side is the cached screen width minus padding on both sides. For a 1080 px
        // screen where dp_10 resolves to 30 px, imageSize is 1080 - 60 = 1020.
        imageSize = ScreenUtils.getCachedScreenWidth() - padding * 2;
    }

    /**
     * Call this only after onFinishInflate. Text fields are filled at once, while the cover and
     * avatar arrive later from their loads. getTime() must be non-null because its length is read
     * in both branches.
     */
    public void bindModel(StoryShareModel model) {
        final String title = model.getTitle();
        titleView.setText(title);
        // 加载封面图
        final RequestOptions options = new RequestOptions().placeholder(com.prirenix.app000004.R.drawable.default_image);
        // Loading with the application context means this request is not bound to the lifecycle of
        // this view or its activity.
        RequestBuilder<Drawable> requestBuilder = Glide.with(getContext().getApplicationContext()).load(model.getImageUrl());
        requestBuilder.apply(options);
        // The SimpleTarget receives the drawable instead of a view. If the load fails, nothing
        // here runs, so no ImageCompleteEvent is posted.
        requestBuilder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The cast requires the cover's parent to be a FrameLayout. The cover becomes an
                // imageSize by imageSize square before the drawable is set.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                params.width = imageSize;
                params.height = imageSize;
                imageView.setImageDrawable(resource);
                // The event is posted 400 ms after the drawable is set, through this view's
                // message queue rather than immediately.
                postDelayed(() -> EventBus.getDefault().post(new ImageCompleteEvent(4)), 400);
            }
        });
        contentView.setText(model.getBrief());
        nameView.setText(model.getNickName());
        // Identity 3 gets a label icon to the right of the name, the user introduction in
        // extraView and the time in timeView. Every other identity shows the time in extraView
        // instead and hides timeView.
        if (model.getUserIdentity() == 3) {
            final Drawable drawable = getResources().getDrawable(com.prirenix.app000004.R.drawable.icon_label_professor);
            final int height = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_12);
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_61), height);
            nameView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_6));
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            extraView.setText(model.getUserIntroduce());

            // A time longer than 16 characters keeps only its first 16, so a 19-character value
            // loses its last 3. A value of 16 characters or fewer is shown unchanged.
            if (model.getTime().length() > 16) {
                timeView.setText(model.getTime().substring(0, 16));
            } else {
                timeView.setText(model.getTime());
            }
            timeView.setVisibility(VISIBLE);
        } else {
            if (model.getTime().length() > 16) {
                extraView.setText(model.getTime().substring(0, 16));
            } else {
                extraView.setText(model.getTime());
            }
            // GONE removes timeView from the layout, so it takes no space while extraView carries
            // the time.
            timeView.setVisibility(GONE);
        }
        // 头像
        RequestOptions avatarOptions = new RequestOptions()
                .transform(new CircleCropTransformation(getContext()))
                .placeholder(com.prirenix.app000004.R.drawable.icon_default_avatar)
                .error(com.prirenix.app000004.R.drawable.icon_default_avatar);
        // The avatar is circle-cropped, and the default avatar is shown while it loads and if the
        // load fails.
        ImageLoader2.getInstance().displayWithOptions(model.getAvatarUrl(), avatarOptions, avatarView);
        int authLevel = model.getAuthLevel();
        // Levels 1 to 4 each select a different badge drawable. Any other value hides the badge
        // with INVISIBLE, which still keeps its space in the layout.
        switch (authLevel) {
            case 1:
                authLevelView.setVisibility(VISIBLE);
                authLevelView.setImageResource(com.prirenix.app000004.R.drawable.icon_bluevip);
                break;
            case 2:
                authLevelView.setVisibility(VISIBLE);
                authLevelView.setImageResource(com.prirenix.app000004.R.drawable.icon_redvip);
                break;
            case 3:
                authLevelView.setVisibility(VISIBLE);
                authLevelView.setImageResource(com.prirenix.app000004.R.drawable.icon_purplevip);
                break;
            case 4:
                authLevelView.setVisibility(VISIBLE);
                authLevelView.setImageResource(com.prirenix.app000004.R.drawable.icon_orangevip);
                break;
            default:
                authLevelView.setVisibility(INVISIBLE);
                break;
        }
    }
}
