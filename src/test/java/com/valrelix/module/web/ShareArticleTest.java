/*
 * Exercises the article browser's more panel. openWithMore opens article a1, sends setNavigation
 * with an articleInfo block that includes share_url, waits and taps the more button. panelRow
 * checks that the latest popup is showing, then returns one of its rows. The tests tap children by
 * index: share row 1 counts a share on the server, share row 0 opens the forward screen, tool row
 * 0 copies the link and tool row 1 shows a SharePopupWindow card. The forward test then posts and
 * expects a new moment and a return to Home.
 */
package com.valrelix.module.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.publish.ForwardArticleActivity;
import com.valrelix.module.publish.PublishForumTest;
import com.valrelix.widget.share2.SharePopupWindow;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share an article from the title bar's "more" panel, and forward it to the
 * community. The page's setNavigation call is made from the test (Robolectric's WebView runs no
 * JavaScript), as ReadArticleTest explains.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareArticleTest {

    /**
     * Returns with the more panel showing; the C_TITLE and share_url sent here are the values the
     * forward screen and the copied link are checked against.
     */
    private static ProtocolBrowserActivity openWithMore(String phone) throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle(phone, "a1");
        // The share URL uses the stub server's base URL, so it matches whatever port the server
        // runs on.
        String share = AppHost.server().baseUrl() + "/h5/article?id=a1";
        ReadArticleTest.call(browser.findViewById(R.id.web_content), "setNavigation", "{\"showMore\":{\"enable\":true,"
                + "\"articleInfo\":{\"ARTICLE_ID\":\"a1\",\"C_TYPE\":\"1\",\"C_TITLE\":\"央行宣布下调存款准备金率0.5个百分点\","
                + "\"C_NICKNAME\":\"风云财经\",\"C_INTRODUCE\":\"释放长期资金约一万亿元\",\"T_RELEASE_TM_ORIGINAL\":\"2026-12-14 09:30\",\"share_url\":\"" + share + "\"}}}");
        // Waits 600 ms for the navigation settings to take effect before the more button is
        // tapped.
        AppHost.idleFor(600);
        browser.findViewById(R.id.rl_btn_more).performClick();
        return browser;
    }

    /**
     * Fails the test if the latest popup is not showing, then returns the child with the given id.
     */
    private static ViewGroup panelRow(int id) {
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        return panel.getContentView().findViewById(id);
    }

    @Test
    public void shareToMomentsCountsTheShare() throws Exception {
        State st = AppHost.server().state();
        // The count is read before sharing so the check is relative: 5 shares must become 6.
        int shares = st.articles.get("a1").shares;
        ProtocolBrowserActivity browser = openWithMore("13800000241");
        // Child 1 of the share row is the entry that counts a share on the server.
        panelRow(R.id.ll_share_items_container).getChildAt(1).performClick();
        AppHost.waitUntil(() -> st.articles.get("a1").shares == shares + 1);
        assertEquals(browser.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyLink() throws Exception {
        ProtocolBrowserActivity browser = openWithMore("13800000242");
        // Child 0 of the tool row copies the link and shows the confirmation toast.
        panelRow(R.id.ll_tool_items_container).getChildAt(0).performClick();
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        // The check uses contains rather than equals, so it holds whether or not the copied text
        // carries more than the URL.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/h5/article?id=a1"));
    }

    @Test
    public void snapshotCard() throws Exception {
        openWithMore("13800000243");
        // Child 1 of the tool row shows the snapshot card as the application's latest popup.
        panelRow(R.id.ll_tool_items_container).getChildAt(1).performClick();
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card instanceof SharePopupWindow && card.isShowing());
    }

    @Test
    public void forwardToTheCommunity() throws Exception {
        State st = AppHost.server().state();
        ProtocolBrowserActivity browser = openWithMore("13800000251");
        String me = (String) AppHost.server().user("13800000251").get("id");

        // Child 0 of the share row starts the forward screen from the browser.
        panelRow(R.id.ll_share_items_container).getChildAt(0).performClick();
        Activity forward = AppHost.follow(browser);
        assertTrue(forward instanceof ForwardArticleActivity);
        // The forward screen shows the C_TITLE passed in setNavigation.
        assertTrue(AppHost.texts(forward.getWindow().getDecorView()).contains("央行宣布下调存款准备金率0.5个百分点"));
        // Views are laid out first, so the positions checked by oneRow come from a real measure
        // pass.
        AppHost.layout(forward);
        PublishForumTest.oneRow(forward.getWindow().getDecorView(), R.id.short_essay_top_back, R.id.short_essay_top_send_bt);
        PublishForumTest.oneRow(forward.getWindow().getDecorView(), R.id.artical_share_smile_iv, R.id.artical_share_at, R.id.artical_share_jing, R.id.artical_share_keyboard);
        ((EditText) forward.findViewById(R.id.artical_share_et)).setText("降准来了");
        forward.findViewById(R.id.short_essay_top_send_bt).performClick();
        // Waits until the State holds a moment by this user for article a1 with the typed text.
        AppHost.waitUntil(() -> st.moments.values().stream().anyMatch(m -> m.uid.equals(me) && m.aid.equals("a1")
                && m.content.equals("降准来了")));
        AppHost.waitUntil(forward::isFinishing);
        // After posting, the forward screen starts Home with the "show" extra set and finishes
        // itself.
        Intent home = shadowOf(forward).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("wenyouquan", home.getStringExtra("show"));
    }
}
