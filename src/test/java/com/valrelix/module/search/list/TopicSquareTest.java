package com.valrelix.module.search.list;

import android.app.Activity;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The topic square opens from the recommend tab and lists the server's topics. */
@RunWith(RobolectricTestRunner.class)
public class TopicSquareTest {

    @Test
    public void recommendTabOpensTheTopicSquare() {
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        home.findViewById(R.id.tv_recommend).performClick();
        AppHost.waitUntil(() -> home.findViewById(R.id.ll_topic) != null);
        home.findViewById(R.id.ll_topic).performClick();
        SearchListActivity square = AppHost.follow(home);

        AppHost.waitUntil(() -> AppHost.texts(square.getWindow().getDecorView()).contains("新能源"));

        // a topic's page has its share icon at the right of the title bar, clear of the back icon
        AppHost.layout(square);
        AppHost.click(square.getWindow().getDecorView(), "新能源");
        Activity topic = AppHost.follow(square);
        AppHost.layout(topic);
        int[] back = new int[2];
        int[] share = new int[2];
        topic.findViewById(R.id.left_icon_01_container).getLocationInWindow(back);
        topic.findViewById(R.id.right_icon_01_container).getLocationInWindow(share);
        assertTrue(share[0] > back[0] + topic.findViewById(R.id.left_icon_01_container).getWidth());
    }
}
