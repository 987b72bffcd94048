/*
 * Backs a reorderable grid of string labels. DragGridView calls setHiddenPosition when a long
 * press starts a drag, moveItem each time the finger enters another cell, and clearHiddenPosition
 * on release. The caller's list is reordered in place, and hiddenPosition follows the dragged item
 * so its cell is drawn blank. Every state change ends with notifyDataSetChanged.
 */
package com.prirenix.app000004.draggridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenix.app000004.R;

import java.util.List;

/**
 * Custom adapter for GridView
 */
public class DragGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so moveItem reorders the caller's own list.
     */
    private List<String> items;
    // position of the item that is currently hidden while dragging
    private int hiddenPosition = -1;

    public DragGridAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setHiddenPosition(int pos) {
        this.hiddenPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drag_gridview_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The hidden cell keeps its view and size but shows empty text, leaving a gap where the
        // dragged item will land.
        if (position != hiddenPosition) {
            holder.textView.setText(items.get(position));
        } else {
            // clear the text of the hidden item
            holder.textView.setText("");
        }
        if (holder.textView.equals("")) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.mainRed));
        }
        holder.textView.setId(position);
        return convertView;
    }

    class ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.drag_gridview_item_tv);

        }
    }

    public void clearHiddenPosition() {
        hiddenPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Moves the item at oldPosition to newPosition.
     *
     * @param oldPosition old position
     * @param newPosition new position
     */
    public void moveItem(int oldPosition, int newPosition) {
        // Moving forward inserts after the target, then removes the original; [A,B,C,D] from 0 to
        // 2 becomes [A,B,C,A,D] and then [B,C,A,D].
        if (oldPosition < newPosition) {
            items.add(newPosition + 1, getItem(oldPosition));
            items.remove(oldPosition);
        } else if (oldPosition > newPosition) {
            items.add(newPosition, getItem(oldPosition));
            items.remove(oldPosition + 1);
        }
        // Equal positions leave the list unchanged but still set the hidden position.
        hiddenPosition = newPosition;
        notifyDataSetChanged();
    }

}
