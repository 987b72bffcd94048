/*
 * Drives identity authentication end to end under Robolectric. It logs a user in, opens the status
 * screen from the My tab, then fills and submits the person, organisation and daren forms in turn.
 * After each submission it checks the record the stub server stored under auth type "0", "2" or
 * "1". pickPicture supplies every picture by walking the form's popup, the app's picture selector,
 * the system content picker and, if the selector stays open, the crop screen, handing each result
 * back to the screen that asked for it. A fresh status screen then has to show all three as
 * pending.
 */
package com.valrelix.module.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.imagelib.ValrelixPictureSelectorActivity;
import com.valrelix.module.home.HomeActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identity authentication: submit the three forms with uploaded pictures, then see their status. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    @Test
    public void submitsTheThreeFormsAndShowsTheirStatus() throws Exception {
        String phone = "13800000014";
        // Every record checked below is looked up through auth by this same phone, so the login
        // and the lookups must use one value.
        AppHost.login(phone);
        AuthenticationActivity status = openAuthentication();

        tap(status.findViewById(R.id.person_authentication_rl));
        // follow yields the form this tap opened; the status screen itself stays in use for the
        // organisation and daren taps further down.
        AuthenticationPersonActivity person = AppHost.follow(status);
        // each field and upload row says what it asks for; the city reads as a choice before one is made
        assertTrue(AppHost.texts(person.getWindow().getDecorView()).containsAll(List.of("真实姓名", "所在城市", "所在公司", "职务", "上传名片或工作证", "确定")));
        // The hint is checked rather than the text because no city has been chosen yet.
        assertEquals("请选择城市", ((TextView) person.findViewById(R.id.tv_city)).getHint().toString());
        ((EditText) person.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) person.findViewById(R.id.et_company)).setText("风云财经");
        ((EditText) person.findViewById(R.id.et_duty)).setText("分析师");
        // The city dialog is confirmed with its positive button as shown, so the test takes
        // whatever city the dialog offers by default.
        person.findViewById(R.id.tv_city).performClick();
        ((AlertDialog) AppHost.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleFor(100);
        // a user who never submitted has no picture to resend: the form asks for one
        AppHost.waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        person.findViewById(R.id.btn_confirm).performClick();
        // getTextOfLatestToast reads the most recent toast, so this fails if the first confirm was
        // accepted or showed some other message.
        assertEquals("请上传您的名片或工作证", ShadowToast.getTextOfLatestToast());
        // Only after a picture is attached does the second confirm go through to the server.
        pickPicture(person, R.id.rl_upload_card);
        person.findViewById(R.id.btn_confirm).performClick();
        // Submission is asynchronous, so the test polls the stub server until a type "0" record
        // exists before reading its fields.
        AppHost.waitUntil(() -> auth(phone, "0") != null);
        assertEquals("张三", auth(phone, "0").get("C_NAME"));
        // Only the presence of a hyphen in the stored position is asserted, not its exact value.
        assertTrue(auth(phone, "0").get("C_POSITION").contains("-"));
        // A path containing "/files/" shows the record points at an uploaded file on the server.
        assertTrue(auth(phone, "0").get("C_IMG").contains("/files/"));

        // tap sleeps first, so this second tap on the status screen is not dropped as a repeat.
        tap(status.findViewById(R.id.organization_authentication_rl));
        AuthenticationOrganizatiionActivity organisation = AppHost.follow(status);
        assertTrue(AppHost.texts(organisation.getWindow().getDecorView()).containsAll(List.of("企业简称", "企业全称", "运营者姓名", "运营者职务", "运营者手机", "运营者邮箱", "上传营业执照")));
        ((EditText) organisation.findViewById(R.id.et_company_easy_name)).setText("风云");
        ((EditText) organisation.findViewById(R.id.et_company_whole_name)).setText("风云财经有限公司");
        ((EditText) organisation.findViewById(R.id.et_operator_name)).setText("李四");
        ((EditText) organisation.findViewById(R.id.et_operator_job)).setText("运营");
        ((EditText) organisation.findViewById(R.id.et_operator_phone)).setText("13800000114");
        ((EditText) organisation.findViewById(R.id.et_operator_email)).setText("ops@example.com");
        // The organisation form uses the same rl_upload_card id for its licence upload, whose path
        // is checked in C_BUSINESS_LICENSE_IMG.
        pickPicture(organisation, R.id.rl_upload_card);
        organisation.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitUntil(() -> auth(phone, "2") != null);
        assertEquals("风云财经有限公司", auth(phone, "2").get("C_COMPANY_ALLNAME"));
        assertTrue(auth(phone, "2").get("C_BUSINESS_LICENSE_IMG").contains("/files/"));

        tap(status.findViewById(R.id.daren_authentication_rl));
        AuthenticationDarenActivity daren = AppHost.follow(status);
        assertTrue(AppHost.texts(daren.getWindow().getDecorView()).containsAll(List.of("真实姓名", "所在公司", "职务", "自我评价", "上传工作证、名片", "上传资历证明")));
        ((EditText) daren.findViewById(R.id.et_real_name)).setText("王五");
        ((EditText) daren.findViewById(R.id.et_company)).setText("风云研究所");
        ((EditText) daren.findViewById(R.id.et_duty)).setText("研究员");
        ((EditText) daren.findViewById(R.id.tv_identify)).setText("十年行业研究");
        pickPicture(daren, R.id.rl_upload_card);
        // Two picks in a row on one form work because pickPicture resets the picker clock and
        // idles before each start.
        pickPicture(daren, R.id.rl_upload_zili);
        daren.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitUntil(() -> auth(phone, "1") != null);
        assertEquals("王五", auth(phone, "1").get("C_NIUREN_NAME"));
        assertTrue(auth(phone, "1").get("C_BUSINESS_CARD").contains("/files/"));
        assertTrue(auth(phone, "1").get("C_APTITUDE_IMGS").contains("/files/"));
        // The two uploads must be stored under different paths, which proves each row kept its own
        // picture; every pick registers a distinct URI.
        assertTrue(!auth(phone, "1").get("C_BUSINESS_CARD").equals(auth(phone, "1").get("C_APTITUDE_IMGS")));

        // A new status screen is opened, and the wait on the person result view covers the time
        // its states take to arrive.
        AuthenticationActivity again = openAuthentication();
        TextView personState = again.findViewById(R.id.person_authentication_result_tv);
        AppHost.waitUntil(() -> personState.isShown());
        assertEquals("审核中", personState.getText().toString());
        assertEquals("审核中", ((TextView) again.findViewById(R.id.organization_authentication_result_tv)).getText().toString());
        assertEquals("审核中", ((TextView) again.findViewById(R.id.daren_authentication_result_tv)).getText().toString());
    }

    /** Opens the picture popup, picks an image in the app's picker through the system picker (and its crop) and returns it to the form. */
    private static void pickPicture(Activity form, int uploadView) throws Exception {
        // Resetting the picker clock before each pick stops a pick that comes soon after the
        // previous one from being ignored.
        AppHost.resetPickerClock();
        tap(form.findViewById(uploadView));
        AppHost.idleFor(1000); // the picker ignores a second start within a moment of the last one
        // The upload row shows a popup window; its choose-photo button is what starts the app's
        // picture selector for a result.
        shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choose_photo).performClick();
        ShadowActivity.IntentForResult forPicker = startedForResult(form, ValrelixPictureSelectorActivity.class);
        // The selector is built from the exact intent the form sent, so it gets the same request
        // extras.
        Activity picker = Robolectric.buildActivity(ValrelixPictureSelectorActivity.class, forPicker.intent).setup().get();
        // On start the selector asks the system for content; the assert confirms that request is
        // ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        // nanoTime keeps each pick's URI distinct, so two picks on one form register separate
        // streams.
        Uri image = Uri.parse("content://com.example.gallery/images/" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG made here is the image content; registerInputStream makes the content
        // resolver hand these bytes out for the URI.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // A RESULT_OK carrying the URI as data plays the user choosing that image.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(image));
        // If the selector is still open, it has started the crop screen; that screen is run and
        // its own result code and intent are passed back to the selector.
        if (!picker.isFinishing()) {
            ShadowActivity.IntentForResult crop = startedForResult(picker, UCropActivity.class);
            Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
            shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        }
        // Either way the selector must be finishing by now, with its result set for the form.
        assertTrue(picker.isFinishing());
        // The selector's result is delivered to the form under the original request intent, as a
        // real return would do.
        shadowOf(form).receiveResult(forPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The screen {@code from} started for a result, passing over other started intents. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        // Pulls started-for-result intents in order, dropping any with no component or for another
        // class; returns null if the queue runs out first.
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started != null && (started.intent.getComponent() == null
                || !started.intent.getComponent().getClassName().equals(type.getName())));
        return started;
    }

    /**
     * Returns the user's auth record of the given type, or null until one is stored; it locks the
     * same state object the server writes, so the map is read consistently.
     */
    private static Map<String, String> auth(String phone, String type) {
        synchronized (AppHost.server().state()) {
            return AppHost.server().state().userByPhone(phone).auth.get(type);
        }
    }

    /** A user's tap; the screens ignore a second tap within half a second. */
    private static void tap(View view) throws InterruptedException {
        // The 600 ms real sleep outlasts the half-second guard, so each call counts as a fresh
        // tap, at a real-time cost per call.
        Thread.sleep(600);
        view.performClick();
    }

    /** Home, the My tab, its grid item "认证". */
    private static AuthenticationActivity openAuthentication() throws InterruptedException {
        // Child 4 of the tab bar is the My tab.
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        AppHost.idleFor(500);
        // The matched text view may have no click listener itself, so the loop climbs to the
        // nearest ancestor that does.
        View item = AppHost.find(home.getWindow().getDecorView(), "认证");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        tap(item);
        // follow gives the status screen that the grid item started from Home.
        return AppHost.follow(home);
    }

}
