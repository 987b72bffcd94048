/*
 * Shows topics as rows with a cover image, a name, a heat count and an action button, and reads
 * the constructor's list directly for both the row count and binding. Taps on the button and on
 * the row are each guarded against double taps and then passed by position to an
 * OnTopicClickListener. That listener field starts as null, so setmOnItemClickListener must be
 * called before the rows are tapped.
 */
package com.valrelix.module.forum.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.ExcitingTopicBean;
import com.prirenix.app000004.utils.CommonUtils;

import java.util.List;

public class SelectedTopicAdapter extends RecyclerView.Adapter<SelectedTopicAdapter.SelectedTopicHolder> {
    private LayoutInflater inflater;
    private RequestOptions requestOptions;
    private List<ExcitingTopicBean.DataBean.ListBean> topics;
    private Context context;

    private OnTopicClickListener itemClickListener = null;

    public SelectedTopicAdapter(Context context, List<ExcitingTopicBean.DataBean.ListBean> topics) {
        this.inflater = LayoutInflater.from(context);
        this.topics = topics;
        this.context = context;
        // The same default topic icon is shown while a cover loads and again if loading fails.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.topic_list_defaul_icon);
        requestOptions.error(R.drawable.topic_list_defaul_icon);
    }

    @Override
    public int getItemCount() {
        // size() is called on the constructor's list directly, so that list must be non-null.
        return topics.size();
    }

    @Override
    public SelectedTopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_selected_topic, parent, false);
        return new SelectedTopicHolder(view);
    }

    public void setmOnItemClickListener(OnTopicClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final SelectedTopicHolder holder, final int position) {
        final ExcitingTopicBean.DataBean.ListBean bean = topics.get(position);
        holder.titleText.setText(bean.getC_NAME());
        // The heat line is MOMENTS_NUM with a fixed suffix appended; a value of 12 gives "12热度".
        holder.heatText.setText(bean.getMOMENTS_NUM() + "热度");
        RequestBuilder<Drawable> iacon = Glide.with(context)
                .load(bean.getC_IMG());
        iacon.apply(requestOptions);
        iacon.into(holder.coverImage);
        // A topic whose ISTOP equals "isTop" gets the add label on the button, and every other
        // topic gets the details label. TextUtils.equals accepts a null ISTOP, which falls to the
        // details label.
        if(TextUtils.equals(bean.getISTOP(),"isTop")){
            holder.detailButton.setText("添加");
        }else{
            holder.detailButton.setText("详情");
        }

        // Both handlers report the position captured at bind time: the button calls onActionClick
        // and the whole row calls onItemClick, each after the double-tap check.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                itemClickListener.onActionClick(position);
            }
        });
        holder.containerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                itemClickListener.onItemClick(position);
            }
        });

    }

    /**
     * Holds the row's views, looked up once at inflation; the container id is taken from the
     * com.lxj.xpopup R class.
     */
    public class SelectedTopicHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText, heatText, detailButton;
        View containerView;

        public SelectedTopicHolder(View v) {
            super(v);
            containerView = v.findViewById(com.lxj.xpopup.R.id.container);
            coverImage = (ImageView) v.findViewById(R.id.imageview);
            titleText = (TextView) v.findViewById(R.id.topic_title_tv);
            heatText = (TextView) v.findViewById(R.id.topic_num_tv);
            detailButton = (TextView) v.findViewById(R.id.detailTv);
        }
    }

    /**
     * Callbacks for a topic row: onActionClick for the button, onItemClick for the rest of the
     * row.
     */
    public interface OnTopicClickListener {
        void onActionClick(int position);

        void onItemClick(int position);
    }

}
