package com.valrelix.module.forum.page;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.module.web.ReadArticleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 23: the toolbar's comment input opens the full-screen comment page, which posts the comment.
 * The page's showToolBar call is made from the test (Robolectric's WebView runs no JavaScript),
 * as module.web.ReadArticleTest explains.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenCommentTest {

    @Test
    public void fullScreenCommentOnAnArticle() throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000231", "a6");
        ReadArticleTest.call(browser.findViewById(R.id.web_content), "showToolBar",
                "{\"enable\":true,\"showTextField\":true,\"articleID\":\"a6\"}");
        String me = (String) AppHost.server().user("13800000231").get("id");
        State st = AppHost.server().state();

        browser.findViewById(R.id.et_common_input).performClick();
        Dialog input = AppHost.latestDialog();
        ((EditText) input.findViewById(R.id.news_comment_et)).setText("成交量放大是关键");
        input.findViewById(R.id.iv_btn_fullscreen).performClick();
        Activity page = AppHost.follow(browser);
        assertTrue(page instanceof CommentActivity);
        EditText edit = page.findViewById(R.id.et_comment);
        assertEquals("成交量放大是关键", edit.getText().toString());
        edit.append("，北向资金也在流入");
        page.findViewById(R.id.tv_commit).performClick();
        AppHost.waitUntil(() -> st.comments.values().stream()
                .anyMatch(c -> c.uid.equals(me) && c.target.equals("a6") && c.content.equals("成交量放大是关键，北向资金也在流入")));
        AppHost.waitUntil(page::isFinishing);
    }
}
