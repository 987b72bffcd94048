package com.valrelix.story;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.article.TopStoryDetailActivity;
import com.valrelix.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the story tab and the story detail. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    @Test
    public void topStoriesComeFromTheServerAndACardOpensTheStoryDetail() {
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(1).performClick();
        View root = storyFragment(home).getView();
        RecyclerView cards = root.findViewById(R.id.top_story_content).findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> { AppHost.idleFor(100); return cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0; });
        layout(cards);
        List<String> texts = AppHost.texts(cards);
        assertTrue(texts.toString(), texts.contains("芯片板块午后拉升，多股涨停"));

        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        TopStoryDetailActivity detail = AppHost.follow(home);
        assertEquals("芯片板块午后拉升，多股涨停", ((TextView) detail.findViewById(R.id.tv_article_title)).getText().toString());
        String url = shadowOf(detail.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("a3"));
    }

    private static StoryFragment storyFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoryFragment) return (StoryFragment) f;
        }
        throw new AssertionError("no story fragment");
    }

    private static RecyclerView layout(RecyclerView v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
        return v;
    }
}
