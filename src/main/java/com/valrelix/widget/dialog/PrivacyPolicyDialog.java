/*
 * Non-cancelable dialog that shows privacy text in RichTextViews, with two highlighted, tappable
 * titles, 《隐私政策》 and 《用户服务协议》, and two buttons whose outcome goes to a SplashView. Tapping a title
 * opens PrivacyPolicyActivity or ReliefStatementActivity, chosen by the topic name. Agree
 * dismisses the dialog and calls onPrivacyAgreed; disagree calls closeView and leaves the dialog
 * up. setPrivacyListener has to be called before either button is tapped.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.CommonUtils;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.listener.SpanTopicCallBack;
import com.shuyu.textutillib.model.CodeModel;
import com.shuyu.textutillib.model.RichTopic;
import com.shuyu.textutillib.model.RichNameModel;
import com.valrelix.module.setting.second.PrivacyPolicyActivity;
import com.valrelix.module.setting.second.ReliefStatementActivity;
import com.valrelix.module.splash.SplashView;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    private TextView agreeButton;
    private TextView disagreeButton;
    private Context context;
    private RichTextView topTitleView, bottomTitleView;

    /**
     * Receives the agree and disagree outcomes; set through setPrivacyListener.
     */
    private SplashView privacyListener;

    public PrivacyPolicyDialog(Context context) {
        this(context, R.style.loading_dialog_with_shadow);
    }

    @Override
    public void onClick(View v) {
        // Agree dismisses the dialog before notifying the listener.
        switch (v.getId()) {
            case R.id.agree_tv:
                dismiss();
                privacyListener.onPrivacyAgreed();
                break;
            case R.id.not_agree_tv:
                privacyListener.closeView();
                break;
            default:
                break;
        }
    }

    public PrivacyPolicyDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        SettingsManager.getInstance(context);
        initView();
    }

    /**
     * The field initializers for nameList, linkList, codeList and spanClickListener run before any
     * constructor body. They are therefore already set here, even though they are declared further
     * down.
     */
    private void initView() {
        setContentView(R.layout.dialog_privacy);
        RichTopic privacyTopic = new RichTopic();
        privacyTopic.setTopicName("《隐私政策》");
        // The topic names added here must match exactly the strings spanClickListener compares
        // against, or a tap on that title opens nothing.
        linkList.add(privacyTopic);
        RichTopic userTopic = new RichTopic();
        userTopic.setTopicName("《用户服务协议》");
        linkList.add(userTopic);

        // The same link color is used for both @-mentions and topics.
        int color = getContext().getResources().getColor(com.valrelix.ui.R.color.text_color_link);
        topTitleView = findViewById(R.id.top_title_tv);
        topTitleView.setAtColor(color);
        topTitleView.setTopicColor(color);
        topTitleView.setSpanTopicCallBackListener(spanClickListener);
        // Both views share the same topic list and click listener, so either text can link to
        // either page.
        topTitleView.setRichTextWithCodes(context.getString(R.string.home_dialog_privacy_top_text), nameList, linkList, codeList);
        bottomTitleView = findViewById(R.id.bottom_title_tv);
        bottomTitleView.setAtColor(color);
        bottomTitleView.setTopicColor(color);
        bottomTitleView.setSpanTopicCallBackListener(spanClickListener);
        bottomTitleView.setRichTextWithCodes(context.getString(R.string.home_dialog_privacy_bottom_text), nameList, linkList, codeList);

        agreeButton = (TextView) findViewById(R.id.agree_tv);
        disagreeButton = (TextView) findViewById(R.id.not_agree_tv);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);

        // Neither the back key nor an outside touch closes the dialog; only the agree button
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Passed empty to setRichTextWithCodes; only linkList gets entries.
     */
    protected List<RichNameModel> nameList = new ArrayList<>();
    protected List<RichTopic> linkList = new ArrayList<>();
    protected List<CodeModel> codeList = new ArrayList<>();

    protected SpanTopicCallBack spanClickListener = new SpanTopicCallBack() {
        @Override
        public void onClick(View widget, RichTopic entity) {
            // Returns without opening anything while CommonUtils.isDoubleClick() is true.
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            // Topics are told apart only by their display name.
            if (TextUtils.equals(entity.getTopicName(), "《隐私政策》")) {
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(entity.getTopicName(), "《用户服务协议》")) {
                Intent intent = new Intent(context, ReliefStatementActivity.class);
                context.startActivity(intent);
            }

        }
    };

    public void setPrivacyListener(SplashView listener) {
        privacyListener = listener;
    }
}
