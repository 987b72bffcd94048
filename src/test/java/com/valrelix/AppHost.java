package com.valrelix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.module.advert.AdvertActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.mine.MyFragment;
import com.valrelix.module.splash.SplashActivity;
import com.valrelix.user.RuntimeData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: the server replacement on loopback, the app pointed at it by
 * its setting, activities created as the system would and the main looper run.
 */
public final class AppHost {

    private static StubServer server;

    private AppHost() {
    }

    /** Starts the server replacement once per JVM and points the app at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty(ApiUrls.SERVER_SETTING, server.baseUrl());
        if (MyApplication.getApplication() != null) {
            ApiUrls.updateServerUrlsByScheme(RuntimeData.getInstance().isSupportHttps());
        }
        return server;
    }

    /** Starts the app the way the launcher does. */
    public static SplashActivity launch() {
        server();
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Starts the app as on a later run (consent given, guide seen) and returns the Home screen. */
    public static HomeActivity home() {
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        settings.putBoolean("PRIVACY_DIALOG", false);
        settings.putBoolean("guide", false);
        SplashActivity splash = launch();
        // the splash's 2 s timer runs with the wall clock, as on a device, so an advert whose image
        // loads in time opens over Home; Home is created once the advert has closed
        waitUntil(() -> {
            idleFor(20);
            return splash.isFinishing();
        });
        // the splash starts Home and the advert together; system screens (a permission request) are passed over
        Intent home = null;
        Intent advert = null;
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                if (AdvertActivity.class.getName().equals(next.getComponent().getClassName())) {
                    advert = next;
                } else {
                    home = next;
                }
            }
        }
        if (advert != null) {
            ActivityController<AdvertActivity> shown = Robolectric.buildActivity(AdvertActivity.class, advert).setup();
            idleFor(6000);
            if (!shown.get().isFinishing()) {
                throw new AssertionError("the advert did not close");
            }
            shown.pause().stop().destroy();
        }
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /**
     * Logs in on the SMS-code login screen that every login gate opens, with the code the server
     * replacement sent for the phone; returns the screen, which has then finished or moved on.
     */
    public static LoginByVerificationCodeActivity login(String phone) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before (a permission request) are done with
        }
        LoginByVerificationCodeActivity login = Robolectric.buildActivity(LoginByVerificationCodeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.tv_timer).performClick();
        waitUntil(() -> server().lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_login_verification_code)).setText(server().lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.if_agree_privacy_cb)).setChecked(true);
        login.findViewById(R.id.btn_mine_login_phone).performClick();
        waitUntil(() -> RuntimeData.getInstance().isLoggedIn() || shadowOf(login).peekNextStartedActivity() != null);
        if (!RuntimeData.getInstance().isLoggedIn()) {
            // a new user is asked to set a password first; skipping it logs in
            Activity setPassword = follow(login);
            setPassword.findViewById(R.id.skip_set_pwd).performClick();
            waitUntil(() -> RuntimeData.getInstance().isLoggedIn());
        }
        return login;
    }

    /** Runs the main looper until the condition holds, letting network replies arrive. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's timers run. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Creates the next activity of the app's own that {@code from} started, as the system would;
     * system screens started before it (a permission request) are passed over.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the My tab of Home and returns its fragment. */
    public static MyFragment openMy(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        waitUntil(() -> true);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError("no My tab");
    }

    /** Lays the screen out at phone size until its texts meet the condition. */
    public static void waitFor(Activity activity, Predicate<List<String>> condition) {
        View root = activity.getWindow().getDecorView();
        try {
            waitUntil(() -> {
                layout(activity);
                return condition.test(texts(root));
            });
        } catch (AssertionError e) {
            throw new AssertionError("screen shows " + texts(root) + " toast " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** Taps the view that shows the text, as a user would: its clickable parent or its list row. */
    public static void click(View root, String text) {
        CommonUtils.lastClickTime = 0;
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError(text + " not in " + texts(root));
        }
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen and the dialog over it into a PNG file. */
    public static void savePng(Activity activity, Dialog dialog, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = 480;
        int h = 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(decor, canvas, w, h);
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.save();
            int dw = Math.min(w - 40, Math.max(dialogDecor.getWidth(), w - 80));
            dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(dw, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            dialogDecor.layout(0, 0, dialogDecor.getMeasuredWidth(), dialogDecor.getMeasuredHeight());
            canvas.translate((w - dialogDecor.getMeasuredWidth()) / 2f, (h - dialogDecor.getMeasuredHeight()) / 2f);
            canvas.drawARGB(0, 0, 0, 0);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View view, Canvas canvas, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        view.draw(canvas);
    }

    /**
     * Runs the main looper until {@code from} has started a screen of the app's own, passing over
     * system screens (a permission request); returns its intent, left in place for follow().
     */
    public static Intent waitForStarted(Activity from) {
        waitUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    /**
     * Installs WeChat as a bare package in Robolectric's package manager, points the app's WeChat
     * OAuth calls at the server replacement and frees the WeChat user's id from every account there.
     */
    public static void wechatInstalledAndUnbound(String wechatId) {
        System.setProperty("wechat.api.url", server().baseUrl());
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        synchronized (server().state()) {
            for (stubserver.State.User u : server().state().users.values()) {
                u.wxId = wechatId.equals(u.wxId) ? null : u.wxId;
            }
        }
    }

    /**
     * Answers the WeChat SDK's auth request as WeChat does: a successful SendAuth response with
     * the code, handed to the app's WXEntryActivity; returns that activity.
     */
    public static com.prirenix.app000004.wxapi.WXEntryActivity wechatAnswers(Intent request, String code) {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = request.getStringExtra("_wxapi_sendauth_req_state");
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), com.prirenix.app000004.wxapi.WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdk, "com.tencent.mm"));
        return Robolectric.buildActivity(com.prirenix.app000004.wxapi.WXEntryActivity.class, answer).setup().get();
    }

    /**
     * Answers the app's image picker as the user does: the picker screen the app started from
     * {@code screen} asks the system picker, which returns a small PNG; the picker's result goes
     * back to the screen.
     */
    public static void pickImage(Activity screen) {
        ShadowActivity.IntentForResult forPicker = shadowOf(screen).peekNextStartedActivityForResult();
        Activity picker = follow(screen);
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://com.example.gallery/images/" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(screen).receiveResult(forPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The picker's double-start guard keeps the last start time across tests, while each test's clock starts anew. */
    public static void resetPickerClock() {
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
