/*
 * Backs the draggable "my channels" grid. It renders each ChannelItemModel from a list it shares
 * with its caller, hides the cell being dragged, and shows delete badges while editing. The
 * DragGridAdapter methods drive its state: setDragging switches the editing flag,
 * setHiddenPosition marks the dragged cell, and canSwapPositions reorders the list in place. While
 * editing, a tap on a deletable item hands it to the delete listener and removes it; otherwise a
 * tap goes to the item click listener. Each listener is checked for null before it is called.
 */
package com.valrelix.module.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.module.channel.model.ChannelItemModel;
import com.valrelix.widget.gridview.DragGridAdapter;

import java.util.Collections;
import java.util.List;

// 我的频道 ChannelAdapter
public class ChannelAdapter extends BaseAdapter implements DragGridAdapter {
    private LayoutInflater inflater;
    /**
     * Index of the cell drawn INVISIBLE while it is dragged. The value -1 matches no position, so
     * every cell shows.
     */
    private int dragPosition = -1;
    /**
     * Set only through setDragging. When true, deletable items show the badge and taps delete
     * instead of selecting.
     */
    private boolean editing = false;
    /**
     * The same list instance passed to the constructor and returned by getChannels, so removals,
     * additions and swaps made here are seen by whoever holds it.
     */
    private List<ChannelItemModel> channels;
    private OnDeleteListener deleteListener;
    private OnItemClickListener itemClickListener;
    private OnOrderChangeListener orderChangeListener;

    /**
     * 删除监听器
     */
    public interface OnDeleteListener {
        /**
         * 删除时调用
         *
         * @param channelItem item
         */
        void onDelete(ChannelItemModel channelItem);
    }

    /**
     * item 点击监听器
     */
    public interface OnItemClickListener {
        /**
         * 点击时调用
         *
         * @param index       位置索引
         * @param channelItem item
         */
        void onItemClick(int index, ChannelItemModel channelItem);
    }

    /**
     * 顺序改变监听器
     */
    public interface OnOrderChangeListener {
        /**
         * 顺序改变时调用
         */
        void onOrderChanged();
    }

    ChannelAdapter(Context context, List<ChannelItemModel> solidData) {
        this.channels = solidData;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.channel_edit_item, parent, false);
            holder = new ChannelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        final ChannelItemModel item = channels.get(position);
        holder.nameView.setText(channels.get(position).getName());

        // 如果是被拖动的 item，则设置为不可见
        if (position == dragPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        // 如果是可删除状态，则设置角标为可见
        if (editing && item.isDeletable()) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }

        // The listener is rebuilt on every bind, so it captures the position and item of the
        // current binding.
        convertView.setOnClickListener(v -> {
            // 删除回调
            if (editing) {
                if (item.isDeletable()) {
                    // Without a delete listener the item is neither reported nor removed. The
                    // listener receives the item before it leaves the list, which the activity
                    // uses to put it back into a recommend group.
                    if (ChannelAdapter.this.deleteListener != null) {

                        ChannelAdapter.this.deleteListener.onDelete(channels.get(position));
                        channels.remove(position);
                        ChannelAdapter.this.notifyDataSetChanged();
                    }
                }
            } else {
                // 点击回调
                if (ChannelAdapter.this.itemClickListener != null) {
                    ChannelAdapter.this.itemClickListener.onItemClick(position, item);
                }
            }
        });

        return convertView;
    }

    /**
     * 设置删除监听器
     *
     * @param deleteListener 删除监听器
     */
    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * 设置 item 点击监听器
     *
     * @param itemClickListener item 点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置 item 顺序变化监听器
     *
     * @param orderChangeListener 顺序变化监听器
     */
    public void setOnOrderChangeListener(OnOrderChangeListener orderChangeListener) {
        this.orderChangeListener = orderChangeListener;
    }

    /**
     * 将第一个位置的 item 移动到第二个位置，两者都可排序时才移动
     */
    @Override
    public boolean canSwapPositions(int firstItemPosition, int lastItemPosition) {
        // An out-of-range index on either side leaves the list unchanged and returns false.
        if (firstItemPosition < 0 || firstItemPosition >= channels.size()
                || lastItemPosition < 0 || lastItemPosition >= channels.size()) {
            return false;
        }

        final ChannelItemModel endItem = channels.get(lastItemPosition);
        final ChannelItemModel startItem = channels.get(firstItemPosition);
        if (!endItem.isSortable() || !startItem.isSortable()) {
            return false;
        }

        // Adjacent swaps shift every item between the two indexes by one and carry the start item
        // to lastItemPosition. For example, moving 1 to 3 in [A,B,C,D,E] gives [A,C,D,B,E]. Equal
        // indexes skip both loops.
        if (firstItemPosition < lastItemPosition) {
            for (int i = firstItemPosition; i < lastItemPosition; i++) {
                Collections.swap(channels, i, i + 1);
            }
        } else if (firstItemPosition > lastItemPosition) {
            for (int i = firstItemPosition; i > lastItemPosition; i--) {
                Collections.swap(channels, i, i - 1);
            }
        }

        channels.set(lastItemPosition, startItem);

        // The listener fires on each accepted call, including one where both indexes are equal.
        if (this.orderChangeListener != null) {
            this.orderChangeListener.onOrderChanged();
        }

        return true;
    }

    /**
     * 设置需要隐藏的 item 位置索引
     */
    @Override
    public void setHiddenPosition(int hiddenPosition) {
        // Rebinding after the change makes the newly hidden cell invisible and shows the previous
        // one again.
        this.dragPosition = hiddenPosition;
        notifyDataSetChanged();
    }

    /**
     * 设置拖动状态
     */
    @Override
    public void setDragging(boolean isDragging) {
        // Every cell is rebound, so delete badges appear or vanish together.
        this.editing = isDragging;
        notifyDataSetChanged();
    }

    /**
     * 添加频道
     */
    public void addChannel(ChannelItemModel channelItem) {
        // New items go at the end of the list, after any reordered ones.
        this.channels.add(channelItem);
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<ChannelItemModel> getChannels() {
        // Returns the live list, not a copy; the activity passes it to saveChannels.
        return channels;
    }

    /**
     * Holds the two child views looked up once per inflated cell and stored as that view's tag.
     */
    static class ChannelViewHolder {
        private ImageView deleteIcon;
        private TextView nameView;

        public ChannelViewHolder(View view) {
            deleteIcon = view.findViewById(R.id.iv_channel_item_delete);
            nameView = view.findViewById(R.id.tv_channel_name);
        }
    }
}
