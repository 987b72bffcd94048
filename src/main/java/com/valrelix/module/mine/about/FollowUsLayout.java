/*
 * Lays out the follow-us page as a vertical list of rows wired in onFinishInflate. Three rows copy
 * a fixed account name to the clipboard and show a confirmation toast. The other four rows pass a
 * fixed web address to Navigator.openUrl with a true flag. setClickEventHandler keeps nothing, so
 * the page holds no state.
 */
package com.valrelix.module.mine.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirenix.app000004.R;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

public class FollowUsLayout extends LinearLayout {
    public FollowUsLayout(Context context) {
        super(context);
    }

    public FollowUsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowUsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickEventHandler(View.OnClickListener clickEventHandler) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Copies a fixed account name and confirms with a toast; the third row copies the same
        // text as this one.
        findViewById(R.id.rl_wechat_official_account).setOnClickListener(v -> {
            // 复制
            AppUtils.copyToClipboard("示例资讯号");
            ToastHelper.showToast("已复制");
        });
        findViewById(R.id.rl_wechat_applet).setOnClickListener(v -> {
            // 复制
            AppUtils.copyToClipboard("示例数据号");
            ToastHelper.showToast("已复制");
        });
        findViewById(R.id.rl_wechat_video_account).setOnClickListener(v -> {
            // 复制
            AppUtils.copyToClipboard("示例资讯号");
            ToastHelper.showToast("已复制");
        });
        // Each remaining row opens its own fixed address through Navigator.openUrl, always with
        // the flag true.
        findViewById(R.id.rl_sina_weibo).setOnClickListener(v -> {
            Navigator.openUrl("https://weibo.com/example_account?is_all=1", true);
        });
        findViewById(R.id.rl_headline_account).setOnClickListener(v -> {
            Navigator.openUrl("https://www.toutiao.com/c/user/1000000000/#mid=1000000000", true);
        });
        findViewById(R.id.rl_bilibili).setOnClickListener(v -> {
            Navigator.openUrl("https://space.bilibili.com/100000000?from=search&seid=15900842754781436325", true);
        });
        findViewById(R.id.rl_tiktok).setOnClickListener(v -> {
            Navigator.openUrl("https://v.douyin.com/example", true);
        });
    }
}
