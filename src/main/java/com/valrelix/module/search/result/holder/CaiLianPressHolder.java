/*
 * Binds a timed news-flash row: a keyword-highlighted brief, a formatted timestamp and a share
 * button. bind stores the model in a field, and shareNews later reads that field to fill the share
 * template, so a tap shares whichever model was bound last. The first item shows the header and
 * pushes the timeline down, and a flag on the model shows a no-more-data footer.
 */
package com.valrelix.module.search.result.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.model.search.CaiLianPressModel;
import com.valrelix.model.share.News7x24ShareModel;
import com.valrelix.model.share.ShareModel;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.widget.share2.SharePopupWindow;



public class CaiLianPressHolder extends ResultHolder<CaiLianPressModel> {
    private TextView header;
    private TextView content;
    private TextView time;
    private ImageView shareIcon;
    private View timeLine;
    private RelativeLayout noMoreData;
    /**
     * Last bound model. The share click reads its title, brief and time, and the field is replaced
     * on every bind.
     */
    private CaiLianPressModel model;
    private SharePopupWindow shareDialog;

    public CaiLianPressHolder(View itemView) {
        super(itemView);

        header = itemView.findViewById(R.id.header);
        content = itemView.findViewById(R.id.content);
        time = itemView.findViewById(R.id.time);
        shareIcon = itemView.findViewById(R.id.share_iv);
        timeLine = itemView.findViewById(R.id.time_line);
        noMoreData = itemView.findViewById(R.id.no_more_data);
    }


    public void bind(CaiLianPressModel model, String keyWord) {
        this.model=model;
        // The timeline's params are edited in place. Both branches set topMargin so that a
        // recycled row does not keep the margin from an earlier item.
        FrameLayout.LayoutParams timeLineParams = (FrameLayout.LayoutParams) timeLine.getLayoutParams();

        if (model.isFirstItem()) {
            header.setVisibility(View.VISIBLE);
            timeLineParams.topMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_16);
        } else {
            timeLineParams.topMargin = 0;
            header.setVisibility(View.GONE);
        }

        if (model.isShowNoMoreData()) {
            noMoreData.setVisibility(View.VISIBLE);
        } else {
            noMoreData.setVisibility(View.GONE);
        }
        SearchUtils.highlight(model.getBrief(), content, keyWord);
        // Model time is in seconds. Multiplying by 1000L does the math in long, because a seconds
        // value near 2,000,000,000 times 1000 would overflow int.
        time.setText(DateFormatUtils.formatMillis(model.getTime() * 1000L, "yyyy-MM-dd HH:mm"));
        // The id is stored as the view tag and cast back with (int) on click, so the tag must hold
        // an Integer or the cast throws.
        shareIcon.setTag(model.getId());
        shareIcon.setOnClickListener(v -> {

            // When CommonUtils reports a double click the tap is ignored, so repeated taps do not
            // stack popups.
            if (CommonUtils.isDoubleClick()) {
                return;
            } else {
                int id = (int) v.getTag();
                Context context = v.getContext();
                shareNews(context, id);
            }

        });

    }
    private void shareNews(Context context, int id) {
        // A new popup is built on every share. Template type 3 carries the title, the brief and
        // the same time format the row shows.
        shareDialog = new SharePopupWindow(context, null);
        shareDialog.showTemplate(ShareModel.builder().shareTemplateType(3)
                .news7x24ShareModel(News7x24ShareModel.builder()
                        .title(model.getTitle())
                        .content(model.getBrief())
                        .time(DateFormatUtils.formatMillis(model.getTime() * 1000L, "yyyy-MM-dd HH:mm"))
                        .build()).build());
        // The popup is anchored at the bottom centre only when it is not already showing.
        if (!shareDialog.isShowing()) {
            shareDialog.showAtLocation(itemView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
