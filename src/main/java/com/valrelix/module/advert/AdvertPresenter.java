/*
 * Drives the advert screen. It shows the image and runs a five-step countdown on a main-looper
 * Handler that re-posts itself every second. At zero it closes the view, and an image tap opens
 * the advert link in a web screen. Without an image path it goes straight to HomeActivity.
 * openAdvert, skipAdvert and recycle each remove the pending countdown message so it cannot close
 * the view after navigation. The view must also be a Context, because intents are built from it.
 */
package com.valrelix.module.advert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.module.web.ProtocolWebActivity;
import com.valrelix.utils.ArticleTextUtils;

public class AdvertPresenter implements AdvertController {

    private AdvertView view;

    private int secondsLeft = 5;
    /**
     * Trace starting from 5: each message shows secondsLeft, schedules the next one in 1000 ms,
     * then decrements. The screen shows 5, 4, 3, 2, 1, and the message that finds 0 closes the
     * view about five seconds after start.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (secondsLeft == 0) {
                AdvertPresenter.this.view.close();
            } else {
                AdvertPresenter.this.view.showCountdown(secondsLeft);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                secondsLeft--;
            }
        }
    };

    private String advertUrl;
    private String imagePath;

    public AdvertPresenter(AdvertView view, Intent intent) {
        this.view = view;

        if (intent != null) {
            advertUrl = intent.getStringExtra("advertisementUrl");
            imagePath = intent.getStringExtra("advertisementImagePath");
        }
    }

    public void openAdvert() {
        // Ignores rapid repeat taps. An empty URL does nothing, and the countdown keeps running.
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        if (!TextUtils.isEmpty(advertUrl)) {
            countdownHandler.removeMessages(0);
            Intent intent;
            Bundle bundle = new Bundle();
            if (advertUrl.contains("essay/#/") || advertUrl.contains("essayTest/#/")) {
                // Drops the hash route so Uri can read the query, e.g.
                // ".../essay/#/a?articleId=7&articleType=2" becomes
                // ".../essay/a?articleId=7&articleType=2", giving id "7" and type 2.
                String articlePageUrl = advertUrl.replace("/#/", "/");

                intent = new Intent((Context) view, ProtocolBrowserActivity.class);
                int type = 0;
                Uri uri = Uri.parse(articlePageUrl);
                String articleId = uri.getQueryParameter("articleId");
                // 取 "?" 之前的部分作为文章地址，没有参数时留空
                String articleUrl = "";
                // Taken from the unmodified advertUrl, so the "#" route is kept, e.g.
                // ".../essay/#/a".
                int queryStart = advertUrl.indexOf("?");
                if (queryStart >= 0) {
                    articleUrl = advertUrl.substring(0, queryStart);
                }
                try {
                    // Leaves type at 0 when articleType is missing or not numeric, since
                    // Integer.valueOf throws in both cases.
                    type = Integer.valueOf(uri.getQueryParameter("articleType"));
                } catch (Exception e) {
                }
                // The article page needs both the id and the base; otherwise it falls back to
                // opening the raw URL with a title bar.
                if (!TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(articleUrl)) {
                    bundle.putString("param_article_id", articleId);
                    bundle.putString("param_article_url", articleUrl);
                    bundle.putInt("param_article_type", type);
                    bundle.putInt("webPageType", 1);
                    bundle.putString("url", ArticleTextUtils.buildArticleUrl(articleUrl, articleId, type));
                } else {
                    bundle.putString("url", advertUrl);
                    bundle.putBoolean("showTitleBar", true);
                    bundle.putString("title", "示例资讯");
                }
            } else {
                intent = new Intent((Context) view, ProtocolWebActivity.class);
                bundle.putString("url", advertUrl);
                bundle.putBoolean("showTitleBar", true);
                bundle.putString("title", "示例资讯");
            }
            intent.putExtras(bundle);
            view.launch(intent, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from other view ids are ignored.
        switch (v.getId()) {
            case R.id.advertisement:
                openAdvert();
                break;
            case R.id.count_time_ll:
                skipAdvert();
                break;
        }
    }

    @Override
    public void recycle() {
        // Removes every pending countdown message.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void start() {
        showAdvert();
    }

    public void skipAdvert() {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        // Stops the countdown before closing so no further tick reaches the view.
        countdownHandler.removeMessages(0);
        view.close();
    }

    public void showAdvert() {
        if (TextUtils.isEmpty(imagePath)) {
            // With no image path there is nothing to show, so it goes straight home, and launch
            // finishes the screen.
            Intent intent = new Intent((Context) view, HomeActivity.class);
            view.launch(intent, null);
        } else {
            view.showImage(imagePath);
            // Sent with no delay so the first count appears at once.
            countdownHandler.sendEmptyMessage(0);
        }
    }
}
