/*
 * Logs in, opens the profile page from the My tab header and waits until the server's nickname
 * fills the form. It saves an intro from its own page, then changes nickname, gender, birthday,
 * city and avatar. The avatar goes through pickAndCrop, which hands results by hand from the
 * system picker to uCrop, back to the app's picker and then to the page. After saving, the
 * server's user must hold each value, and a reopened page shows the sign for the saved birthday.
 * pickers and button search a dialog's view tree depth-first.
 */
package com.valrelix.module.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my profile from the My tab's header. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

    @Test
    public void editsAndSavesTheProfile() {
        String phone = "13800000013";
        AppHost.login(phone);
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        AppHost.idleFor(500);
        ((ViewGroup) home.findViewById(R.id.fragment_my_top_layout)).getChildAt(0).performClick();
        PersonalDataActivity page = AppHost.follow(home);
        EditText nickname = page.findViewById(R.id.et_nickname);
        String oldName = (String) AppHost.server().user(phone).get("nickname");
        // The form is filled asynchronously, so edits wait until it shows the server's current
        // nickname.
        AppHost.waitUntil(() -> oldName.equals(nickname.getText().toString()));
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("星座"));

        // intro, saved from its own page
        page.findViewById(R.id.rl_signature).performClick();
        ((EditText) page.findViewById(R.id.et_signature)).setText("长期价值投资");
        // On the intro page this button saves only the intro; the same id saves the whole profile
        // at 556.
        page.findViewById(R.id.title_bar_right_text_btn).performClick();
        AppHost.waitUntil(() -> "长期价值投资".equals(AppHost.server().user(phone).get("introduce")));
        assertEquals("长期价值投资", ((TextView) page.findViewById(R.id.tv_signature)).getText().toString());

        nickname.setText("改名用户13");
        page.findViewById(R.id.rl_gender).performClick();
        androidx.appcompat.app.AlertDialog gender = (androidx.appcompat.app.AlertDialog) AppHost.latestDialog();
        // The second item is chosen, which the server stores as sex "2" at 560.
        gender.getListView().performItemClick(null, 1, 1);
        AppHost.idleFor(100);

        page.findViewById(R.id.rl_birth).performClick();
        Dialog datePicker = AppHost.latestDialog();
        // The wheels are collected in tree order, taken here as year, month and day.
        List<NumberPicker> wheels = pickers(datePicker.getWindow().getDecorView(), new ArrayList<>());
        wheels.get(0).setValue(1990);
        wheels.get(1).setValue(3);
        // Month 3 and day 25 give "白羊座" at 540 and the stored birthday "1990-03-25" at 563, so the
        // month wheel holds 1-based months.
        wheels.get(2).setValue(25);
        button(datePicker.getWindow().getDecorView(), "确定").performClick();
        AppHost.idleFor(100);
        assertEquals("白羊座", ((TextView) page.findViewById(R.id.tv_constellation)).getText().toString());

        page.findViewById(R.id.rl_city).performClick();
        AlertDialog city = (AlertDialog) AppHost.latestDialog();
        // The city dialog's preselected region is accepted, and it shows as a "province-city"
        // style text containing "-".
        city.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleFor(100);
        String region = ((TextView) page.findViewById(R.id.tv_city)).getText().toString();
        assertTrue(region.contains("-"));

        // Storage permission is granted up front so the avatar tap goes straight to the picker.
        shadowOf(page.getApplication()).grantPermissions(com.hjq.permissions.Permission.Group.STORAGE);
        AppHost.resetPickerClock();
        page.findViewById(R.id.rl_avatar).performClick();
        // The idle lets the photo-source popup appear before its choose-photo button is pressed.
        AppHost.idleFor(500);
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choose_photo).performClick();
        pickAndCrop(page);

        page.findViewById(R.id.title_bar_right_text_btn).performClick();
        AppHost.waitUntil(page::isFinishing);
        Map<String, Object> user = AppHost.server().user(phone);
        assertEquals("改名用户13", user.get("nickname"));
        assertEquals("2", user.get("sex"));
        assertEquals("长期价值投资", user.get("introduce"));
        synchronized (AppHost.server().state()) {
            assertEquals("1990-03-25", AppHost.server().state().userByPhone(phone).birthday);
            assertEquals(region, AppHost.server().state().userByPhone(phone).position);
        }
        // The avatar is uploaded, and the user's image URL points into the server's "/files/"
        // path.
        assertTrue(((String) user.get("img")).contains("/files/"));

        // reopened, the profile shows the sign of the saved birthday
        ((ViewGroup) home.findViewById(R.id.fragment_my_top_layout)).getChildAt(0).performClick();
        PersonalDataActivity reopened = AppHost.follow(home);
        TextView sign = reopened.findViewById(R.id.tv_constellation);
        // The sign is derived again from the birthday loaded from the server, so it appears only
        // once that load completes.
        AppHost.waitUntil(() -> "白羊座".equals(sign.getText().toString()));
    }

    /** The app's picker: the system picker returns an image, uCrop crops it, the result goes back to the page. */
    private static void pickAndCrop(Activity page) {
        // The page's request is only peeked at, so AppHost.follow can still consume it, and its
        // intent is kept to route the final result back at 591.
        ShadowActivity.IntentForResult forPicker = shadowOf(page).peekNextStartedActivityForResult();
        Activity picker = AppHost.follow(page);
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        // nanoTime makes each URI unique, so the stream registered for it is not mixed up with
        // another test's.
        Uri image = Uri.parse("content://com.example.gallery/images/" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 12x8 PNG is enough for uCrop to load and crop.
        Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(page.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(image));
        ShadowActivity.IntentForResult crop = shadowOf(picker).peekNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropper = AppHost.follow(picker);
        // The cropper's result code and intent are handed to the picker as if uCrop had returned
        // them.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(picker.isFinishing());
        // The picker's own result goes to the page under the request it originally made.
        shadowOf(page).receiveResult(forPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Depth-first walk that appends every NumberPicker in view-tree order and returns the same
     * list.
     */
    private static List<NumberPicker> pickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first Button, depth-first, whose text equals the given text exactly, or null
     * when there is none.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
