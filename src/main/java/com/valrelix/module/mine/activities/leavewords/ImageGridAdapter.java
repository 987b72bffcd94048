/*
 * Feeds a grid of picked media thumbnails, followed by an "add" tile, and shows at most three
 * cells. getView decides for each position whether to show the add icon or to load a thumbnail
 * with Glide. Clicks on the add tile, on an image and on its delete icon go to the
 * ImageGridListener given to the constructor. The caller's list is kept itself rather than copied,
 * so the number of cells follows its current size.
 */
package com.valrelix.module.mine.activities.leavewords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.prirenix.app000004.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<LocalMedia> items;
    private ImageGridListener listener;

    public ImageGridAdapter(Context context, List<LocalMedia> items, ImageGridListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Examples: 0 items give 1 cell (add only), 2 items give 3 cells (two images and add), and
        // 3 or more items give 3 cells with no add tile, so only the first three images ever
        // appear.
        return items.size() < 3 ? items.size() + 1 : 3;
    }

    @Override
    public Object getItem(int i) {
        // Only positions below items.size() have a backing item; the add tile's position does not.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // A view is inflated only when none is recycled. The holder records the layout's default
        // scale type and delete visibility before any binding changes them, so image tiles can
        // restore them later.
        if (convertView == null) {
            view = inflater.inflate(R.layout.leave_words_grriview_item, viewGroup, false);
            ImageView image = view.findViewById(R.id.short_essay_gridview_item_image);
            image.setImageResource(R.drawable.p_writing_icon_add);
            view.setTag(new GridItemViewHolder(view));
            GridItemViewHolder holder = (GridItemViewHolder) view.getTag();
            //设置ImageView的高度等于宽度
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            // This copies the layout parameters' declared width value into the height, not a
            // measured pixel width.
            layoutParams.height = layoutParams.width;
            holder.image.setLayoutParams(layoutParams);
        }
        GridItemViewHolder holder = (GridItemViewHolder) view.getTag();

            // With an empty list, getCount is 1, so this branch draws the single add tile at
            // position 0.
            if (items.size() == 0) {
                // Clearing the view cancels any Glide load still pending from an earlier binding
                // of this recycled view, so a late image cannot replace the add icon.
                Glide.with(context).clear(holder.image);
                holder.image.setImageResource(R.drawable.p_writing_icon_add);
                holder.image.setScaleType(ImageView.ScaleType.CENTER);
                holder.deleteView.setVisibility(View.GONE);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAddClick();
                    }
                });
            } else if (position == items.size()) {
                Glide.with(context).clear(holder.image);
                holder.image.setImageResource(R.drawable.p_writing_icon_add);
                holder.image.setScaleType(ImageView.ScaleType.CENTER);
                holder.deleteView.setVisibility(View.GONE);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAddClick();
                    }
                });
            } else {
                // A recycled view may still have the add tile's CENTER scale and hidden delete
                // icon, so the recorded defaults are put back.
                holder.image.setScaleType(holder.defaultScaleType);
                holder.deleteView.setVisibility(holder.defaultDeleteVisibility);
                // Each thumbnail is decoded at 200×200 and center-cropped to fill its square cell.
                RequestOptions options = new RequestOptions();
                options.override(200, 200);
                options.centerCrop();
                // GIFs always load from getPath. Other images use the compressed path when there
                // is one and fall back to the original path otherwise.
                if (items.get(position).getMimeType().equals("image/gif")) {
                    //是否gif图片
                    if (items.get(position).getPath() != null) {
                        Glide.with(context).load(items.get(position).getPath()).apply(options).into(holder.image);
                    } else {
                        Glide.with(context).load(items.get(position).getPath()).apply(options).into(holder.image);
                    }
                } else {
                    if (items.get(position).getCompressPath() != null) {
                        Glide.with(context).load(items.get(position).getCompressPath()).apply(options).into(holder.image);
                    } else {
                        Glide.with(context).load(items.get(position).getPath()).apply(options).into(holder.image);
                    }
                }

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the index into items and is fixed when the tile is bound.
                        listener.onImageClick(position);
                    }
                });

                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As with image clicks, the position refers to items and is fixed when the
                        // tile is bound.
                        listener.onDeleteClick(position);
                    }
                });
            }

        return view;
    }

    /**
     * Caches the image and delete views together with the layout's original scale type and delete
     * visibility, which are needed to undo the add tile's styling.
     */
    class GridItemViewHolder {
        ImageView image;
        ImageView deleteView;
        ImageView.ScaleType defaultScaleType;
        int defaultDeleteVisibility;

        public GridItemViewHolder(View view) {
            image = view.findViewById(R.id.short_essay_gridview_item_image);
            deleteView = view.findViewById(R.id.write_essay_delete_photo);
            defaultScaleType = image.getScaleType();
            defaultDeleteVisibility = deleteView.getVisibility();
        }
    }

    /**
     * Image and delete callbacks receive an index into items; the add callback receives none.
     */
    public interface ImageGridListener {
        //添加按钮点击
        void onAddClick();

        //图片点击
        void onImageClick(int position);

        //删除图片
        void onDeleteClick(int position);
    }
}
