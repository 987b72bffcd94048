/*
 * Grid adapter that shows a post's pictures. It pads certain counts with null cells so the images
 * line up, and keeps a separate list of the non-empty urls for the full-screen viewer. Each real
 * cell loads through Glide with the application context in one of three ways: the full url with a
 * completion event, the full gif on Wi-Fi, or otherwise the thumbnail. Tapping an image opens the
 * viewer at that picture's index among the urls, and tapping a whole cell calls the inherited
 * ActionListener.
 */
package com.valrelix.module.forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirenix.app000004.R;
import com.prirenix.app000004.customview.SquareImageView2;
import com.prirenix.app000004.dialog.ImagePagerLauncher;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.RoundedCornersTransformation;
import com.valrelix.MyApplication;
import com.valrelix.event.ImageCompleteEvent;
import com.valrelix.framework.manager.NetworkStateManager;
import com.valrelix.model.forum.PictureModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PictureGridAdapter extends ActionAdapter {
    private Context context;
    private List<PictureModel> pictures;
    /**
     * Urls of real pictures only, in grid order without the padding cells, so a viewer index
     * differs from the grid position when a gap comes before a picture.
     */
    private List<String> urls;
    private LayoutInflater inflater;

    private RequestOptions requestOptions;

    /**
     * When true every real cell loads its full url and can post the completion event; otherwise
     * gifs on Wi-Fi load the full url and everything else loads the thumbnail.
     */
    private boolean loadFullSize;

    public PictureGridAdapter(Context context, List<PictureModel> pictures, boolean loadFullSize) {
        this.context = context;
        this.loadFullSize = loadFullSize;
        requestOptions = new RequestOptions()
            .transform(new RoundedCornersTransformation(context, 2))
            .placeholder(R.drawable.default_image);

        // Insert empty cells so the pictures line up in the grid
        if (pictures.size() == 2) {
            pictures.add(2, null);
        }
        if (pictures.size() == 4) {
            pictures.add(2, null);
            pictures.add(5, null);
        }
        if (pictures.size() == 5) {
            pictures.add(5, null);
        }
        if (pictures.size() == 7) {
            pictures.add(7, null);
            pictures.add(8, null);
        }
        if (pictures.size() == 8) {
            pictures.add(8, null);
        }
        this.pictures = pictures;

        inflater = LayoutInflater.from(context);

        urls = new ArrayList<>();
        // Null padding cells and pictures without a url are skipped, so urls can be shorter than
        // pictures.
        for (PictureModel picture : pictures) {
            if (picture == null || TextUtils.isEmpty(picture.getUrl())){
                continue;
            }
            urls.add(picture.getUrl());
        }
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PictureViewHolder holder;

        // Convert-view reuse: the holder is stored as the view's tag and read back when a cell is
        // recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pictrue_grriview_item, parent, false);
            holder = new PictureViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }

        final PictureViewHolder imageHolder = holder;

        if (pictures.get(position) != null) {
            PictureModel model = pictures.get(position);
            if (loadFullSize){
                // Loads into a view target so onResourceReady can post the completion event.
                // Using the application context ties the request to the application rather than
                // the screen.
                RequestBuilder<Drawable> builder = Glide.with(MyApplication.getApplication()).load(model.getUrl());
                builder.apply(requestOptions);
                builder.into(new DrawableImageViewTarget(imageHolder.image) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // Fires when the cell holding the last url
                        // finishes loading. The event is posted 200 ms later.
                        if (loadFullSize && isLastUrlPosition(position)){
                            parent.postDelayed(() -> {
                                EventBus.getDefault().post(new ImageCompleteEvent(0));
                            },200L);
                        }
                    }
                });
            } else  if ("gif".equalsIgnoreCase(model.getType()) && NetworkStateManager.Companion.getInstance().isWifi()){
                if (TextUtils.isEmpty(model.getThumbnailUrl())){
                    RequestBuilder<Drawable> builder = Glide.with(MyApplication.getApplication()).load(model.getUrl());
                    builder.apply(requestOptions);
                    builder.into(imageHolder.image);
                } else {
                    RequestBuilder<Drawable> gifRequestBuilder = Glide.with(MyApplication.getApplication()).load(model.getUrl());
                    RequestBuilder<Drawable> thumbnailRequestBuilder = Glide.with(MyApplication.getApplication()).load(model.getThumbnailUrl());
                    thumbnailRequestBuilder.apply(requestOptions);
                    gifRequestBuilder.thumbnail(thumbnailRequestBuilder);
                    gifRequestBuilder.apply(requestOptions);
                    gifRequestBuilder.into(imageHolder.image);
                }
            } else {
                // Non-gif pictures, and gifs off Wi-Fi, load only the thumbnail url.
                RequestBuilder<Drawable> builder = Glide.with(MyApplication.getApplication()).load(model.getThumbnailUrl());
                builder.apply(requestOptions);
                builder.into(imageHolder.image);
            }

            // The gif badge depends only on the type, so it also shows when only the thumbnail was
            // loaded.
            if ("gif".equalsIgnoreCase(model.getType())){
                imageHolder.gifIcon.setVisibility(View.VISIBLE);
            } else {
                imageHolder.gifIcon.setVisibility(View.GONE);
            }

            holder.image.setOnClickListener(view -> {
                // Repeated quick taps are ignored.
                if (CommonUtils.isDoubleClick()){
                    return;
                }
                // With four pictures the grid is [a, b, null, c, d, null], so cells 3 and 4 open
                // viewer indexes 2 and 3 to step over the gap at 2; for the other padded counts
                // every gap comes after the last picture, so the cell position is used as the
                // index directly.
                if (4 == urls.size()) {
                    if (position == 3) {
                        if (TextUtils.isEmpty(urls.get(position))){
                            return;
                        }
                        ImagePagerLauncher.openImages(context, 2, urls);
                    } else if (position == 4){
                        if (TextUtils.isEmpty(urls.get(position -1))){
                            return;
                        }
                        ImagePagerLauncher.openImages(context, position -1, urls);
                    }
                    else {
                        if (TextUtils.isEmpty(urls.get(position))){
                            return;
                        }
                        ImagePagerLauncher.openImages(context, position, urls);
                    }
                } else {
                    if (TextUtils.isEmpty(urls.get(position))){
                        return;
                    }
                    ImagePagerLauncher.openImages(context, position, urls);
                }
            });
        } else {
            // A padding cell may reuse a view that showed a picture, so its pending Glide load,
            // image, badge and click handler are all cleared.
            Glide.with(MyApplication.getApplication()).clear(imageHolder.image);
            imageHolder.image.setImageDrawable(null);
            imageHolder.gifIcon.setVisibility(View.GONE);
            imageHolder.image.setOnClickListener(null);
            imageHolder.image.setClickable(false);
        }
        // Set on every cell, including padding cells, and calls listener without a null check, so
        // setListener must have run before a cell is tapped.
        convertView.setOnClickListener((view) -> {
            listener.onAction();
        });
        return convertView;
    }

    /**
     * Scans the cells after position for any real picture with a url; finding one means this cell
     * is not the last. Example: in [a, b, null, c, d, null], position 4 has only a null after it,
     * so it returns true when d has a url, while position 3 returns false because d follows it.
     */
    private boolean isLastUrlPosition(int position) {
        for (int i = position + 1; i < pictures.size(); i++) {
            PictureModel picture = pictures.get(i);
            if (picture != null && !TextUtils.isEmpty(picture.getUrl())) {
                return false;
            }
        }
        return !TextUtils.isEmpty(pictures.get(position).getUrl());
    }

    /**
     * Holds the two child views of a cell so getView skips findViewById when a view is reused.
     */
    static class PictureViewHolder {
        SquareImageView2 image;
        ImageView gifIcon;

        PictureViewHolder(View itemView) {
            image = (SquareImageView2) itemView.findViewById(R.id.gridview_item_image);
            gifIcon = (ImageView) itemView.findViewById(R.id.gif_icon);
        }
    }
}
