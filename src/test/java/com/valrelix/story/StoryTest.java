/*
 * Robolectric tests for the story tab's top cards, the normal story list and the story detail
 * screen. The topStories helper opens the tab, polls until the server's first page fills the cards
 * list, and then lays the list out at a fixed size so view holders exist for clicks. Audio
 * playback depends on the test registering a bound MusicService binder and a media length for the
 * audio URL before the card is tapped. Page calls that Robolectric's WebView cannot make are sent
 * with ReadArticleTest.call, and the tests check server-side counters or popups.
 */
package com.valrelix.story;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.article.TopStoryDetailActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.module.web.ReadArticleTest;
import com.valrelix.widget.audioplayer.AudioPlayerManager;
import com.valrelix.widget.floatwindow.MusicService;
import com.valrelix.widget.share2.SharePopupWindow;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The story tab and the story detail. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    @Test
    public void topStoriesComeFromTheServerAndACardOpensTheStoryDetail() {
        HomeActivity home = AppHost.home();
        RecyclerView cards = topStories(home);
        List<String> texts = AppHost.texts(cards);
        // The first card's headline is expected among the texts of the laid-out cards.
        assertTrue(texts.toString(), texts.contains("芯片板块午后拉升，多股涨停"));

        // Card 0 is the story a3, as the URL check below confirms.
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        TopStoryDetailActivity detail = AppHost.follow(home);
        assertEquals("芯片板块午后拉升，多股涨停", ((TextView) detail.findViewById(R.id.tv_article_title)).getText().toString());
        String url = shadowOf(detail.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("a3"));
    }

    @Test
    public void anAudioCardPlaysTheStoryAudioFromTheServer() {
        // The URL the player must receive; addMediaInfo gives it a length of 1000 ms and no
        // preparation delay.
        String audio = AppHost.server().baseUrl() + "/static/audio/a1.wav";
        // Overlay permission is granted, so the floating player is allowed to show.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Creates the service, takes its binder and registers it, so that a bindService for
        // MusicService gets this same binder.
        MusicService.MusicBinder binder = (MusicService.MusicBinder) Robolectric.buildService(MusicService.class).create().get().onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), binder);

        RecyclerView cards = topStories(AppHost.home());
        // Card 1 is the rate-cut story, which has audio.
        View card = cards.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(AppHost.texts(card).contains("央行宣布下调存款准备金率0.5个百分点"));
        card.findViewById(R.id.story_top_item_play).performClick();
        // One second of idle time lets the service binding and playback start run.
        AppHost.idleFor(1000);
        assertEquals(AudioPlayerManager.STATE_PLAY, AudioPlayerManager.getInstance().getState());
        assertTrue(binder.isPlaying());
        assertEquals(audio, binder.getDataSource());
        // While card 1 plays, card 0's play button is expected to be invisible.
        assertEquals(View.INVISIBLE, cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.story_top_item_play).getVisibility());
    }

    @Test
    public void theNormalPageListsServerStoriesAndARowOpensTheArticle() {
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(1).performClick();
        View root = storyFragment(home).getView();
        // The story fragment must be shown before its normal title can be tapped.
        AppHost.waitUntil(() -> root.isShown());
        // Switches the story tab from the top cards to the normal list.
        home.findViewById(R.id.story_normal_title).performClick();
        AppHost.layout(home);
        RecyclerView rows = root.findViewById(R.id.normal_story_content).findViewById(R.id.recycler_view);
        // Idles 100 ms on each poll so the fetch callbacks can run between checks.
        AppHost.waitUntil(() -> { AppHost.idleFor(100); return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0; });
        // Without a layout pass, findViewHolderForAdapterPosition finds no holders.
        layout(rows);
        // The server's data holds three stories, and row 1 is article a2.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(AppHost.texts(rows).toString(), AppHost.texts(rows).contains("【付费】2027年基金配置策略全解析"));

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProtocolBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("a2"));
    }

    @Test
    public void sharingAStoryToWechatCountsTheShare() throws Exception {
        HomeActivity home = AppHost.home();
        RecyclerView cards = topStories(home);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        TopStoryDetailActivity detail = AppHost.follow(home);
        State st = AppHost.server().state();
        // The share count before sharing; the wait below expects exactly one more.
        int shares = st.articles.get("a3").shares;
        // Sends the page's setNavigation call with showMore enabled and a3's article info,
        // including a share_url on the stub server.
        ReadArticleTest.call(detail.getWebView(), "setNavigation", "{\"showMore\":{\"enable\":true,\"articleInfo\":{\"ARTICLE_ID\":\"a3\","
                + "\"C_TYPE\":\"1\",\"C_TITLE\":\"芯片板块午后拉升，多股涨停\",\"T_RELEASE_TM_ORIGINAL\":\"2026-12-01 09:30\",\"share_url\":\"" + AppHost.server().baseUrl() + "/h5/article?id=a3\"}}}");
        AppHost.layout(detail);
        View more = detail.findViewById(R.id.rl_btn_more);
        // The more button must have a height and end within its parent's height.
        assertTrue(more.getHeight() > 0 && more.getBottom() <= ((View) more.getParent()).getHeight()); // in the title bar's row
        more.performClick();

        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        GridView channels = panel.getContentView().findViewById(R.id.share_channels);
        channels.getAdapter().getView(2, null, channels).performClick(); // 微信
        // The server's share counter rises by one, and ShareSDK.lastShared records the URL and
        // title that were shared.
        AppHost.waitUntil(() -> st.articles.get("a3").shares == shares + 1);
        assertTrue(ShareSDK.lastShared.getUrl(), ShareSDK.lastShared.getUrl().contains("a3"));
        assertEquals("芯片板块午后拉升，多股涨停", ShareSDK.lastShared.getTitle());

        // the page asks for a snapshot: the image card panel opens
        ReadArticleTest.call(detail.getWebView(), "shareToSocial", "{\"social\":\"snapshot\"}");
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A new popup, not the channel panel, must open as a SharePopupWindow.
        assertTrue(card != panel && card instanceof SharePopupWindow && card.isShowing());
    }

    /** The story tab's top story cards once the first page arrived, laid out. */
    private static RecyclerView topStories(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(1).performClick();
        // The fragment's root view, in which the top cards list is found.
        View root = storyFragment(home).getView();
        RecyclerView cards = root.findViewById(R.id.top_story_content).findViewById(R.id.recycler_view);
        // Polls until the adapter holds at least one card, with 100 ms of idle time on each poll.
        AppHost.waitUntil(() -> { AppHost.idleFor(100); return cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0; });
        return layout(cards);
    }

    /**
     * Returns Home's StoryFragment, or fails the test when the fragment manager holds none.
     */
    private static StoryFragment storyFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoryFragment) return (StoryFragment) f;
        }
        throw new AssertionError("no story fragment");
    }

    private static RecyclerView layout(RecyclerView v) {
        // An exact size of 480 by 4000 pixels gives the list room to bind several rows, so holders
        // at positions 0 and 1 exist.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
        return v;
    }
}
