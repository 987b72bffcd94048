/*
 * A Robolectric test that drives an article's bottom toolbar and checks each action by polling the
 * stub server's state. It opens article a2, sends the page's showToolBar call, then likes,
 * collects and comments with the forward box ticked. After each click, AppHost.waitUntil polls the
 * matching record (like, favourite, comment, moment) or the event sent back to the page.
 */
package com.valrelix.module.web;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.article.HintInputView;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Like, collect and comment (ticked to forward too) from the article's bottom toolbar. The page's
 * showToolBar call is made from the test (Robolectric's WebView runs no JavaScript), as ReadArticleTest explains.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarActionsTest {

    @Test
    public void likeCollectAndCommentReachTheServer() throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000221", "a2");
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        // The JSON enables the text field and the like, collect and comment buttons for article
        // a2.
        ReadArticleTest.call(web, "showToolBar", "{\"enable\":true,\"showTextField\":true,\"showLike\":true,"
                + "\"showCollect\":true,\"showComment\":true,\"articleID\":\"a2\"}");
        // The user's server id is used to match the like, favourite, comment and moment records to
        // this user.
        String me = (String) AppHost.server().user("13800000221").get("id");
        State st = AppHost.server().state();

        browser.findViewById(R.id.rl_like_btn).performClick();
        // First waits for the like to reach the server, then for the page to be told through a
        // "like" event.
        AppHost.waitUntil(() -> st.articles.get("a2").likes.containsKey(me));
        AppHost.waitUntil(() -> "like".equals(ReadArticleTest.lastSentToPage(web).getString("event")));

        browser.findViewById(R.id.rl_collect_btn).performClick();
        AppHost.waitUntil(() -> st.favs.stream().anyMatch(f -> f.uid.equals(me) && f.pid.equals("a2")));

        browser.findViewById(R.id.et_common_input).performClick();
        Dialog input = AppHost.latestDialog();
        assertTrue(input instanceof HintInputView && input.isShowing());
        ((EditText) input.findViewById(R.id.news_comment_et)).setText("储能的逻辑讲得清楚");
        ((CheckBox) input.findViewById(R.id.comment_and_transfer)).setChecked(true);
        // Lets 600 ms of pending work run before the send button is clicked.
        AppHost.idleFor(600);
        input.findViewById(R.id.send_comment_tv).performClick();
        AppHost.waitUntil(() -> st.comments.values().stream()
                .anyMatch(c -> c.uid.equals(me) && c.target.equals("a2") && c.content.equals("储能的逻辑讲得清楚")));
        // The combined success toast is awaited before the moment is checked, so the plain
        // assertTrue below needs no polling.
        AppHost.waitUntil(() -> "评论并转发成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(st.moments.values().stream()
                .anyMatch(m -> m.uid.equals(me) && m.aid.equals("a2") && m.content.equals("储能的逻辑讲得清楚")));
    }
}
