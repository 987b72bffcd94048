/*
 * Shows a list of search-history strings as rows, each with a text label and a delete icon, and
 * passes taps to a listener by row position. getView inflates a row only when no recycled view is
 * offered, and keeps the row's two child views in a ViewHolder stored as the view's tag. Text and
 * click handlers are rebound on every call, so setListener must be called before any row can be
 * tapped.
 */
package com.valrelix.module.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, and read live by getCount and getView, so changes to the
     * caller's list show once the adapter is notified.
     */
    private List<String > items;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context, List<String> labels){
        this.items = labels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_history_flow_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setText(items.get(position));

        // Handlers are reset on every bind, so a recycled row reports its current position rather
        // than the position it was first built for.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick2(position);
            }
        });
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isDoubleClick()){
                    return;
                }
                listener.onItemDelete(position);
            }
        });
        return convertView;

    }

    class ViewHolder {

        TextView label;
        ImageView deleteButton;

        public ViewHolder(View view) {
            label = (TextView) view.findViewById(R.id.tv_label_name);
            deleteButton = (ImageView) view.findViewById(R.id.tv_label_name_delete);
        }
    }

    private OnHistoryItemListener listener;

    public void setListener(OnHistoryItemListener listener) {
        this.listener = listener;
    }

    public interface OnHistoryItemListener{
        /**
         * 点击标签
         *
         * @param pos
         */
        void onItemDelete(int pos);

        /**
         * 点击删除图标
         * @param pos
         */
        void onItemClick2( int pos);
    }

}
