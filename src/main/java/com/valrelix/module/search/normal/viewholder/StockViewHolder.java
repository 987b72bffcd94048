/*
 * Caches the name, code and follow views of one stock search row, found once by id for each holder
 * so that rebinding skips the lookups. @Data supplies the accessors.
 */
package com.valrelix.module.search.normal.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;

import lombok.Data;

@Data
public class StockViewHolder extends RecyclerView.ViewHolder {
    private TextView name;
    private TextView code;
    private TextView followBtn;

    public StockViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.tv_search_stock_item_name);
        code = itemView.findViewById(R.id.tv_search_stock_item_code);
        // followBtn is typed as a TextView and is bound to the row's follow id.
        followBtn = itemView.findViewById(R.id.tv_search_stock_item_follow);
    }
}
