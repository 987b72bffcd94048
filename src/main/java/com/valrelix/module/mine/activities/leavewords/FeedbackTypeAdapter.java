/*
 * Binds a list of feedback-type entries into rows, each with a name, a bracketed note and a
 * switch. Row taps and switch toggles go to one FeedbackTypeListener, identified by row position.
 * The handlers call the listener without checking it, so setOnItemClickListener must be called
 * before the user can touch a row. The adapter keeps the caller's list itself, so the row count is
 * the list's current size.
 */
package com.valrelix.module.mine.activities.leavewords;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.model.mine.FeedbackTypeModel;

import java.util.List;

public class FeedbackTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FeedbackTypeModel.DataBean.ListBean> items;
    private Context context;
    public FeedbackTypeListener listener;

    public FeedbackTypeAdapter(Context context, List<FeedbackTypeModel.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FeedbackTypeModel.DataBean.ListBean listBean = items.get(position);

        FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
        String name = listBean.getName();
        // A null or empty name leaves both text views as they were.
        if (!TextUtils.isEmpty(name)) {
            // Names without "(" fill only nameView and leave contentView empty.
            if (name.contains("(")) {
                // 括号前为名称，括号及其后为说明
                String[] split = name.split("\\(");
                // Only the first two pieces are used. For example, "Photo (blurry)" gives the name
                // "Photo " and the note "(blurry)", while "A(b(c)" gives "A" and "(b", dropping
                // the rest.
                feedbackViewHolder.nameView.setText(split[0]);
                feedbackViewHolder.contentView.setText("(" + split[1]);
            } else {
                feedbackViewHolder.nameView.setText(name);
                feedbackViewHolder.contentView.setText("");
            }
        }

        //开关状态 1开 其他关
        feedbackViewHolder.switchView.setOnCheckedChangeListener(null);
        // The listener was detached just before this, so setting the checked state here does not
        // report a change for a recycled row, whatever its old listener was.
        if (listBean.getType() == 1) {
            feedbackViewHolder.switchView.setChecked(true);
        } else {
            feedbackViewHolder.switchView.setChecked(false);
        }
        feedbackViewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is fixed when the row is bound and is passed on unchanged.
                listener.onItemCheckedChange(position);
            }
        });

        feedbackViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        return new FeedbackViewHolder(layoutInflater.inflate(R.layout.feedback_type_rv_item, parent, false));
    }

    /**
     * Despite its name, this sets the single listener that receives both row clicks and switch
     * changes.
     */
    public void setOnItemClickListener(FeedbackTypeListener listener) {
        this.listener = listener;
    }


    /**
     * Finds the name, note and switch views once per inflated row so that rebinding does not
     * search the layout again.
     */
    class FeedbackViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView contentView;
        private Switch switchView;

        @SuppressLint("WrongViewCast")
        public FeedbackViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.feedback_type_name);
            contentView = itemView.findViewById(R.id.feedback_type_content);
            switchView = itemView.findViewById(R.id.feedback_type_switch);
        }
    }

    /**
     * Both callbacks receive the adapter position that the row had when it was last bound.
     */
    public interface FeedbackTypeListener {
        void onItemClick(int position);

        void onItemCheckedChange(int position);
    }

}
