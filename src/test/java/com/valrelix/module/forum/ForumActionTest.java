package com.valrelix.module.forum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.forum.list.ForumList;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.widget.dialog.BottomMenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** Job 34: like, follow the author and collect a post from the feed, each landing on the server. */
@RunWith(RobolectricTestRunner.class)
public class ForumActionTest {

    @Test
    public void likeFollowAndCollectTheNewestPost() throws InterruptedException {
        AppHost.login("13800003401");
        String me = (String) AppHost.server().user("13800003401").get("id");
        State st = AppHost.server().state();
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        AppHost.waitUntil(() -> firstRow(home) != null);
        View row = firstRow(home);
        State.Moment mo = st.moments.values().stream().filter(m -> !m.deleted)
                .max(java.util.Comparator.comparingLong(m -> m.time)).get();

        row.findViewById(R.id.ll_like).performClick();
        AppHost.waitUntil(() -> mo.likes.containsKey(me));
        AppHost.waitUntil(() -> String.valueOf(mo.likes.size())
                .contentEquals(((TextView) firstRow(home).findViewById(R.id.tv_like_count)).getText()));

        row.findViewById(R.id.tv_btn_follow).performClick();
        AppHost.waitUntil(() -> st.follows(me, mo.uid));

        Thread.sleep(600); // the menu ignores a tap within 500 ms of the like tap
        firstRow(home).findViewById(R.id.iv_more).performClick();
        AppHost.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.class.getName()) != null);
        BottomMenuDialog menu = (BottomMenuDialog) home.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.class.getName());
        clickText(menu.getDialog().getWindow().getDecorView(), "收藏");
        AppHost.waitUntil(() -> st.favs.stream().anyMatch(f -> f.uid.equals(me) && f.pid.equals(mo.id)));
    }

    private static View firstRow(HomeActivity home) {
        ViewGroup pager = home.findViewById(R.id.vp_forum_list);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getClass() == ForumList.class) {
                RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_view);
                return list.getChildCount() > 0 ? list.getChildAt(0) : null;
            }
        }
        return null;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
