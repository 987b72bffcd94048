/*
 * Binds a list of notification entries into RecyclerView rows that show content and time text. A
 * row whose content is non-empty opens NotificationDetailActivity when tapped, with the content,
 * time and URL as extras. The constructor keeps the caller's list and context. onCreateViewHolder
 * inflates notification_list_item, the holder looks up its three views once, and onBindViewHolder
 * fills them for each position.
 */
package com.valrelix.module.mymessage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.NotificationBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.module.mymessage.NotificationDetailActivity;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, so the adapter sees any change to it. getItemCount
     * reads the size on every call, and the change shows only after a notify call.
     */
    private List<NotificationBean.DataBean.ListBean> items;
    private Context context;

    public NotificationAdapter(Context context, List<NotificationBean.DataBean.ListBean> list) {
        inflater = LayoutInflater.from(context);
        this.items = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder viewHolder, final int i) {
        final NotificationBean.DataBean.ListBean item = items.get(i);
        // The click listener is attached only when there is content. The else branch clears both
        // the text and the listener because a reused holder would otherwise keep the previous
        // row's values.
        if(!TextUtils.isEmpty(item.getC_CONTENT())){//通知内容
            viewHolder.contentView.setText(item.getC_CONTENT());
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that CommonUtils.isDoubleClick flags as repeated is dropped, so a
                    // quick second tap does not start another detail screen.
                    if (CommonUtils.isDoubleClick()) {
                        return;
                    }
                    // The extra keys content, time and url are the names this screen is started
                    // with. Renaming one here breaks the link to whatever
                    // NotificationDetailActivity reads.
                    Intent intent = new Intent(context,NotificationDetailActivity.class);
                    intent.putExtra("content",item.getC_CONTENT());
                    intent.putExtra("time",item.getT_CRT_TM());
                    intent.putExtra("url",item.getC_URL());
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.contentView.setText("");
            viewHolder.itemLayout.setOnClickListener(null);
        }
        // The time text is set when non-empty and cleared otherwise.
        if(!TextUtils.isEmpty(item.getT_CRT_TM())){//通知时间
            viewHolder.timeView.setText(item.getT_CRT_TM());
        } else {
            viewHolder.timeView.setText("");
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so that the layout params of the XML root are applied.
        View v = inflater.inflate(R.layout.notification_list_item, viewGroup, false);
        return new NotificationViewHolder(v);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView contentView;
        TextView timeView;

        /**
         * The three views are found once per holder, so binding does not repeat findViewById.
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.notification_item_ll);
            contentView = itemView.findViewById(R.id.notification_item_content);
            timeView = itemView.findViewById(R.id.notification_item_time);
        }
    }
}
