/*
 * Shows the privacy policy from a string resource in a self-scrolling TextView. The title bar has
 * a fixed title and a back icon that closes the activity.
 */
package com.valrelix.module.setting.second;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

/**
 * 隐私政策展示
 */

public class PrivacyPolicyActivity extends BaseActivity {

    private TextView privacyPolicyView;


    private void initView() {
        privacyPolicyView = findViewById(R.id.privacy_policy_tv);
        // Every space in the resource becomes a line break. For example, "A B" shows as two lines,
        // so a space meant to stay inside a sentence would also split it.
        String privacyContentValue = this.getResources().getString(R.string.privacy_policy_content).replaceAll(" ","\n");
        privacyPolicyView.setText(privacyContentValue);
        // Lets the TextView scroll its own content without a surrounding ScrollView.
        privacyPolicyView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    public void setupTitleBar() {
        HomeTitleBar titleBar =  findViewById(R.id.privacy_policy_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);

        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle("示例财经APP隐私政策");
        titleBar.setCustomTitle(builder.build());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before both setup methods, because each of them looks up views in it.
        setContentView(R.layout.activity_privacy_policy);
        initView();
        setupTitleBar();
    }
}
