/*
 * Robolectric tests of Home's flash news channel, both starting from openFlashNews, which resets
 * the important-only setting, taps the second channel tab and polls until the news page's adapter
 * has rows. The first test checks the timeline rows, the day labels against the stub server's
 * flash seed, and the important-only switch with the setting it stores. The second shares the
 * first row as an image card and follows it through to WeChat. layout gives the RecyclerView a
 * fixed 480x4000 size so its rows are bound before their texts are read. news finds the page among
 * the view pager's children.
 */
package com.valrelix.module.home.homecontent.news;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.home.content.HomeContentFragment;
import com.valrelix.widget.share2.SharePopupWindow;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 7x24 flash news timeline. */
@RunWith(RobolectricTestRunner.class)
public class FlashNewsTest {

    @Test
    public void flashNewsTimelineShowsServerItemsUnderDayHeadersAndFiltersImportantOnes() {
        HomeContentNewsView page = openFlashNews();
        RecyclerView list = layout(page.findViewById(R.id.recycler_view));
        // The count follows the stub server's flash seed, so changing the seed changes this 6 and
        // the 3 expected once filtered.
        assertEquals(6, list.getAdapter().getItemCount());
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("芯片板块午后拉升，多只个股涨停。"));
        // each day after the newest heads its first row; the newest day's label floats above the list
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        // Each seed time is read as "YYYY-MM-DD…" and turned into the row label form by substring
        // positions 0–4, 5–7 and 8–10, so "YYYY-MM-DD hh:mm" becomes "YYYY年MM月DD日".
        for (Object f : AppHost.server().state().seedList("flash")) {
            String d = ((java.util.Map<?, ?>) f).get("time").toString();
            days.add(d.substring(0, 4) + "年" + d.substring(5, 7) + "月" + d.substring(8, 10) + "日");
        }
        // The labels are zero-padded, so the TreeSet's string order is day order and last() is the
        // newest day, whose label sits in the floating header rather than on a row.
        days.remove(days.last());
        // A day label is exactly 11 characters (4 + 1 + 2 + 1 + 2 + 1), so substring(0, 11) cuts
        // the label off a row text like "YYYY年MM月DD日 …" for comparison.
        assertEquals(texts.toString(), days, texts.stream().filter(t -> t.matches("\\d{4}年\\d{2}月\\d{2}日 .*"))
                .map(t -> t.substring(0, 11)).collect(java.util.stream.Collectors.toCollection(java.util.TreeSet::new)));

        ((Switch) page.findViewById(R.id.switch_important)).setChecked(true);
        // Only the seed's important items remain, and the cheap-stock item checked at 63 is not
        // one of them.
        assertEquals(3, list.getAdapter().getItemCount());
        texts = AppHost.texts(layout(list));
        assertFalse(texts.toString(), texts.contains("芯片板块午后拉升，多只个股涨停。"));
        // The switch stores its state under "importantNews", which is why openFlashNews writes
        // false there before each test.
        assertTrue(SettingsManager.getInstance(RuntimeEnvironment.getApplication()).getBoolean("importantNews", false));
        ((Switch) page.findViewById(R.id.switch_important)).setChecked(false);

        // The list is laid out again after unchecking so rows are rebound before the page's texts
        // are counted.
        layout(list);
        // A count of one shows that day rows carry no "只看重要" switch of their own.
        assertEquals(1, AppHost.texts(page).stream().filter("只看重要"::equals).count()); // the floating header's switch only
    }

    @Test
    public void aFlashNewsIsSharedToWechatAsAnImageCard() {
        // The share path writes the card to a file, so storage permission and the PhotoAlbum
        // folder are set up before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "PhotoAlbum").mkdirs();
        RecyclerView list = layout(openFlashNews().findViewById(R.id.recycler_view));
        // Position 0 is the newest item, whose text the card must show at 81.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_iv).performClick();

        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card instanceof SharePopupWindow && card.isShowing());
        View content = card.getContentView();
        assertTrue(AppHost.texts(content).toString(), AppHost.texts(content).contains("某省启动2GWh储能项目集中招标。"));
        AppHost.idleFor(300); // the card is captured once its template reports it is drawn
        assertEquals(View.VISIBLE, content.findViewById(R.id.valrelix_share_image).getVisibility());

        content.findViewById(R.id.valrelix_share_wechat).performClick();
        AppHost.idleFor(10);
        assertFalse(card.isShowing());
        // The path handed to the share call is decoded back; a bitmap with positive size shows
        // that the card was really rendered to an image.
        Bitmap shared = BitmapFactory.decodeFile(ShareSDK.lastShared.getImagePath());
        assertTrue(shared.getWidth() > 0 && shared.getHeight() > 0);
        // The success toast is the last visible step of the share.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    /** Home's flash news channel once its first page arrived. */
    private static HomeContentNewsView openFlashNews() {
        // Reset so that a switch left checked by an earlier test does not shrink the list.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).putBoolean("importantNews", false);
        HomeActivity home = AppHost.home();
        View root = homeFragment(home).getView();
        // Tab 1 is tapped only once the channel tabs have loaded and show "快讯", since the tabs
        // come from the server.
        AppHost.waitUntil(() -> AppHost.texts(root.findViewById(R.id.channel_tab_layout)).contains("快讯"));
        ((TabLayout) root.findViewById(R.id.channel_tab_layout)).getTabAt(1).view.performClick();
        // Each poll idles 100 ms so the page's request can complete; the null checks cover the
        // page or its adapter not existing yet.
        AppHost.waitUntil(() -> { AppHost.idleFor(100); return news(root) != null && news(root).getAdapter() != null && news(root).getAdapter().getItemCount() > 0; });
        return news(root);
    }

    /**
     * Returns the first HomeContentNewsView among the pager's direct children, or null while none
     * is attached.
     */
    private static HomeContentNewsView news(View root) {
        android.view.ViewGroup pager = root.findViewById(R.id.home_content_tab_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof HomeContentNewsView) return (HomeContentNewsView) pager.getChildAt(i);
        }
        return null;
    }

    private static RecyclerView layout(RecyclerView v) {
        // A 4000-pixel height lets every seeded row fit and be bound in one pass.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
        return v;
    }

    /**
     * Fails the test with an AssertionError when Home holds no HomeContentFragment.
     */
    private static HomeContentFragment homeFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeContentFragment) return (HomeContentFragment) f;
        }
        throw new AssertionError("no home fragment");
    }
}
