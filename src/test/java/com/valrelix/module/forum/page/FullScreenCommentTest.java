/*
 * Covers the full-screen comment editor, CommentActivity, reached from the small comment dialog
 * under an article and under a post's web page. Since the WebView runs no scripts, the tests call
 * the page's bridge methods themselves through ReadArticleTest.call and read what the app sends
 * back with lastSentToPage. Each test types into the dialog and expands it. It then checks that
 * the text carries over, edits it further or adds an image, a mention and a topic, and commits.
 * Success is read from the stub server's comments and uploads, and the editor's closing from
 * isFinishing.
 */
package com.valrelix.module.forum.page;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.publish.PublishForumTest;
import com.valrelix.module.publish.AtUserSearchActivity;
import com.valrelix.module.search.list.SearchListActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.module.web.ReadArticleTest;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The toolbar's comment input opens the full-screen comment page, which posts the comment
 * (with an image, an @user and a #topic), and a post's comment page picks its own image.
 * The page's showToolBar call is made from the test (Robolectric's WebView runs no JavaScript),
 * as module.web.ReadArticleTest explains.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenCommentTest {

    @Test
    public void fullScreenCommentOnAnArticle() throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000231", "a6");
        // The JSON switches the toolbar and its text field on for article a6, which the comment
        // input needs before it can be clicked.
        ReadArticleTest.call(browser.findViewById(R.id.web_content), "showToolBar",
                "{\"enable\":true,\"showTextField\":true,\"articleID\":\"a6\"}");
        String me = (String) AppHost.server().user("13800000231").get("id");
        State st = AppHost.server().state();

        browser.findViewById(R.id.et_common_input).performClick();
        Dialog input = AppHost.latestDialog();
        ((EditText) input.findViewById(R.id.news_comment_et)).setText("成交量放大是关键");
        // The expand button moves the dialog's text into the full-screen editor.
        input.findViewById(R.id.iv_btn_fullscreen).performClick();
        Activity page = AppHost.follow(browser);
        assertTrue(page instanceof CommentActivity);
        EditText edit = page.findViewById(R.id.et_comment);
        assertEquals("成交量放大是关键", edit.getText().toString());
        // Appending keeps the carried-over text, so the stored comment must be the two parts
        // joined.
        edit.append("，北向资金也在流入");
        page.findViewById(R.id.tv_commit).performClick();
        AppHost.waitUntil(() -> st.comments.values().stream()
                .anyMatch(c -> c.uid.equals(me) && c.target.equals("a6") && c.content.equals("成交量放大是关键，北向资金也在流入")));
        AppHost.waitUntil(page::isFinishing);
    }

    @Test
    public void commentWithAnImageAUserAndATopic() throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000232", "a6");
        ReadArticleTest.call(browser.findViewById(R.id.web_content), "showToolBar",
                "{\"enable\":true,\"showTextField\":true,\"articleID\":\"a6\"}");
        String me = (String) AppHost.server().user("13800000232").get("id");
        State st = AppHost.server().state();
        // The upload count before the test, so only an upload made by this test satisfies the wait
        // below.
        int uploads = st.uploads.size();

        // the input's photo button: the picker hands the image back and the input uploads it
        browser.findViewById(R.id.et_common_input).performClick();
        Dialog input = AppHost.latestDialog();
        input.findViewById(R.id.news_comment_icon_photo).performClick();
        AppHost.pickImage(browser);
        // The image picked in the dialog is uploaded right away, before any comment is sent.
        AppHost.waitUntil(() -> st.uploads.size() > uploads);
        ((EditText) input.findViewById(R.id.news_comment_et)).setText("储能板块");
        input.findViewById(R.id.iv_btn_fullscreen).performClick();
        CommentActivity page = AppHost.follow(browser);
        EditText edit = page.findViewById(R.id.et_comment);

        // "@" opens the user search; the chosen user is written in
        edit.setSelection(edit.length());
        edit.getText().append("@");
        // Typing "@" makes the editor start the user search screen.
        AtUserSearchActivity at = AppHost.follow(page);
        ((EditText) at.findViewById(R.id.et_search)).setText("老张");
        AppHost.waitFor(at, texts -> texts.contains("风云老张"));
        AppHost.click(at.getWindow().getDecorView(), "风云老张");
        // The chosen user is written back as "@" plus the nickname and a trailing space.
        AppHost.waitUntil(() -> edit.getText().toString().endsWith("@风云老张 "));

        // "#" opens the topic list; the chosen topic is written in
        edit.getText().append("#");
        // The request is peeked before AppHost.follow takes the started activity, because
        // receiveResult below needs its original intent.
        ShadowActivity.IntentForResult request = shadowOf(page).peekNextStartedActivityForResult();
        SearchListActivity topics = AppHost.follow(page);
        AppHost.waitFor(topics, texts -> texts.contains("新能源"));
        AppHost.click(topics.getWindow().getDecorView(), "新能源");
        // Robolectric does not deliver activity results by itself, so the topic screen's result
        // code and intent are passed back by hand.
        shadowOf(page).receiveResult(request.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());

        page.findViewById(R.id.tv_commit).performClick();
        // The stored comment must begin with the text, mention and topic in that order, and its
        // picId must name an upload the server holds, so the dialog's image travels with the
        // comment.
        AppHost.waitUntil(() -> st.comments.values().stream().anyMatch(c -> c.uid.equals(me) && c.target.equals("a6")
                && c.content.startsWith("储能板块@风云老张 #新能源#") && st.uploads.containsKey(c.picId)));
        AppHost.waitUntil(page::isFinishing);
    }

    @Test
    public void imagePickedOnTheFullScreenPageOfAPost() throws Exception {
        AppHost.login("13800000233");
        HomeActivity home = AppHost.home();
        String me = (String) AppHost.server().user("13800000233").get("id");
        State st = AppHost.server().state();
        // the feed opens a post's page this way
        Navigator.openWebPageWithStats(AppHost.server().baseUrl() + "/h5/moment?id=m2", 0, 0);
        ProtocolBrowserActivity browser = AppHost.follow(home);
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        // The page finished loading is reported by hand so the page's bridge is ready for the call
        // below.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // the page asks for a comment on the post in its third row
        ReadArticleTest.call(web, "communityComment", "{\"id\":\"m2\",\"authorId\":\"u1002\",\"authorName\":\"财经小李\",\"commentType\":0,\"position\":2}");
        Dialog input = AppHost.latestDialog();
        ((EditText) input.findViewById(R.id.news_comment_et)).setText("降息概率不大");
        input.findViewById(R.id.iv_btn_fullscreen).performClick();
        CommentActivity page = AppHost.follow(browser);
        AppHost.layout(page);
        PublishForumTest.oneRow(page.getWindow().getDecorView(), R.id.tv_cancel, R.id.tv_commit);
        PublishForumTest.oneRow(page.getWindow().getDecorView(), R.id.iv_menu_btn_photo, R.id.iv_menu_btn_emoji);
        // the picture's place is taken only once a picture is picked
        assertFalse(page.findViewById(R.id.iv_comment_img).isShown());

        page.findViewById(R.id.iv_menu_btn_photo).performClick();
        AppHost.pickImage(page);
        // The image view shows only after AppHost.pickImage has returned a picture to the page.
        assertTrue(page.findViewById(R.id.iv_comment_img).isShown());
        page.findViewById(R.id.tv_commit).performClick();
        AppHost.waitUntil(() -> st.comments.values().stream().anyMatch(c -> c.uid.equals(me) && c.target.equals("m2")
                && c.content.equals("降息概率不大") && st.uploads.containsKey(c.picId)));
        // After posting, the page is sent a communityComment event whose commentPosition echoes
        // the 2 the page asked with.
        AppHost.waitUntil(() -> "communityComment".equals(ReadArticleTest.lastSentToPage(web).getString("event")));
        assertEquals(2, ReadArticleTest.lastSentToPage(web).getJSONObject("params").getIntValue("commentPosition"));
    }
}
