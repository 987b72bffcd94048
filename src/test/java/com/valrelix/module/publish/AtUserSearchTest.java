/*
 * Opens the publish screen through PublishForumTest's helper and picks a user in the @ picker by
 * searching for part of the name. It checks that the name comes back into the content box and is
 * posted to the server together with the rest of the text. It also checks that the name reappears
 * in the picker's history on a second open.
 */
package com.valrelix.module.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The @ picker finds a user and hands the name back to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class AtUserSearchTest {

    @Test
    public void mentionAUserInAPost() {
        AppHost.login("13800003901");
        String me = (String) AppHost.server().user("13800003901").get("id");
        State st = AppHost.server().state();
        PublishForumActivity publish = PublishForumTest.openPublish();

        publish.findViewById(R.id.iv_btn_at).performClick();
        AtUserSearchActivity picker = AppHost.follow(publish);
        View screen = picker.getWindow().getDecorView();
        // The picker's search box is not addressed by id; editIn takes the first EditText found
        // under the title bar.
        editIn(picker.findViewById(R.id.at_user_title_bar)).setText("老张");
        AppHost.waitFor(picker, texts -> texts.contains("风云老张"));
        AppHost.click(screen, "风云老张");
        AppHost.waitUntil(picker::isFinishing);

        EditText content = publish.findViewById(R.id.ret_content);
        // The picker inserts the name followed by one space, so the appended text yields "@风云老张
        // 怎么看储能" as the posted content.
        assertEquals("@风云老张 ", content.getText().toString());
        content.append("怎么看储能");
        publish.findViewById(R.id.short_essay_top_send_bt).performClick();
        AppHost.waitUntil(() -> st.moments.values().stream().anyMatch(m -> m.uid.equals(me) && m.content.equals("@风云老张 怎么看储能")));

        // the name is kept in the picker's history
        publish.findViewById(R.id.iv_btn_at).performClick();
        assertTrue(AppHost.texts(AppHost.follow(publish).getWindow().getDecorView()).contains("风云老张"));
    }

    /**
     * Depth-first walk: returns the view itself if it is an EditText, otherwise the first match
     * among its children in index order, or null when none exists.
     */
    private static EditText editIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = editIn(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
