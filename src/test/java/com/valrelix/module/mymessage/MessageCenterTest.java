/*
 * Two Robolectric flows through the message centre against the stub server. One opens it from the
 * My tab, switches to notifications through the title bar's right icon and opens one
 * notification's detail. The other writes a post, an article and a comment on each straight into
 * the server state, each comment paired with a notification. It then waits for the unread mark on
 * the My tab's grid and checks the tab's red dot. Finally it replies inline to the post comment,
 * verifies the reply on the server and reads the article comment on its tab.
 */
package com.valrelix.module.mymessage;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;
import com.valrelix.utils.UnreadCountPoller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre lists interactions on my posts and articles (red dots, inline reply) and system notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void messageCentreShowsSystemNotificationsAndTheirDetail() {
        AppHost.login("13800005201");
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.layout(home);
        AppHost.click(my.getView(), "消息中心");
        MyMessageActivity messages = AppHost.follow(home);
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        messages.findViewById(R.id.right_icon_01_container).performClick();
        NotificationActivity notices = AppHost.follow(messages);
        AppHost.waitFor(notices, texts -> texts.contains("社区公约更新通知"));

        AppHost.click(notices.getWindow().getDecorView(), "社区公约更新通知");
        NotificationDetailActivity detail = AppHost.follow(notices);
        AppHost.waitFor(detail, texts -> texts.contains("社区公约更新通知"));
        assertTrue(detail.getWindow().getDecorView().isShown());
    }

    @Test
    public void interactionsOnMyPostAndArticleShowWithRedDotsAndInlineReplyLands() {
        // a poller left running by the other test in this JVM would skip starting again
        UnreadCountPoller.getInstance(RuntimeEnvironment.getApplication()).stopPolling();
        AppHost.login("13800005202");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005202");
        // The post and the article are owned by me; comment() looks up the owner's uid to address
        // the notification, so both must be in the state before it runs.
        State.Moment post = new State.Moment();
        post.id = "m" + state.nextId();
        post.uid = me.id;
        state.moments.put(post.id, post);
        State.Article article = new State.Article();
        article.id = "a" + state.nextId();
        article.uid = me.id;
        state.articles.put(article.id, article);
        // This call stores a comment from u1002 on my post and notifies me with "1" as the kind
        // code; the article call below uses "2".
        comment(state, "m", post.id, "u1002", "说得好");
        comment(state, "a", article.id, "u1001", "很有启发");
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.idleFor(30000); // the next unread poll
        RecyclerView grid = my.getView().findViewById(R.id.fragment_my_bottom_layout);
        // Each attempt lays out Home so that grid position 0 exists as a view, then reads the
        // icon's private tipOn field by reflection.
        AppHost.waitUntil(() -> {
            AppHost.layout(home);
            View centre = grid.getLayoutManager().findViewByPosition(0);
            return ReflectionHelpers.<Boolean>getField(centre.findViewById(R.id.my_bottom_rv_item_icon), "tipOn");
        });
        AppHost.click(my.getView(), "消息中心");
        MyMessageActivity messages = AppHost.follow(home);
        View root = messages.getWindow().getDecorView();
        AppHost.waitFor(messages, texts -> texts.contains("财经小李  评论了你") && texts.contains("说得好"));
        TabLayout tabs = messages.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.iv_tab_red).getVisibility());

        // The matched text view sits deep inside its row; climbing parents until one contains
        // msg_comment_tv reaches the row whose reply button belongs to this comment.
        View row = AppHost.find(root, "说得好");
        while (row.findViewById(R.id.msg_comment_tv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.msg_comment_tv).performClick();
        Dialog reply = AppHost.latestDialog();
        ((EditText) reply.findViewById(R.id.news_comment_et)).setText("谢谢支持");
        reply.findViewById(R.id.send_comment_tv).performClick();
        // The reply must land as my comment on the post, with replyUid set to the original
        // commenter u1002 and the typed text as content.
        AppHost.waitUntil(() -> state.comments.values().stream().anyMatch(c -> me.id.equals(c.uid)
                && post.id.equals(c.target) && "u1002".equals(c.replyUid) && "谢谢支持".equals(c.content)));

        AppHost.click(root, "文章");
        // After the tab switch, the article comment from u1001 shows with its text.
        AppHost.waitFor(messages, texts -> texts.contains("风云老张  评论了你") && texts.contains("很有启发"));
    }

    /** Another user's comment on my post or article, as the server records it. */
    private static void comment(State state, String kind, String target, String from, String content) {
        State.Comment c = new State.Comment();
        c.id = "c" + state.nextId();
        c.kind = kind;
        c.target = target;
        c.uid = from;
        c.content = content;
        state.comments.put(c.id, c);
        // The recipient is the owner of the target: for kind "m" it is the moment's uid, otherwise
        // the article's; a target absent from the matching map throws a NullPointerException here.
        // The third argument is "1" for a post and "2" for an article, and the target, comment id
        // and text pass through as given.
        state.notify(kind.equals("m") ? state.moments.get(target).uid : state.articles.get(target).uid,
                from, kind.equals("m") ? "1" : "2", "3", target, c.id, content);
    }
}
