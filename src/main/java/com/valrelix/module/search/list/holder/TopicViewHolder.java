/*
 * Holds the four views of a topic search row, found by id once in the constructor. Lombok's
 * @Getter generates the accessors that SearchResultAdapter uses to fill and wire them.
 */
package com.valrelix.module.search.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * With callSuper = false, equals and hashCode compare only the four view fields below and ignore
 * the ViewHolder state.
 */
@Getter
@EqualsAndHashCode(callSuper = false)
public class TopicViewHolder extends RecyclerView.ViewHolder {
    private ImageView topicImage;
    private TextView name;
    private TextView degree;
    private TextView btnDetail;

    public TopicViewHolder(@NonNull View itemView) {
        super(itemView);
        topicImage = itemView.findViewById(R.id.iv_topic_image);
        name = itemView.findViewById(R.id.tv_name);
        degree = itemView.findViewById(R.id.tv_degree);
        btnDetail = itemView.findViewById(R.id.tv_btn_detail);
    }

    /**
     * Lists each view through its generated getter.
     */
    @Override
    public String toString() {
        return "TopicVh(topicImageIv=" + getTopicImage() + ", nameTv=" + getName() + ", degreeTv=" + getDegree()
                + ", btnDetailTv=" + getBtnDetail() + ")";
    }
}
