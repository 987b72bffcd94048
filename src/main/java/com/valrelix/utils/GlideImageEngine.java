/*
 * Supplies the image loading that the picture picker calls through its ImageEngine interface, all
 * of it backed by Glide. One lazily created instance is shared through getInstance. Plain, grid
 * and GIF loads go straight into the ImageView, and folder covers get a downsized, rounded bitmap.
 * The two long-image loads decode a Bitmap first and then choose at runtime between the ordinary
 * ImageView and a SubsamplingScaleImageView. Each request starts from Glide.with(context), so it
 * follows that context's lifecycle.
 */
package com.valrelix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.valrelix.imagelib.R;

/**
 * [图片加载引擎]
 */
public class GlideImageEngine implements ImageEngine {


    private GlideImageEngine() {
    }

    /**
     * Assigned once by getInstance; every later caller gets this same engine.
     */
    private static GlideImageEngine instance = null;

    /**
     * The unsynchronized check skips locking once the instance exists; the second check inside the
     * lock keeps two threads that both saw null from each building one.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 加载图片的ImageView
     */
    @Override
    public void loadImage(Context context, String url,
                          ImageView imageView) {
        // Glide picks the decoded type and sizes the image to the view.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }


    /**
     * 加载长图,超大图
     *
     * @param context          上下文
     * @param url              资源目录
     * @param imageView        加载,占位图
     * @param longImageView    长图,超大图
     * @param callback         加载回调
     */
    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {

        // Decoding as a Bitmap exposes width and height, which decide which view shows the image.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // The base class puts the placeholder into imageView; the picker's loading
                        // indicator is shown only when a callback was given.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Hides the indicator on failure; neither view's visibility changes, so
                        // whichever was visible before stays visible.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    // ImageViewTarget also calls this with null when a load starts or fails, so
                    // the indicator is hidden on each call, but the views are only changed once a
                    // real bitmap arrives.
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            // MediaUtils.isLongImg decides from the decoded dimensions, and
                            // exactly one of the two views is left visible.
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                            // Long images go to the subsampling view with quick scale, zoom and
                            // panning enabled, a 100 ms double-tap zoom, the library's
                            // minimum-scale-type and double-tap dpi settings, and a fixed initial
                            // ImageViewState.
                            if (isLongImg) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource),
                                        new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * 加载长图,超大图
     * @param context          上下文
     * @param url              资源目录
     * @param imageView        加载,占位图
     * @param longImageView    长图,超大图
     */
    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView) {

        // Same split as the callback overload but without loading callbacks; the base class's
        // placeholder and null-resource handling still apply.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource != null) {
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                            if (isLongImg) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource),
                                        new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * 加载相册目录封面
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 加载图片的ImageView
     */
    @Override
    public void loadFolderImage(Context context, String url, final ImageView imageView) {
        // A 180x180 center crop scaled by 0.5 means about 90x90 pixels are decoded, with the
        // picker placeholder shown until then.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Creating the drawable with the context's resources applies screen
                        // density, and it is then rounded with an 8-pixel corner radius.
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });
    }

    /**
     * 加载gif图片，并播放动画,大图
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 加载图片的ImageView
     */
    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif requests an animated GifDrawable, which plays once it is set on the view.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片列表图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 图片对应的ImageView
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Thumbnails are center-cropped to 200x200 pixels, with the picker placeholder shown until
        // they load.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(200, 200)
                .placeholder(R.drawable.picture_image_placeholder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

}
