/*
 * Drives the article editor end to end under Robolectric, checking outcomes in the local draft
 * database, in the stub server's state and in the JavaScript the app hands to the editor WebView.
 * Robolectric runs no page script, so the tests stand in for the page in both directions: write
 * reports typed content through the page's JS bridge, pageLoaded reports the load, and lastCall
 * parses the last RE call the app evaluated. Each test logs in its own phone through home, and
 * pause spaces taps in real time because the app's tap guard reads the wall clock.
 */
package com.valrelix.module.article.edit;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.hjq.permissions.Permission;
import com.prirenix.app000004.R;
import com.prirenix.app000004.lubottommenu.LuBottomMenu;
import com.prirenix.app000004.lubottommenu.menuitem.AbstractBottomMenuItem;
import com.valrelix.AppHost;
import com.valrelix.data.AppDatabase;
import com.valrelix.model.article.ArticleDraftModel;
import com.valrelix.module.article.draft.DraftBoxActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.homepage.HomepageActivity;
import com.valrelix.user.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Write a long article (in-body image, link, font colour, reward), keep it as a draft,
 * manage the draft box, publish it and find it on my homepage.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleEditTest {

    @Test
    public void draftIsSavedListedReopenedAndBatchDeleted() {
        // The user id is read only after home has logged in, because drafts and articles are
        // matched on it.
        HomeActivity home = home("13800000043");
        String me = RuntimeData.getInstance().getUserId();
        ArticleEditActivity editor = openEditor(home);
        // the title bar shows back, save, publish and more in its one row
        AppHost.layout(editor);
        // Each of the four controls must have some on-screen area after layout, which
        // getGlobalVisibleRect reports by returning true.
        for (int id : new int[]{R.id.iv_btn_back, R.id.tv_btn_save, R.id.tv_btn_publish, R.id.iv_btn_more}) {
            assertTrue(editor.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        assertTrue(((android.widget.ImageView) editor.findViewById(R.id.iv_btn_more)).getDrawable() != null);
        write(editor, "储能的下一个十年", "<p>成本曲线继续下行</p>", "成本曲线继续下行");

        // Saving writes to the local draft table; drafts(me) reads it back, and its first entry
        // must carry the typed title.
        editor.findViewById(R.id.tv_btn_save).performClick();
        AppHost.waitUntil(() -> "已保存至草稿箱".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("储能的下一个十年", drafts(me).get(0).getArticleTitle());

        // the more menu leads to the draft box, which lists the draft
        editor.findViewById(R.id.iv_btn_more).performClick();
        popup().getContentView().findViewById(R.id.tv_draft_box).performClick();
        DraftBoxActivity box = AppHost.follow(editor);
        AppHost.waitUntil(() -> AppHost.texts(box.findViewById(R.id.rl_draft_list)).contains("储能的下一个十年"));

        // a tap on the draft opens it again in the editor
        pause();
        // AppHost.find returns the title text view; the click goes to its parent, the row that
        // opens the draft.
        View title = AppHost.find(box.findViewById(R.id.rl_draft_list), "储能的下一个十年");
        ((View) title.getParent()).performClick();
        ArticleEditActivity reopened = AppHost.follow(box);
        assertEquals("储能的下一个十年", ((EditText) reopened.findViewById(R.id.et_article_title)).getText().toString());

        // manage mode: select all, delete, confirm
        DraftBoxActivity box2 = openDraftBox(reopened);
        AppHost.waitUntil(() -> AppHost.texts(box2.findViewById(R.id.rl_draft_list)).contains("储能的下一个十年"));
        pause();
        // The right title-bar button switches the box into manage mode, showing rl_manager_menu;
        // each tap is spaced by pause so the guard does not drop it.
        box2.findViewById(R.id.title_bar_right_text_btn).performClick();
        pause();
        View menu = box2.findViewById(R.id.rl_manager_menu);
        menu.findViewById(R.id.tv_btn_select_all).performClick();
        menu.findViewById(R.id.tv_btn_delete).performClick();
        // The delete tap asks for confirmation; btn_pos confirms, and the draft table is then
        // polled until it is empty.
        AppHost.latestDialog().findViewById(R.id.btn_pos).performClick();
        AppHost.waitUntil(() -> drafts(me).isEmpty());
    }

    @Test
    public void publishedArticleWithImageAndRewardLandsOnTheServerAndOnMyHomepage() {
        HomeActivity home = home("13800000044");
        String me = RuntimeData.getInstance().getUserId();
        ArticleEditActivity editor = openEditor(home);
        // Marking the page loaded is needed before the image step, since the app hands insertImage
        // to the page only after that.
        WebView web = pageLoaded(editor);

        // an image in the body: picked, uploaded, handed to the page at the cursor
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA, Permission.Group.STORAGE[0], Permission.Group.STORAGE[1]);
        // Menu item of type 1 starts the image picker; the granted permissions let it open without
        // a permission prompt.
        menuItem(editor, 1).performClick();
        AppHost.pickImage(editor);
        AppHost.waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("RE.insertImage("));
        // Argument 1 of RE.insertImage is the uploaded image's URL, which must point at the stub
        // server's files path.
        String url = lastCall(web, "insertImage").getString(1);
        assertTrue(url, url.startsWith(AppHost.server().baseUrl() + "/files/"));
        menuItem(editor, 0).performClick(); // accept rewards
        // The stored content must equal this string exactly: the paragraph followed by the image
        // tag with the uploaded URL.
        String html = "<p>四季度通常是装机高峰</p><img src=\"" + url + "\">";
        write(editor, "光伏装机的季节性", html, "四季度通常是装机高峰");

        editor.findViewById(R.id.tv_btn_publish).performClick();
        AppHost.waitUntil(editor::isFinishing);
        State.Article article = null;
        // Takes the last article, in iteration order, whose uid is this user's; the title, content
        // and reward are then checked on it.
        for (State.Article a : AppHost.server().state().articles.values()) {
            if (me.equals(a.uid)) {
                article = a;
            }
        }
        assertEquals("光伏装机的季节性", article.title);
        assertEquals(html, article.content);
        // Reward is "1" because the type-0 menu item was tapped before publishing.
        assertEquals("1", article.reward);

        // My -> "讨论" opens my homepage, whose article tab lists it
        AppHost.click(AppHost.openMy(home).getView(), "讨论");
        // Tapping "讨论" on the My page starts the homepage, where the article tab must be chosen
        // before the article is listed.
        HomepageActivity homepage = AppHost.follow(home);
        AppHost.waitFor(homepage, texts -> texts.contains("文章"));
        AppHost.click(homepage.getWindow().getDecorView(), "文章");
        AppHost.waitFor(homepage, texts -> texts.contains("光伏装机的季节性"));
    }

    @Test
    public void linkAndFontColourReachTheEditorPage() {
        ArticleEditActivity editor = openEditor(home("13800000045"));
        WebView web = pageLoaded(editor);

        menuItem(editor, 15).performClick();
        AppHost.waitUntil(() -> AppHost.latestDialog() instanceof AlertDialog);
        AlertDialog link = (AlertDialog) AppHost.latestDialog();
        // Confirming an empty dialog is refused with the not_empty toast and leaves it open; the
        // filled dialog then closes and passes the URL first and the title second to
        // RE.insertLink.
        link.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(editor.getString(R.string.not_empty), ShadowToast.getTextOfLatestToast());
        List<EditText> inputs = edits(link.getWindow().getDecorView(), new ArrayList<>());
        inputs.get(0).setText("光伏行业报告");
        inputs.get(1).setText("https://www.valrelix.com/report");
        link.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("https://www.valrelix.com/report", "光伏行业报告"), lastCall(web, "insertLink"));
        assertTrue(!link.isShowing());

        // Picking red in the colour popup must send RE.exec("foreColor", colour) and close the
        // popup; comparing through Color.parseColor accepts either "#FF0000" or "red".
        menuItem(editor, 17).performClick();
        PopupWindow colours = popup();
        colours.getContentView().findViewById(R.id.ly_red).performClick();
        assertEquals("foreColor", lastCall(web, "exec").getString(0));
        assertEquals(Color.RED, Color.parseColor(lastCall(web, "exec").getString(1)));
        assertTrue(!colours.isShowing());
    }

    private static HomeActivity home(String phone) {
        HomeActivity home = AppHost.home();
        // Drains every intent Home started on launch, so the AppHost.follow after a later tap
        // takes that tap's screen, not a leftover one.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the system's permission screen
        }
        AppHost.login(phone);
        // back on Home after the login screen closes, as the system resumes it
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0; // the app's static double-tap guard outlives a test
        return home;
    }

    /** The Home "+" menu, entry "write". */
    private static ArticleEditActivity openEditor(HomeActivity home) {
        home.findViewById(R.id.title_bar_icon).performClick();
        popup().getContentView().findViewById(R.id.menu_write).performClick();
        ArticleEditActivity editor = AppHost.follow(home);
        // Advances the main looper briefly so work the editor posts while starting has run before
        // the test touches it.
        AppHost.idleFor(300);
        return editor;
    }

    /**
     * Same path as the draft-box step of the first test: the more button's popup, then its
     * draft-box entry.
     */
    private static DraftBoxActivity openDraftBox(ArticleEditActivity editor) {
        editor.findViewById(R.id.iv_btn_more).performClick();
        popup().getContentView().findViewById(R.id.tv_draft_box).performClick();
        return AppHost.follow(editor);
    }

    /**
     * Types the title and writes the body. Robolectric's WebView runs no page script, so the
     * body is reported the way editor.html's input handler does: through the editor's
     * "RichEditor" JS interface object.
     */
    private static void write(ArticleEditActivity editor, String title, String html, String text) {
        ((EditText) editor.findViewById(R.id.et_article_title)).setText(title);
        WebView web = editor.findViewById(R.id.sre_article_content);
        // The bridge object is the one the editor registered on the WebView under "RichEditor";
        // calling its onInput stands in for the page reporting the body's HTML and plain text.
        Object bridge = shadowOf(web).getJavascriptInterface("RichEditor");
        try {
            Method onInput = bridge.getClass().getMethod("onInput", String.class, String.class);
            // setAccessible lets the reflective call through even when the bridge's class is not
            // public.
            onInput.setAccessible(true);
            onInput.invoke(bridge, html, text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Advances the looper so whatever the app posts in reply to the input has run before the
        // next step.
        AppHost.idleFor(600);
    }

    /** The editor page has loaded (Robolectric loads no page), so the app's calls reach its script. */
    private static WebView pageLoaded(ArticleEditActivity editor) {
        WebView web = editor.findViewById(R.id.sre_article_content);
        // Calls the editor's own WebViewClient with the last URL the app loaded, as a real WebView
        // would on finishing the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /** The arguments of the app's last call into the page's script, which must be RE.function. */
    private static JSONArray lastCall(WebView web, String function) {
        String script = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(script, script.startsWith("RE." + function + "(") && script.endsWith(");"));
        // Cuts "RE." plus the name and "(" from the front and ");" from the end, then wraps the
        // rest in brackets to parse the arguments as a JSON array; for insertLink that is 3 + 10 +
        // 1 = 14 characters, which is function.length() + 4.
        return JSON.parseArray("[" + script.substring(function.length() + 4, script.length() - 2) + "]");
    }

    /** The bottom menu's button of this type, as the user sees it. */
    private static View menuItem(ArticleEditActivity editor, long type) {
        // Matches on the item's type rather than its position, and returns the item's own view so
        // the click goes where a user would tap; an absent type fails the test.
        for (AbstractBottomMenuItem item : ((LuBottomMenu) editor.findViewById(R.id.lu_bottom_menu)).getItems()) {
            if (item.getType() == type) {
                return item.getView();
            }
        }
        throw new AssertionError("no menu item " + type);
    }

    /**
     * Collects EditTexts depth-first in child order, so in the link dialog index 0 is the title
     * field and index 1 the URL field.
     */
    private static List<EditText> edits(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The app's double-tap guard reads the wall clock: taps are spaced as a user's are. */
    private static void pause() {
        try {
            // Sleeps in real time, since Robolectric's clock does not move the wall clock the
            // guard reads; an interrupt fails the test.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the app; callers use it right after the tap that
        // opens one.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<ArticleDraftModel> drafts(String userId) {
        AtomicReference<List<ArticleDraftModel>> out = new AtomicReference<>();
        // The query runs on a fresh thread that is joined at once, so it happens off the test's
        // main thread; the AtomicReference carries the list back across threads.
        Thread t = new Thread(() -> out.set(AppDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getArticleDao().getDraftsByUserId(userId)));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return out.get();
    }
}
