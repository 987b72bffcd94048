/*
 * Shows a flash-news item. When the content contains "】", the model's title is shown and the body
 * keeps only the text after the first "】"; otherwise the title row is hidden and the whole content
 * is shown.
 */
package com.valrelix.module.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.valrelix.model.share.News7x24ShareModel;

/**
 * 7x24快讯
 */

public class ShareNews7x24View extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView timeView;

    public ShareNews7x24View(Context context) {
        super(context);
    }

    public ShareNews7x24View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareNews7x24View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindNews(News7x24ShareModel model) {
        // For example, content "【X】body" shows the title and "body"; only the first "】" counts, so
        // any later ones stay in the text. The views come from onFinishInflate, so this must run
        // after inflation.
        if(model.getContent().contains("】")){
            titleView.setText(model.getTitle());
            String subContent = model.getContent().substring(model.getContent().indexOf("】")+1);
            contentView.setText(subContent);
        }else {
            titleView.setVisibility(GONE);
            contentView.setText(model.getContent());
        }
        timeView.setText(model.getTime());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        timeView = findViewById(com.prirenix.app000004.R.id.tv_time);
    }
}
