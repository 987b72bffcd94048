/*
 * Binds MineBottomModel entries into BottomItemViewHolder cells, setting each cell's title and
 * icon. Once a click listener is set, it also sets the cell's badge and passes taps on by
 * position. A listener set after cells are bound takes effect only when those cells are bound
 * again.
 */
package com.valrelix.module.mine.bottomrv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.model.forum.MineBottomModel;

import java.util.List;

public class MineBottomAdapter extends RecyclerView.Adapter {
    private List<MineBottomModel> items;
    MineBottomClickListener listener;

    public MineBottomAdapter(List<MineBottomModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int p) {
        MineBottomModel model = items.get(p);
        BottomItemViewHolder viewHolder = (BottomItemViewHolder) holder;
        viewHolder.getTitle().setText(model.getTvName());
        viewHolder.getImage().setImageResource(model.getResId());

        // 设置消息角标
        if (listener != null) {
            // State 1 shows the tip. State 2 shows it only when the count is positive, so a count
            // of 0 shows nothing. Any other state clears it. The count text is hidden in every
            // case, so only the tip dot ever appears.
            switch (model.getRedDot()) {
                case 1:// 红点
                    viewHolder.getImage().setTipOn(true);
                    viewHolder.getCountText().setVisibility(View.GONE);
                    break;
                case 2:// 携带数字
                    if (model.getRedDotNum() > 0) {
                        viewHolder.getImage().setTipOn(true);
                        viewHolder.getCountText().setVisibility(View.GONE);
                    } else {
                        viewHolder.getImage().setTipOn(false);
                        viewHolder.getCountText().setVisibility(View.GONE);
                    }
                    break;
                default:
                    viewHolder.getImage().setTipOn(false);
                    viewHolder.getCountText().setVisibility(View.GONE);
                    break;
            }

            // The position p is fixed when the cell is bound.
            viewHolder.getLayout().setOnClickListener(view -> listener.onItemClick(p));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BottomItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_bottom_rv_item, parent, false));
    }

    public void setOnItemClickListener(MineBottomClickListener listener) {
        this.listener = listener;
    }
}
