/*
 * Displays one notification from the intent extras "content", "time" and "url", and shows the
 * detail label only when url is non-empty. Tapping the item opens that url with ACTION_VIEW. It
 * first targets the com.android.browser activity directly, and if that activity is missing it
 * clears the component so any app that handles the link can open it.
 */
package com.valrelix.module.mymessage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

public class NotificationDetailActivity extends BaseActivity {
    TextView contentView;
    TextView timeView;
    RelativeLayout itemContainer;
    TextView detailView;
    /**
     * Set from the intent in onCreate and read in the click handler. A null or empty value makes a
     * tap do nothing.
     */
    String url;

    public void setTitleBar(String titleStr) {
        final AbstractTitleBar titleBar = (HomeTitleBar) findViewById(R.id.notification_detail_title_bar);
        final TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(view -> finish());
        builder.withTitle(titleStr);
        final View customTitleBar = builder.build();
        titleBar.setCustomTitle(customTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        this.setTitleBar("系统消息详情");

        contentView = findViewById(R.id.notification_item_content);
        timeView = findViewById(R.id.notification_item_time);
        detailView = findViewById(R.id.detail_tv);
        itemContainer = findViewById(R.id.notification_item_ll);
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Pins the intent to one browser activity. If that activity is not installed,
                    // startActivity throws ActivityNotFoundException and the catch block retries.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 系统浏览器不存在时交给任意可处理的应用打开
                        intent.setComponent(null);
                        try {
                            // If no app can handle the link either, the second exception is
                            // ignored and the tap has no effect.
                            startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                }
            }
        });

        // Empty or missing extras leave the layout's own text unchanged, and any exception while
        // reading them is swallowed.
        try {
            Intent intent = getIntent();
            String contentText = intent.getStringExtra("content");
            String timeStr = intent.getStringExtra("time");
            url = intent.getStringExtra("url");

            if (!TextUtils.isEmpty(contentText)) {
                contentView.setText(contentText);
            }
            if (!TextUtils.isEmpty(timeStr)) {
                timeView.setText(timeStr);
            }
            // The detail label matches the click behaviour: it is hidden exactly when a tap would
            // do nothing.
            if (TextUtils.isEmpty(url)) {
                detailView.setVisibility(View.GONE);
            } else {
                detailView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }
}
