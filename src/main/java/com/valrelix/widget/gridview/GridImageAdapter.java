/*
 * Backs a photo-picker grid of at most nine cells: one per LocalMedia plus a trailing add cell
 * while fewer than nine are chosen. getView binds each recycled cell through GridViewHolder, loads
 * thumbnails through ImageLoader2, and sends taps to ItemActionListener as item, add or delete
 * events. A drag-capable grid drives it through DragGridAdapter: canSwapPositions reorders the
 * held mediaList in place, and setHiddenPosition blanks the cell being dragged.
 */
package com.valrelix.widget.gridview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.ui.R;

import java.util.Collections;
import java.util.List;

public class GridImageAdapter extends BaseAdapter implements DragGridAdapter {

    private ItemActionListener listener;
    private List<LocalMedia> mediaList;
    private RequestOptions requestOptions;
    private int imageSize;
    private GradientDrawable addBackground, deleteBackground;
    /**
     * Index of the cell drawn invisible during a drag; -1 matches no position, so every cell
     * shows.
     */
    private int hiddenPosition = -1;

    public GridImageAdapter(Context context, List<LocalMedia> mediaList, int imageSize, ItemActionListener listener) {
        this.imageSize = imageSize;
        this.mediaList = mediaList;
        this.listener = listener;
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_2);
        addBackground = new GradientDrawable();
        addBackground.setShape(GradientDrawable.RECTANGLE);
        addBackground.setCornerRadius(cornerRadius);
        addBackground.setColor(context.getResources().getColor(R.color.divider_color_02));

        deleteBackground = new GradientDrawable();
        deleteBackground.setShape(GradientDrawable.RECTANGLE);
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top-right corner of the delete button is rounded.
        deleteBackground.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, 0, 0});
        deleteBackground.setColor(context.getResources().getColor(R.color.black));
        // Alpha runs 0–255, so 77 leaves the black backdrop about 30% opaque.
        deleteBackground.setAlpha(77);
        // Glide decodes every thumbnail at 200x200 pixels, center-cropped, whatever imageSize the
        // cell uses.
        requestOptions = new RequestOptions().override(200, 200).centerCrop();
    }

    @Override
    public int getCount() {
        // One extra slot for the add cell while under nine items: 4 items give 5 cells, and 12
        // items give 9 cells.
        return mediaList.size() < 9 ? mediaList.size() + 1 : 9;
    }

    @Override
    public Object getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(com.prirenix.app000004.R.layout.view_image_grid_item, parent, false);
            gridViewHolder = new GridViewHolder(convertView);
            ViewGroup.LayoutParams layoutParams = gridViewHolder.image.getLayoutParams();
            layoutParams.width = layoutParams.height = imageSize;
            gridViewHolder.image.setLayoutParams(layoutParams);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }

        // INVISIBLE rather than GONE keeps the cell's slot in the grid, so the other cells do not
        // shift while one is dragged.
        if (position == hiddenPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        if (mediaList.size() == 0) {
            gridViewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
            gridViewHolder.deleteButton.setVisibility(View.GONE);
            // Listeners are reassigned on every bind because a recycled view still holds the
            // handlers from its previous position.
            gridViewHolder.image.setOnClickListener(v -> listener.onAddClick());
            gridViewHolder.image.setBackground(addBackground);
            gridViewHolder.image.setImageResource(com.prirenix.app000004.R.drawable.p_writing_icon_add);
        } else {
            if (position == mediaList.size()) {
                gridViewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
                gridViewHolder.deleteButton.setVisibility(View.GONE);
                gridViewHolder.image.setOnClickListener(v -> listener.onAddClick());
                gridViewHolder.image.setBackground(addBackground);
                gridViewHolder.image.setImageResource(com.prirenix.app000004.R.drawable.p_writing_icon_add);
            } else {
                gridViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                gridViewHolder.image.setBackground(null);
                // GIFs always load from the original path; other images use the compressed path
                // when it is non-empty and fall back to the original.
                if (mediaList.get(position).getMimeType().equals("image/gif")) {
                    ImageLoader2.getInstance().displayWithOptions(mediaList.get(position).getPath(), requestOptions, gridViewHolder.image);
                } else {
                    if (TextUtils.isEmpty(mediaList.get(position).getCompressPath())) {
                        ImageLoader2.getInstance().displayWithOptions(mediaList.get(position).getPath(), requestOptions, gridViewHolder.image);
                    } else {
                        ImageLoader2.getInstance().displayWithOptions(mediaList.get(position).getCompressPath(), requestOptions, gridViewHolder.image);
                    }
                }
                gridViewHolder.image.setOnClickListener(v -> listener.onItemClick(position));
                // The delete button shows only on media cells; the add branches hide it with GONE.
                gridViewHolder.deleteButton.setVisibility(View.VISIBLE);
                gridViewHolder.deleteButton.setOnClickListener(v -> listener.onDeleteClick(position));
                gridViewHolder.deleteButton.setBackground(deleteBackground);
            }
        }

        return convertView;
    }

    @Override
    public boolean canSwapPositions(int fromPosition, int toPosition) {
        // Both indices must address real media, so the add cell can be neither dragged nor a drop
        // target; otherwise false is returned and the list is untouched.
        if (fromPosition >= 0 && fromPosition < mediaList.size()
                && toPosition >= 0 && toPosition < mediaList.size()) {
            // Adjacent swaps carry the dragged item to toPosition and shift the items between by
            // one: [A,B,C,D] with 1→3 gives [A,C,D,B]. The set then writes the saved item at
            // toPosition, where the swaps already placed it.
            LocalMedia temp = mediaList.get(fromPosition);
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mediaList, i, i + 1);
                }
            } else if (fromPosition > toPosition) {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mediaList, i, i - 1);
                }
            }
            mediaList.set(toPosition, temp);
            return true;
        }
        return false;
    }

    @Override
    public void setHiddenPosition(int position) {
        hiddenPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public void setDragging(boolean dragging) {
        // The flag is not stored; the call only forces a rebind.
        notifyDataSetChanged();
    }

    static class GridViewHolder {
        private ImageView image;
        private ImageView deleteButton;

        GridViewHolder(View view) {
            image = (ImageView) view.findViewById(com.lxj.xpopup.R.id.iv_image);
            deleteButton = (ImageView) view.findViewById(com.prirenix.app000004.R.id.iv_btn_delete);
        }
    }

    public interface ItemActionListener {
        void onItemClick(int position);

        void onAddClick();

        void onDeleteClick(int position);
    }
}
