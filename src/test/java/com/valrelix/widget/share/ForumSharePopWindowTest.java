/*
 * Robolectric tests cover the post share panel. From the discuss feed, the forward button opens a
 * popup whose WeChat-friend item shares a link; the stub ShareDK platform records that link in
 * ShareSDK.lastShared. From the post page, the communityForward bridge call opens the panel, the
 * screenshot item shows a SharePopupWindow card, and its save item writes an image file under
 * PhotoAlbum on external storage. latestPopup gives every step the newest popup's content with
 * sizes set.
 */
package com.valrelix.widget.share;

import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.AppHost;
import com.valrelix.module.forum.ForumActionTest;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.web.PostPageTest;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.module.web.ReadArticleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share a post as a link from the feed, or as an image card from its page, and save the card. */
@RunWith(RobolectricTestRunner.class)
public class ForumSharePopWindowTest {

    /**
     * The popup content is measured exactly 1080 wide and at most 1920 tall, then laid out at its
     * measured height, so its views have sizes before items are found, clicked or checked for
     * visibility.
     */
    private static View latestPopup() {
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 1080, panel.getMeasuredHeight());
        return panel;
    }

    @Test
    public void linkToWechatFromTheFeed() {
        AppHost.login("13800003601");
        State.Moment m2 = AppHost.server().state().moments.get("m2");
        HomeActivity home = ForumActionTest.openDiscuss();
        AppHost.waitUntil(() -> ForumActionTest.row(home, m2.content) != null);
        CommonUtils.lastClickTime = 0;
        ForumActionTest.row(home, m2.content).findViewById(R.id.ll_forward).performClick();
        AppHost.find(latestPopup(), "微信好友").performClick();
        // The stub platform posts onComplete right after share, so the success toast appears
        // without any client app.
        AppHost.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(m2.content, ShareSDK.lastShared.getTitle());
        // The shared link is the server's moment page for m2, built from the same base URL.
        assertEquals(AppHost.server().baseUrl() + "/h5/moment?id=m2", ShareSDK.lastShared.getUrl());
    }

    @Test
    public void imageCardFromThePostPageIsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        State.Moment m2 = AppHost.server().state().moments.get("m2");
        ProtocolBrowserActivity browser = PostPageTest.openPost("13800003602", m2.content);
        String url = AppHost.server().baseUrl() + "/h5/moment?id=m2";
        // The JSON mimics the post model the page sends; crt_timestamp carries the server's
        // millisecond time, which the card date is checked against below.
        ReadArticleTest.call(browser.findViewById(R.id.web_content), "communityForward", "{\"model\":{\"MOMENTS_ID\":\"m2\","
                + "\"C_UID\":\"u1002\",\"C_NICKNAME\":\"财经小李\",\"C_CONTENT\":\"" + m2.content + "\",\"momentsDetailUrl\":\"" + url
                + "\",\"MOMENTS_URL\":\"" + url + "\",\"crt_timestamp\":" + m2.time + ",\"PICTURELIST\":[]}}");
        AppHost.find(latestPopup(), "截图分享").performClick();
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card instanceof com.valrelix.widget.share2.SharePopupWindow && card.isShowing());
        // Each poll idles the looper for 100 ms, then relayouts the popup and checks whether the
        // card image view has become visible.
        AppHost.waitUntil(() -> {
            AppHost.idleFor(100);
            return latestPopup().findViewById(R.id.valrelix_share_image).getVisibility() == View.VISIBLE;
        });
        // the card dates the post by the server's millisecond time, as the feed row does
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(m2.time));
        assertEquals(date, ((android.widget.TextView) latestPopup().findViewById(R.id.tv_time)).getText().toString());

        AppHost.find(latestPopup(), "保存").performClick();
        // The card is expected as a non-empty first file in PhotoAlbum under external storage,
        // which is why write permission is granted at the start.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoAlbum").listFiles();
        assertTrue(saved != null && saved.length > 0 && saved[0].length() > 0);
    }
}
