/*
 * Opens the feedback page from the My tab once the question types have loaded, and fills in type,
 * text and picture through the views. The first test checks that a full submission reaches the
 * stub server with its text, its type and an uploaded file path. The second checks the refusal
 * messages for a missing type and for blank text, then shows that a picture alone lets blank text
 * through. Server entries are matched by the user id each one holds.
 */
package com.valrelix.module.mine.activities.leavewords;

import android.view.View;

import com.hjq.permissions.Permission;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with a type, text and a picture lands on the server; without a type, or without text and picture, the code's own messages show. */
@RunWith(RobolectricTestRunner.class)
public class LeaveWordsTest {

    @Test
    public void feedbackWithTypeAndTextIsSaved() {
        AppHost.login("13800005901");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005901");
        LeaveWordsActivity leave = openFeedback();
        View root = leave.getWindow().getDecorView();

        ((View) AppHost.find(root, "内容问题").getParent()).findViewById(R.id.feedback_type_switch).performClick();
        ((android.widget.EditText) leave.findViewById(R.id.et_Content)).setText("文章图片加载很慢");
        // Storage permission is granted before the picture cell is tapped, so the picker can open
        // in the test and pickImage can answer it.
        shadowOf(leave.getApplication()).grantPermissions(Permission.Group.STORAGE);
        leave.findViewById(R.id.short_essay_gridview_item_image).performClick();
        AppHost.pickImage(leave);
        // Each send press in this file follows a reset of this static click time to zero.
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        leave.findViewById(R.id.leave_words_right_send).performClick();
        // The predicate ignores the page texts and polls the server's feedback list until an entry
        // with my id appears.
        AppHost.waitFor(leave, texts -> state.feedback.stream().anyMatch(f -> me.id.equals(f.get("USER_ID"))));
        java.util.Map<String, String> saved = state.feedback.stream().filter(f -> me.id.equals(f.get("USER_ID"))).findFirst().get();
        assertEquals("文章图片加载很慢", saved.get("C_MSG"));
        assertEquals("内容问题", saved.get("classify_name"));
        // The picture is known only by its uploaded path containing /files/, so any field holding
        // such a path is accepted.
        assertTrue(saved.toString(), saved.values().stream().anyMatch(v -> v.contains("/files/")));
    }

    @Test
    public void missingTypeOrBlankTextIsRefusedWithTheCodesMessageUnlessAPictureIsAttached() {
        AppHost.login("13800005902");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005902");
        LeaveWordsActivity leave = openFeedback();
        View root = leave.getWindow().getDecorView();

        ((android.widget.EditText) leave.findViewById(R.id.et_Content)).setText("   ");
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        leave.findViewById(R.id.leave_words_right_send).performClick();
        // With no type chosen and whitespace-only text, the type message shows, so the type check
        // comes before the text check.
        assertEquals("请选择一个问题类型", ShadowToast.getTextOfLatestToast());
        ((View) AppHost.find(root, "内容问题").getParent()).findViewById(R.id.feedback_type_switch).performClick();
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        leave.findViewById(R.id.leave_words_right_send).performClick();
        // Once a type is picked, text of three spaces still counts as empty.
        assertEquals("反馈内容为空", ShadowToast.getTextOfLatestToast());
        // The one-second idle gives any request time to arrive before the test asserts that
        // nothing was saved.
        AppHost.idleFor(1000);
        assertTrue(state.feedback.stream().noneMatch(f -> me.id.equals(f.get("USER_ID"))));

        // with a picture attached the text may stay blank
        shadowOf(leave.getApplication()).grantPermissions(Permission.Group.STORAGE);
        AppHost.resetPickerClock();
        leave.findViewById(R.id.short_essay_gridview_item_image).performClick();
        AppHost.pickImage(leave);
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        leave.findViewById(R.id.leave_words_right_send).performClick();
        // Here the upload lands in the image_url field while the text stays blank.
        AppHost.waitUntil(() -> state.feedback.stream().anyMatch(f -> me.id.equals(f.get("USER_ID"))
                && f.get("image_url").contains("/files/")));
    }

    /** Home, the My tab, then its feedback entry, once the question types have loaded. */
    private static LeaveWordsActivity openFeedback() {
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.layout(home);
        AppHost.click(my.getView(), "意见反馈");
        LeaveWordsActivity leave = AppHost.follow(home);
        // The type labels arrive with a load, so the page is returned only once one of them shows.
        AppHost.waitFor(leave, texts -> texts.contains("内容问题"));
        return leave;
    }
}
