/*
 * Shows a list of ChannelItemModel entries as grid cells for channel editing, and always keeps at
 * least three cells by adding invisible placeholder cells. getView binds each real item and
 * attaches click and long-click handlers. A click asks the OnItemClickListener whether to remove
 * the item. If the answer is true, the item is removed from the shared list and the grid is
 * refreshed. If that leaves the list empty, the OnEmptyDataListener is told, along with the
 * adapter's groupId.
 */
package com.valrelix.module.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.module.channel.model.ChannelItemModel;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 频道列表适配器。
 */
public class ChannelGridAdapter extends BaseAdapter {

    /**
     * The constructor stores the given list reference as is, so addItem and the click removal in
     * getView change the caller's list too.
     */
    private List<ChannelItemModel> items;

    /**
     * Passed back unchanged to both callbacks, so one listener can tell which grid an event came
     * from.
     */
    private int groupId;

    private OnItemClickListener itemClickListener;

    private OnEmptyDataListener emptyDataListener;

    private View.OnLongClickListener longClickListener;

    /**
     * When true, each name is shown with a "+ " prefix.
     */
    private boolean prefixPlus;

    /**
     * Package-private, so only classes in this package create the adapter. prefixPlus starts false
     * until setPrefixPlus is called.
     */
    ChannelGridAdapter(List<ChannelItemModel> items, int groupId) {
        this.items = items;
        this.groupId = groupId;
        this.prefixPlus = false;
    }

    /**
     * Appends to the shared list, then notifies so the grid asks for its cells again.
     */
    public void addItem(ChannelItemModel item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Pads the grid to a minimum of three cells. For example, with one item the count is 3,
        // and positions 1 and 2 become placeholders.
        if (items.size() < 3) {
            return 3;
        }
        return items.size();
    }

    @Override
    public ChannelItemModel getItem(int position) {
        // Placeholder positions get a fresh empty model instead of an out-of-range exception.
        if (position >= items.size()) {
            return new ChannelItemModel();
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChannelEditItemViewHolder holder;

        // Inflates and caches the two child views only for a new cell. Recycled cells reuse the
        // holder kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_edit_item, parent, false);
            TextView name = convertView.findViewById(R.id.tv_channel_name);
            ImageView deleteButton = convertView.findViewById(R.id.iv_channel_item_delete);
            holder = new ChannelEditItemViewHolder(name, deleteButton);
            convertView.setTag(holder);
        } else {
            holder = (ChannelEditItemViewHolder) convertView.getTag();
        }

        // A placeholder is hidden but keeps its space in the grid. Its name and click handlers are
        // not rebound.
        if (position >= items.size()) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);

            // The delete icon is hidden on every bind, because a recycled cell could still show
            // it.
            holder.getDeleteBtn().setVisibility(View.INVISIBLE);

            final ChannelItemModel item = items.get(position);

            if (prefixPlus) {
                holder.getName().setText("+ " + item.getName());
            } else {
                holder.getName().setText(item.getName());
            }


            // The lambda captures the item and position from this bind. Without an item listener,
            // clicks do nothing.
            convertView.setOnClickListener(v -> {
                if (ChannelGridAdapter.this.itemClickListener == null) {
                    return;
                }

                // A true return removes the item at the bound position and refreshes the grid. If
                // the list is now empty, the empty-data listener (if set) gets the groupId.
                if (itemClickListener.onItemClick(groupId, item)) {

                    // 回调返回 true 时从列表删除
                    items.remove(position);

                    notifyDataSetChanged();

                    if (items.isEmpty()) {
                        // 去除后列表为空时
                        if (emptyDataListener != null) {
                            emptyDataListener.onEmptyData(groupId);
                        }
                    }
                }
            });

            // Forwards long clicks when a listener is set. Otherwise it returns false, so the
            // event is not consumed.
            convertView.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    return longClickListener.onLongClick(v);
                }
                return false;
            });
        }

        return convertView;
    }

    /**
     * 设置空数据监听器
     *
     * @param emptyDataListener 监听器
     */
    public void setOnEmptyDataListener(OnEmptyDataListener emptyDataListener) {
        this.emptyDataListener = emptyDataListener;
    }

    /**
     * 设置item点击回调
     *
     * @param itemClickListener 回调
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置长按点击监听器
     *
     * @param longClickListener 长按监听器
     */
    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setPrefixPlus(boolean state) {
        this.prefixPlus = state;
    }

    /**
     * Holds the name text and delete icon of one cell. It is stored as the cell's tag.
     */
    @Data
    @AllArgsConstructor
    public class ChannelEditItemViewHolder {
        private TextView name;

        private ImageView deleteBtn;
    }

    /**
     * 频道列表点击回调
     */
    public interface OnItemClickListener {
        /**
         * Return true to have the adapter remove the clicked item from its list.
         */
        boolean onItemClick(int groupId, ChannelItemModel item);
    }

    /**
     * 列表去空回调
     */
    public interface OnEmptyDataListener {
        /**
         * Called after a click removal leaves the list with no items.
         */
        void onEmptyData(int groupId);
    }
}
