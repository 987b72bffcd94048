/*
 * Forwards one seeded post from the community feed through its share panel and the forward editor.
 * The test checks the editor's prefilled mention and the layout of its buttons. It then checks
 * three effects on the stub server and the feed: a new moment pointing at the original post, a
 * comment on that post by the same user, and the post's forward count in the feed rising to 1.
 */
package com.valrelix.module.forum.page;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.AppHost;
import com.valrelix.module.forum.ForumActionTest;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.publish.PublishForumTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forward (repost) a post from the feed's share panel. */
@RunWith(RobolectricTestRunner.class)
public class ForumForwardTest {

    @Test
    public void forwardWithACommentLandsAndCountsInTheFeed() {
        AppHost.login("13800003501");
        String me = (String) AppHost.server().user("13800003501").get("id");
        State st = AppHost.server().state();
        HomeActivity home = ForumActionTest.openDiscuss();
        State.Moment m2 = st.moments.get("m2");
        AppHost.waitUntil(() -> ForumActionTest.row(home, m2.content) != null);

        // Cleared before the row click, as PraiseListTest also does, so the click is not measured
        // against a time left by an earlier click.
        CommonUtils.lastClickTime = 0;
        ForumActionTest.row(home, m2.content).findViewById(R.id.ll_forward).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is laid out at a fixed 1080 by 1920 so AppHost.find can reach the
        // "讨论区" entry.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 1920);
        AppHost.find(panel, "讨论区").performClick();
        ForumForwardActivity forward = AppHost.follow(home);
        // The editor opens with an @ mention of the original post's author.
        assertTrue(AppHost.texts(forward.getWindow().getDecorView()).contains("@财经小李"));
        AppHost.layout(forward);
        // Each call checks that the given ids sit in one row: first the cancel and commit buttons,
        // then the menu icons.
        PublishForumTest.oneRow(forward.getWindow().getDecorView(), R.id.tv_cancel, R.id.tv_commit);
        PublishForumTest.oneRow(forward.getWindow().getDecorView(), R.id.iv_menu_btn_at, R.id.iv_menu_btn_topic, R.id.iv_menu_btn_emoji, R.id.iv_menu_btn_keyboard);

        ((EditText) forward.findViewById(R.id.et_comment)).setText("降息概率不小");
        forward.findViewById(R.id.tv_commit).performClick();
        // The forward is stored as a new moment by this user whose fwdId is the original post and
        // whose content is the typed comment.
        AppHost.waitUntil(() -> st.moments.values().stream().anyMatch(m -> m.uid.equals(me) && "m2".equals(m.fwdId)
                && m.content.equals("降息概率不小")));
        // The same forward also leaves a comment by this user on the original post.
        AppHost.waitUntil(() -> st.commentsOn("m", "m2").stream().anyMatch(c -> c.uid.equals(me)));
        AppHost.waitUntil(forward::isFinishing);
        // getText returns a CharSequence, so contentEquals is used; the count must read exactly
        // "1".
        AppHost.waitUntil(() -> "1".contentEquals(((TextView) ForumActionTest.row(home, m2.content)
                .findViewById(R.id.tv_forward_count)).getText()));
    }
}
