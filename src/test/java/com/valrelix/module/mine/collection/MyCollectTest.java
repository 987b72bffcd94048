/*
 * Seeds two favourites for the logged-in user, a post of type 0 and an article of type 1, and
 * opens My favourites from the My tab. It checks that the first tab's count reads 1 and is drawn
 * whole inside the tab bar. It then switches to the articles tab and cancels the article through
 * the more menu. The server must lose the article favourite and keep the post.
 */
package com.valrelix.module.mine.collection;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My favourites list the server's collected posts and articles; a favourite is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @Test
    public void favouritesShowPostsAndArticlesAndCancelRemovesOnServer() {
        AppHost.login("13800005001");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005001");
        state.favs.add(fav(me, "0", "m2"));
        state.favs.add(fav(me, "1", "a6"));
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.layout(home);
        AppHost.click(my.getView(), "我的收藏");
        MyCollectActivity collect = AppHost.follow(home);
        View root = collect.getWindow().getDecorView();
        // The first tab shows the post, found by a fragment of its text.
        AppHost.waitFor(collect, texts -> texts.stream().anyMatch(t -> t.contains("降准落地")));
        // each tab shows its count whole beside its title, inside the tab bar
        TabLayout tabs = collect.findViewById(R.id.tabLayout);
        TextView count = tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text_num);
        AppHost.waitUntil(() -> "1".equals(count.getText().toString()));
        AppHost.layout(collect);
        Rect shown = new Rect();
        count.getDrawingRect(shown);
        // The count's drawing rect is moved into tab bar coordinates, so its bottom can be
        // compared with the bar's height.
        tabs.offsetDescendantRectToMyCoords(count, shown);
        // The second half checks that the count's own height covers its padding and text layout,
        // so the digit is not cut.
        assertTrue(shown.bottom <= tabs.getHeight()
                && count.getHeight() >= count.getTotalPaddingTop() + count.getLayout().getHeight() + count.getTotalPaddingBottom());

        AppHost.click(root, "文章");
        String title = state.articles.get("a6").title;
        AppHost.waitFor(collect, texts -> texts.contains(title));
        root.findViewById(R.id.iv_btn_more).performClick();
        AppHost.waitUntil(() -> AppHost.latestDialog() != null && AppHost.latestDialog().isShowing());
        AppHost.click(AppHost.latestDialog().getWindow().getDecorView(), "取消收藏");
        AppHost.waitUntil(() -> state.favs.stream().noneMatch(f -> f.uid.equals(me.id) && "a6".equals(f.pid)));
        // assertFalse over noneMatch means the post favourite is still present.
        assertFalse(state.favs.stream().noneMatch(f -> f.uid.equals(me.id) && "m2".equals(f.pid)));
    }

    private static State.Fav fav(State.User me, String type, String pid) {
        State.Fav f = new State.Fav();
        // Ids are v50 plus the item id, e.g. v50m2; the time is moved back one second from the
        // value a new Fav holds.
        f.id = "v50" + pid;
        f.uid = me.id;
        f.type = type;
        f.pid = pid;
        f.time -= 1000;
        return f;
    }
}
