/*
 * Lays out the About Us page as a scroll view inflated from XML, wiring its title bar and every
 * row in onFinishInflate. The title bar's back icon does nothing itself and forwards the click to
 * whatever handler the host has set with setClickEventHandler. The contact rows start the dialer,
 * an email chooser and a browser chooser through the application's current activity rather than
 * the view's own context. The three document rows open StaticProtocolActivity with string resource
 * ids for a title and a body.
 */
package com.valrelix.module.mine.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.module.web.StaticProtocolActivity;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.scrollview.BaseScrollView;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

/**
 * 描述：关于我们
 */
public class AboutUsScrollView extends BaseScrollView {
    /**
     * Stays null until the host calls setClickEventHandler. The title bar lambda reads this field
     * at click time, not when onFinishInflate runs, so a handler set after inflation still
     * receives clicks; while it is null, back clicks are ignored.
     */
    private View.OnClickListener clickEventHandler;

    public AboutUsScrollView(Context context) {
        super(context);
    }

    public AboutUsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutUsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        AbstractTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(getContext());
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> {
            if (clickEventHandler != null) {
                clickEventHandler.onClick(v);
            }
        });
        builder.withTitle(getContext().getResources().getString(R.string.about_us));
        View customTitleBar = builder.build();
        titleBar.setCustomTitle(customTitleBar);

        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed; trim drops stray whitespace from the resource.
        findViewById(R.id.rl_contact_number).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getResources().getString(R.string.company_phone_number).trim()));
            MyApplication.getApplication().getCurrentActivity().startActivity(intent);
        });
        findViewById(R.id.rl_business_cooperation).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL expects a String array of addresses, so the single company address is
            // wrapped in a one-element array.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.company_email).trim()});
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "商务合作");
            MyApplication.getApplication().getCurrentActivity().startActivity(Intent.createChooser(intent, "选择发送的软件"));
        });
        findViewById(R.id.rl_official_website).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(getResources().getString(R.string.company_website));
            intent.setData(content_url);
            MyApplication.getApplication().getCurrentActivity().startActivity(Intent.createChooser(intent, "请选择一个软件打开"));
        });
        // The target activity receives resource ids rather than text, under the keys title_res_id
        // and protocol_res_id; the next two rows differ only in which ids they send.
        findViewById(R.id.tv_user_agreement).setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putInt("title_res_id", R.string.user_agreement);
            args.putInt("protocol_res_id", R.string.user_agreement_content);
            Navigator.startActivityWithBundle(args, StaticProtocolActivity.class);
        });
        findViewById(R.id.tv_privacy_policy).setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putInt("title_res_id", R.string.privacy_policy);
            args.putInt("protocol_res_id", R.string.privacy_policy_content);
            Navigator.startActivityWithBundle(args, StaticProtocolActivity.class);
        });
        findViewById(R.id.tv_community_rules).setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putInt("title_res_id", R.string.community_rules);
            args.putInt("protocol_res_id", R.string.community_rules_content);
            Navigator.startActivityWithBundle(args, StaticProtocolActivity.class);
        });
    }

    /**
     * Replaces any earlier handler; passing null makes back clicks do nothing.
     */
    public void setClickEventHandler(View.OnClickListener clickEventHandler) {
        this.clickEventHandler = clickEventHandler;
    }
}
