/*
 * Shows a fixed protocol text from string resources under a title bar. The title and text come
 * from the "title_res_id" and "protocol_res_id" extras read in parseIntent. When the text contains
 * the marker 《社区规则》, that marker becomes a link that opens another instance of this activity
 * showing the community rules.
 */
package com.valrelix.module.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.shuyu.textutillib.span.ClickTopicSpan;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

/**
 * description: 静态协议显示
 */

public class StaticProtocolActivity extends BaseActivity {

    /**
     * Resource ids taken from the intent; each stays 0 when its extra is absent.
     */
    private int titleResId;
    private int contentResId;

    private void initView() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        TitleBar.Builder createBuilder = TitleBar.newBuilder().withContext(this).withType(TitleBarType.NORMAL)
                .withIconResId(R.drawable.title_bar_icon_back)
                .withLeftIcon1ClickListener(view -> finish());
        createBuilder.withTitle(getString(titleResId));
        titleBar.setCustomTitle(createBuilder.build());
        TextView content = findViewById(com.valrelix.ui.R.id.content);
        String contentStr = getResources().getString(contentResId);
        // Only the first occurrence of the marker is linked, since it is located with indexOf.
        if (!TextUtils.isEmpty(contentStr) && contentStr.contains("《社区规则》")) {
            SpannableString spannableString = new SpannableString(contentStr);
            int index = contentStr.indexOf("《社区规则》");
            spannableString.setSpan(new ClickTopicSpan(this, null, getResources().getColor(com.valrelix.ui.R.color.text_color_link), (v, flag) -> {
                Bundle extras = new Bundle();
                extras.putInt("title_res_id", R.string.community_rules);
                extras.putInt("protocol_res_id", R.string.community_rules_content);
                Navigator.startActivityWithBundle(extras, StaticProtocolActivity.class);
            }), index, index + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
            // LinkMovementMethod is what lets taps on the span reach its click handler.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            content.setText(contentStr);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_protocol);
        initView();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Without extras, both ids keep their current values.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle.containsKey("protocol_res_id")) {
            contentResId = bundle.getInt("protocol_res_id");
        }
        if (bundle.containsKey("title_res_id")) {
            titleResId = bundle.getInt("title_res_id");
        }
    }
}
