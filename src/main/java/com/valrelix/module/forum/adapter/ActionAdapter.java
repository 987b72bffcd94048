/*
 * Base list adapter that shows nothing by itself (no items, null views) and carries one
 * ActionListener that subclasses call when one of their cells is acted on.
 */
package com.valrelix.module.forum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ActionAdapter extends BaseAdapter {

    protected ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener{
         void onAction();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
