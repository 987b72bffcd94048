/*
 * Plain RecyclerView view holder that only hands the item view to the superclass, giving adapters
 * a shared holder type.
 */
package com.valrelix.framework.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
