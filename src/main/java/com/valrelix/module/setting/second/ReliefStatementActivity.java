/*
 * Shows one text document chosen by the "authention" intent extra and builds a matching title.
 * With no extra, the title is the user agreement and the text comes from the mianzeshengming
 * resource, with spaces turned into line breaks. The values "1" to "7" select seven other
 * resources, covering authentication explanations and a reward agreement, each with its own title.
 * The title bar is applied once, after the choice is made, and the text view scrolls on its own.
 */
package com.valrelix.module.setting.second;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

/**
 * 免责申明
 */

public class ReliefStatementActivity extends BaseActivity {

    private TextView contentView;

    private void initView() {
        contentView = (TextView) findViewById(R.id.user_agreement_tv);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.relief_statement_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        // getStringExtra returns null when the extra is absent. TextUtils.isEmpty treats null and
        // "" the same, so both take the agreement branch.
        String type = getIntent().getStringExtra("authention");
        if(TextUtils.isEmpty(type)){
            builder.withTitle("用户服务协议");
            // Only this branch turns spaces into line breaks. The seven other texts are shown
            // exactly as stored.
            String reliefPolicyValue = this.getResources().getString(R.string.mianzeshengming).replaceAll(" ","\n");
            contentView.setText(reliefPolicyValue);
        }else{
            // A value outside "1" to "7" matches no case. The builder then gets no title, and the
            // text view keeps its text from the layout.
            switch (type){
                case "1":
                    //个人认证说明
                    builder.withTitle("个人认证说明");
                    String personAuthentionValue = this.getResources().getString(R.string.personal_authention_show);
                    contentView.setText(personAuthentionValue);
                    break;
                case "2":
                    //行业牛人认证说明
                    builder.withTitle("行业牛人认证说明");
                    String niurenAuthentionValue = this.getResources().getString(R.string.niuren_authencation_show);
                    contentView.setText(niurenAuthentionValue);
                    break;
                case "3":
                    //企业认证说明
                    builder.withTitle("企业认证说明");
                    String organizationAuthentionValue = this.getResources().getString(R.string.organization_authencation_show);
                    contentView.setText(organizationAuthentionValue);
                    break;
                case "4":
                    //如何转化为其它认证
                    builder.withTitle("如何转化为其它认证");
                    String how2TransferAuthentionValue = this.getResources().getString(R.string.how_transfer_authention_type);
                    contentView.setText(how2TransferAuthentionValue);
                    break;
                case "5":
                    //认证失败原因
                    builder.withTitle("认证失败原因");
                    String notPassReasionValue = this.getResources().getString(R.string.not_pass_reason);
                    contentView.setText(notPassReasionValue);
                    break;
                case "6":
                    //认证后如何修改认证资料
                    builder.withTitle("认证后如何修改认证资料");
                    String how2ChangeDataValue = this.getResources().getString(R.string.how_change_data);
                    contentView.setText(how2ChangeDataValue);
                    break;
                case "7":
                    //打赏协议
                    builder.withTitle("打赏协议");
                    String rewardValue = this.getResources().getString(R.string.reward_agreement);
                    contentView.setText(rewardValue);
                    break;
            }
        }
        // Runs after both branches, so whichever title was chosen is part of the built title bar.
        titleBar.setCustomTitle(builder.build());
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relief_statement);
        initView();
    }
}
