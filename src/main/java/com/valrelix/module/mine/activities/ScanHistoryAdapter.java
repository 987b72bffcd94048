/*
 * Renders reading-history rows for ScanHistoryActivity from the list passed in, keeping the same
 * object the activity appends to. Each row shows the title, a meta line from author, comment count
 * and date, and the first cover image if there is one. A date header appears only on the first
 * row, or when a row's day differs from the previous row's. Each row also carries tag 1, 2 or 3
 * and a content description holding the date text, which the activity's scroll listener reads to
 * drive its floating header. Taps on the row body and on the delete button go to the registered
 * listener with the bound position.
 */
package com.valrelix.module.mine.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.ScanHistoryBean;
import com.prirenix.app000004.utils.RoundedCornersTransformation;
import com.valrelix.utils.ArticleTextUtils;
import com.valrelix.utils.DateFormatUtils;

import java.util.List;

public class ScanHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<ScanHistoryBean.DataBean.ListBean.READHISTORYLISTBean> items;

    /**
     * Must be set through setOnItemClickListener before any row is tapped, since the click
     * handlers call it directly.
     */
    private ScanHistoryAdapter.OnItemActionListener listener;

    public ScanHistoryAdapter(Context ctx, List<ScanHistoryBean.DataBean.ListBean.READHISTORYLISTBean> dataList) {
        this.context = ctx;
        this.items = dataList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of scan_history_item_normal; every row uses this single view type, which
     * onBindViewHolder casts to directly.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;
        private RelativeLayout itemLayout;
        private LinearLayout headerLayout;
        private TextView titleText;
        private TextView othersText;
        private ImageView coverImage;
        private ImageView deleteButton;

        public ItemViewHolder(View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.scan_history_header_view);
            itemLayout = itemView.findViewById(R.id.scan_history_rl);
            headerLayout = itemView.findViewById(R.id.scan_history_header_ll);
            deleteButton = itemView.findViewById(R.id.delete);
            coverImage = itemView.findViewById(R.id.home_content_list_item_image);
            titleText = itemView.findViewById(R.id.home_content_list_item_title);
            othersText = itemView.findViewById(R.id.home_content_list_item_others);
        }
    }


    /**
     * Because headers depend on the previous row, a row's look can change when rows before it are
     * inserted or removed, which is why removeItem rebinds the rows after the removed one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ScanHistoryAdapter.ItemViewHolder itemHolder = (ScanHistoryAdapter.ItemViewHolder) holder;
        ScanHistoryBean.DataBean.ListBean.READHISTORYLISTBean item = items.get(position);
        itemHolder.titleText.setText(item.getC_TITLE());
        String date= item.getT_CRT_TM();
        itemHolder.othersText.setText(ArticleTextUtils.buildMetaLine(item.getC_AUTHOR_NAME(),
                item.getN_COMMENT_NUM(), 0, date));

        // Only the first image is loaded. With none, the image view is hidden so a recycled row
        // does not keep an earlier cover.
        List<String> articleImg = item.getC_ARTICLE_IMG();
        if (articleImg != null && articleImg.size() > 0) {
            itemHolder.coverImage.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context));
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(articleImg.get(0));
            requestBuilder.apply(options);
            requestBuilder.into(itemHolder.coverImage);
        } else {
            itemHolder.coverImage.setVisibility(View.GONE);
        }

        // Header text is the weekday name, two spaces and the date, both derived from T_CRT_TM
        // with the yyyy-MM-dd pattern.
        StringBuilder builder = new StringBuilder();
        builder.append(DateFormatUtils.getWeekdayName(date, "yyyy-MM-dd"));
        builder.append("  ");
        builder.append(DateFormatUtils.reformatDate(date, "yyyy-MM-dd"));
        if (position == 0) {
            itemHolder.headerLayout.setVisibility(View.VISIBLE);
            itemHolder.headerText.setText(builder.toString());
            itemHolder.itemView.setTag(1);
        } else {
            // T_CRT_TM carries the time of day as well, so rows are grouped by its day.
            String currentDate = DateFormatUtils.reformatDate(item.getT_CRT_TM(), "yyyy-MM-dd");
            String previousDate = DateFormatUtils.reformatDate(items.get(position-1).getT_CRT_TM(), "yyyy-MM-dd");
            if (!TextUtils.equals(currentDate, previousDate)) {
                itemHolder.headerLayout.setVisibility(View.VISIBLE);
                itemHolder.headerText.setText(builder.toString());
                itemHolder.itemView.setTag(2);
            } else {
                itemHolder.headerLayout.setVisibility(View.GONE);
                itemHolder.itemView.setTag(3);
            }
        }

        // Set on every row, not only header rows, so the activity can label its floating header
        // from whichever row sits at the top.
        itemHolder.itemView.setContentDescription(builder.toString());

        // Position is captured at bind time, which is why list changes are followed by
        // range-changed notifications that rebind later rows.
        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        itemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.scan_history_item_normal, parent, false);
        return new ScanHistoryAdapter.ItemViewHolder(view);
    }


    public void setOnItemClickListener(ScanHistoryAdapter.OnItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * Example: removing index 2 from 6 rows leaves 5 and rebinds indexes 2 to 4, updating their
     * captured positions and their day headers against the new previous row.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    public interface OnItemActionListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
    }

}
