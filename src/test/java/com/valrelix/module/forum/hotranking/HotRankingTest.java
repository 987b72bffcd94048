/*
 * Opens the hot ranking screen from the community tab's recommend page and walks through it as one
 * logged-in user. It switches to the third tab, then moves the period picker back one row so the
 * previous period's authors replace the current ones. It follows one author from that list, shares
 * the ranking to a chat target, and forwards it to the discussion area. Every outcome is read back
 * from the stub server's State or from ShareSDK.lastShared, so each check confirms that a request
 * actually left the app. The popup helper lays out the latest popup so its entries can be found
 * and clicked.
 */
package com.valrelix.module.forum.hotranking;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.api.ApiUrls;
import com.valrelix.module.forum.ForumActionTest;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.publish.ForwardArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Hot ranking from the recommend page: authors by period, follow, share and discuss. */
@RunWith(RobolectricTestRunner.class)
public class HotRankingTest {

    @Test
    public void pickAPeriodFollowAnAuthorShareAndDiscuss() {
        AppHost.login("13800003701");
        // The server-side id of the logged-in user, used to match follows and moments written by
        // this user.
        String me = (String) AppHost.server().user("13800003701").get("id");
        State st = AppHost.server().state();
        HomeActivity home = ForumActionTest.openDiscuss();
        home.findViewById(R.id.tv_recommend).performClick();
        // The ranking entry exists only after the recommend page has loaded, so it is polled until
        // findViewById stops returning null.
        AppHost.waitUntil(() -> home.findViewById(R.id.ll_ranking) != null);
        home.findViewById(R.id.ll_ranking).performClick();
        // AppHost.follow hands back the activity that the home screen started.
        HotRankingActivity ranking = AppHost.follow(home);
        AppHost.waitFor(ranking, texts -> texts.contains("央行宣布下调存款准备金率0.5个百分点"));
        assertNotNull(((ImageView) ranking.findViewById(R.id.iv_btn_back)).getDrawable());
        assertNotNull(((ImageView) ranking.findViewById(R.id.iv_btn_more)).getDrawable());

        ((TabLayout) ranking.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The period label and an author of the third tab's current period show that the tab
        // switch reloaded its content.
        AppHost.waitFor(ranking, texts -> texts.contains("第12期") && texts.contains("财经小李"));
        ranking.findViewById(R.id.ll_period_number).performClick();
        Dialog picker = AppHost.latestDialog();
        View decor = picker.getWindow().getDecorView();
        // The dialog's views have no size until measured and laid out; without this the picker's
        // recycler view has no children to scroll.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        ((RecyclerView) picker.findViewById(R.id.rv_picker)).scrollBy(0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 44, ranking.getResources().getDisplayMetrics()));
        // The picker is scrolled by one 44dp row, which moves the selection to the adjacent period
        // before confirm is pressed.
        picker.findViewById(com.lxj.xpopup.R.id.tv_confirm).performClick();
        // The earlier author must disappear, which proves the list was reloaded for the chosen
        // period rather than appended to.
        AppHost.waitFor(ranking, texts -> texts.contains("第11期") && texts.contains("风云财经") && !texts.contains("财经小李"));

        AppHost.layout(ranking);
        // Only follow buttons whose parent row mentions the target author are clicked; other rows'
        // buttons are left alone.
        for (View v : ranking.findViewById(R.id.vp_ranking_content).getTouchables()) {
            if (v.getId() == R.id.tv_btn_follow && AppHost.texts((View) v.getParent()).stream().anyMatch(t -> t.contains("风云财经"))) {
                v.performClick();
            }
        }
        // The follow has to reach the server's follow relation, not just change the button.
        AppHost.waitUntil(() -> st.follows(me, "u1003"));

        ranking.findViewById(R.id.iv_btn_more).performClick();
        AppHost.find(popup(), "微信好友").performClick();
        AppHost.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The shared link is compared with ApiUrls.getHotlistUrl for the value "12".
        assertEquals(ApiUrls.getHotlistUrl("12"), ShareSDK.lastShared.getUrl());

        ranking.findViewById(R.id.iv_btn_more).performClick();
        AppHost.find(popup(), "讨论区").performClick();
        ForwardArticleActivity forward = AppHost.follow(ranking);
        ((EditText) forward.findViewById(R.id.artical_share_et)).setText("本周榜单不错");
        forward.findViewById(R.id.short_essay_top_send_bt).performClick();
        // Forwarding from the ranking creates a moment by this user with contentType "0" and the
        // typed text.
        AppHost.waitUntil(() -> st.moments.values().stream().anyMatch(m -> m.uid.equals(me) && "0".equals(m.contentType)
                && m.content.equals("本周榜单不错")));
    }

    /**
     * Measures the latest popup's content at 1080 wide and at most 1920 high, then lays it out at
     * its measured height, so its entries have sizes before they are searched and clicked.
     */
    private static View popup() {
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 1080, panel.getMeasuredHeight());
        return panel;
    }
}
