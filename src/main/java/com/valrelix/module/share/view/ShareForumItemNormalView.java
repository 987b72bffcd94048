/*
 * Lays out a forum post's pictures as a column of full-width images and posts an event on the
 * event bus once every picture request has settled. bindModel stores the model and calls
 * loadImages, which inflates one item per URL and starts a bitmap request for each. A success
 * resizes its item to the bitmap's aspect ratio and runs the height trim again. Each success or
 * failure counts pendingCount down, and reaching zero posts the event.
 */
package com.valrelix.module.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valrelix.MyApplication;
import com.valrelix.event.ImageCompleteEvent;
import com.valrelix.model.share.ForumShareModel;
import com.valrelix.uimode.ValrelixMaskImageView;
import com.valrelix.utils.ScreenUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 普通版动态
 */

public class ShareForumItemNormalView extends ShareForumItemBaseView {

    private SparseArray<View> imageViews = new SparseArray<>();
    // 分享模板最大高度
    private final int MAX_HEIGHT = 13239;
    private AtomicInteger pendingCount;   // 待完成的图片加载数
    private LinearLayout imageContainer;
    private ForumShareModel shareModel;
    private int imageWidth;

    public ShareForumItemNormalView(Context context) {
        super(context);
    }

    public ShareForumItemNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareForumItemNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageContainer = (LinearLayout) findViewById(com.prirenix.app000004.R.id.ll_image_container);
        // Every picture is drawn at this width, which is the screen width minus the dp_32
        // dimension. It is read here, so binding must come after inflation.
        imageWidth = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_32);
    }

    private void loadImages(List<String> list) {
        // An empty or null list never creates the countdown, so the event is posted directly,
        // after the same 200 ms delay the image path uses.
        if (list == null || list.isEmpty()) {
            imageContainer.setVisibility(GONE);
            postDelayed(() -> {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ImageCompleteEvent(0));
            }, 200);
        } else {
            imageContainer.setVisibility(VISIBLE);
            // The count is set before any request starts, so an image that Glide delivers at once
            // from memory cannot reach zero while later items have not started.
            pendingCount = new AtomicInteger(list.size());
            for (int i = 0; i < list.size(); i++) {
                final String imageUrl = list.get(i);
                final View itemView = LayoutInflater.from(getContext()).inflate(com.prirenix.app000004.R.layout.share_forum_pictrue_item, imageContainer, false);
                imageContainer.addView(itemView);
                imageViews.put(i, itemView);
                ValrelixMaskImageView imageView = itemView.findViewById(com.prirenix.app000004.R.id.wmiv_item_image);
                RequestOptions requestOptions = new RequestOptions().placeholder(com.prirenix.app000004.R.drawable.default_image);
                RequestBuilder<Bitmap> builder = Glide.with(MyApplication.getApplication()).asBitmap();
                builder.load(imageUrl);
                builder.apply(requestOptions);
                builder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = imageWidth;
                        // Height keeps the bitmap's aspect ratio at the fixed width; for example,
                        // a width of 1000 and an 800 x 600 bitmap give 1000 * 600 / 800 = 750.
                        layoutParams.height = imageWidth * resource.getHeight() / resource.getWidth();
                        imageView.setImageBitmap(resource);
                        //  移除超出最大范围的图片
                        removeOverflowImages();
                        onImageFinished();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Failures count down too, so one broken URL cannot hold back the event.
                        onImageFinished();
                    }
                });
                ImageView gifIcon = itemView.findViewById(com.prirenix.app000004.R.id.gif_icon);
                // The check is case-sensitive and looks only at the end of the URL, so a ".GIF"
                // ending shows no badge.
                if (imageUrl.endsWith(".gif")) {
                    gifIcon.setVisibility(VISIBLE);
                } else {
                    gifIcon.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 移除超出最大高度的图片
     */
    /**
     * Called once per image, loaded or failed. Only the last one sends the event; earlier ones
     * just decrement the count.
     */
    private void onImageFinished() {
        if (pendingCount.decrementAndGet() == 0) {
            postDelayed(() -> {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ImageCompleteEvent(0));
            }, 200);
        }
    }

    private void removeOverflowImages() {
        // A cached image can arrive while loadImages is still adding items, so the trim waits
        // until the map holds one item per URL.
        if (imageViews.size() != shareModel.getImageUrls().size()) {
            return;
        }

        int statisticHeight = 0;
        int maxIndex = 0;
        for (; maxIndex < this.imageViews.size(); maxIndex++) {
            View item = this.imageViews.get(maxIndex);
            // UNSPECIFIED in both directions gives each item its natural height from its current
            // layout params, so items still loading count at their placeholder size.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            statisticHeight += item.getMeasuredHeight();
            if (statisticHeight > MAX_HEIGHT) {
                break;
            }
        }
        // The item that pushes the total over MAX_HEIGHT and every item after it are removed, but
        // only if that item is not the last. For example, with four items of 6000 px the total
        // passes the cap at index 2 (18000), so items 2 and 3 go; with three such items index 2 is
        // the last, and nothing is removed.
        if (maxIndex < this.imageViews.size() - 1) {
            for (int j = 0; j < this.imageViews.size(); j++) {
                if (j >= maxIndex) {
                    this.imageContainer.removeView(this.imageViews.get(j));
                }
            }
        }
    }

    @Override
    public void bindModel(ForumShareModel model) {
        // The model is assigned before loading because the trim reads the URL count from this
        // field, possibly from a callback delivered during loadImages.
        shareModel = model;
        super.bindModel(model);
        loadImages(model.getImageUrls());
    }
}
