/*
 * Feeds reason strings to a grid as toggleable radio buttons and reports each toggle to a
 * listener. The adapter keeps its own set of checked positions, so recycled rows show the right
 * state. After every click it calls onItemChecked, so the dialog's own selection map toggles in
 * step.
 */
package com.valrelix.widget.dialog.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.prirenix.app000004.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 举报原因adapter
 */

public class ComplaintReasonAdapter extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    private ItemCheckListener listener;
    /**
     * Positions that are currently checked; each row's checked state is read from here whenever
     * the row is rebound.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();

    public ComplaintReasonAdapter(Context context, List<String> items, ItemCheckListener listener) {
        this.items = items;
        this.listener = listener;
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
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Rows are recycled: the holder is created once per inflated view, while the text, checked
        // state and click listener are rebound for the current position on every call.
        if(view ==null){
            view  = inflater.inflate(R.layout.jubao_grid_item, parent, false);
            view.setTag(new ViewHolder(view));
        }

            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.radioButton.setText(items.get(position));
            viewHolder.radioButton.setChecked(checkedPositions.contains(position));
            // RadioButton 自身不能取消选中，这里手动切换选中状态
            viewHolder.radioButton.setOnClickListener(v -> {
                // remove returns false when the position was not checked, so this one test
                // unchecks a checked row or checks an unchecked one.
                if (!checkedPositions.remove(position)) {
                    checkedPositions.add(position);
                }
                viewHolder.radioButton.setChecked(checkedPositions.contains(position));
                listener.onItemChecked(position);
            });

        return view;
    }

    static class ViewHolder{
        RadioButton radioButton;

        ViewHolder(View root){
            radioButton = (RadioButton) root.findViewById(R.id.jubao_grid_item_tv);
        }
    }

    /**
     * Receives the toggled position; the receiver keeps its own selection state in step by
     * toggling it too.
     */
    public interface ItemCheckListener{
        void onItemChecked(int position);
    }

}
