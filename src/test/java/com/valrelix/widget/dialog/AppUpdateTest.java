/*
 * Robolectric tests drive four update paths against the stub server. A newer server version raises
 * the home dialog, whose upgrade button downloads the package. A forced update goes through
 * UpdateDialog. The settings version row sends one version-check request. A page's upgradeApp
 * bridge call opens the same UpdateDialog. Tests change seed data through setSeed and restore it
 * in finally so later tests see the original values, and waitForInstaller ends the download paths
 * by polling started activities for an install intent that names the file.
 */
package com.valrelix.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.module.web.ReadArticleTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A newer version on the server (or a page's upgradeApp call) offers the download, which lands in the app's files and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /** The file provider keeps the roots of the first app it served in this JVM, while each test's app has its own files dir. */
    @Before
    public void forgetFileProviderRoots() {
        // Each test gets a fresh files dir, so the static per-authority cache must be emptied or
        // the provider would map paths against the roots of an earlier test's app.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void newerVersionFromHomeDownloadsThePackage() {
        // A high version such as 9.9.9 is put into the seed so the server reports a newer release;
        // the previous value is kept to restore in finally.
        String before = setSeed("version", "VERSION_ID", "9.9.9");
        try {
            HomeActivity home = AppHost.home();
            // The dialog appears only after the home screen hears back from the server, so the
            // test polls for the fragment tagged "dialog" before casting and reading it.
            AppHost.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") != null);
            DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
            assertTrue(AppHost.texts(dialog.getView()).contains("是否升级到9.9.9版本？"));

            // The upgrade button is found by its label through button(), which searches the
            // dialog's whole view tree.
            button(dialog.getView(), "升级").performClick();
            // On this path the package is saved as app-release.apk in the upgrade_apk external
            // files dir.
            waitForInstaller(new File(home.getExternalFilesDir("upgrade_apk"), "app-release.apk"));
        } finally {
            setSeed("version", "VERSION_ID", before);
        }
    }

    @Test
    public void forcedUpdateDownloadsThroughTheDownloader() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both forced-update seed values are swapped and restored in finally; the latest release
        // 1.1.0 becomes the downloaded file's name below.
        String before = setSeed("forcedUpdate", "forcedUpdateVersion", "0.9.0,1.0.0");
        String latest = setSeed("forcedUpdate", "latestReleaseVersion", "1.1.0");
        try {
            HomeActivity home = AppHost.home();
            AppHost.waitUntil(() -> AppHost.latestDialog() instanceof UpdateDialog);
            Dialog dialog = AppHost.latestDialog();
            assertTrue(dialog.isShowing());

            dialog.findViewById(R.id.confirm).performClick();
            File apk = new File(home.getExternalFilesDir("upgrade_apk"), "1.1.0.apk");
            // Both bytes on disk and a finishing home screen are awaited before the install intent
            // is checked.
            AppHost.waitUntil(() -> apk.length() > 0 && home.isFinishing());
            waitForInstaller(apk);
        } finally {
            setSeed("forcedUpdate", "forcedUpdateVersion", before);
            setSeed("forcedUpdate", "latestReleaseVersion", latest);
        }
    }

    @Test
    public void settingsVersionRowChecksTheServer() {
        AppHost.login("13900000004");
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        // The short idle lets the tab switch settle before its icon is clicked.
        AppHost.idleFor(100);
        home.findViewById(R.id.right_icon_01_container).performClick();
        Activity settings = AppHost.follow(home);
        // A copy-on-write list is used because the interceptor adds entries from OkHttp's threads
        // while the test thread reads the list.
        List<String> checks = new CopyOnWriteArrayList<>();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // OkGo's client is replaced by a copy with an interceptor that records the method of each
        // checkVersion request and passes every request on unchanged; the original client is put
        // back in finally.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/appVersion/App/checkVersion")) {
                checks.add(chain.request().method());
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            settings.findViewById(R.id.ll_set_version).performClick();
            // The check ends in the up-to-date toast, so the test waits for that text rather than
            // a dialog.
            AppHost.waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
        // the update check is set up as a GET (setPost(false))
        assertEquals(Collections.singletonList("GET"), checks);
    }

    @Test
    public void pageUpgradeAppOffersTheDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The article is opened in the in-app browser as this user, which gives a web view whose
        // bridge can be called directly.
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13900000044", "a1");
        // The payload points apkUrl at the stub server's file and sets isForce false; apkVersion
        // 2.0.0 becomes the saved file name 2.0.0.apk.
        ReadArticleTest.call(browser.findViewById(R.id.web_content), "upgradeApp", "{\"apkUrl\":\"" + AppHost.server().baseUrl()
                + "/files/app-release.apk\",\"upgradeMsg\":\"修复了一些问题\",\"apkVersion\":\"2.0.0\",\"isForce\":false}");
        Dialog dialog = AppHost.latestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("修复了一些问题"));

        dialog.findViewById(R.id.confirm).performClick();
        File apk = new File(browser.getExternalFilesDir("upgrade_apk"), "2.0.0.apk");
        // This path only checks that bytes arrive, not the installer intent.
        AppHost.waitUntil(() -> apk.length() > 0);
    }

    /** Waits for the system installer to be asked to open the downloaded package (screens started before it are passed over). */
    private static void waitForInstaller(File apk) {
        // getNextStartedActivity removes each intent from the queue as it is read, so each poll
        // consumes one started screen until the view intent for the package-archive type arrives.
        // Its data path must end in the file name, and the file must be non-empty.
        AppHost.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()) && apk.length() > 0
                    && "application/vnd.android.package-archive".equals(next.getType()) && next.getData().getPath().endsWith("/" + apk.getName());
        });
    }

    /** Sets a value of the server's seed data, returning the old one. */
    private static String setSeed(String object, String key, String value) {
        State state = AppHost.server().state();
        // Locking the state makes reading the old value and writing the new one a single step for
        // anything else that locks the same object.
        synchronized (state) {
            JsonObject o = state.seed.getAsJsonObject(object);
            // Gson's get returns null for a missing key, so this throws unless the seed already
            // holds every key a test sets.
            String old = o.get(key).getAsString();
            o.addProperty(key, value);
            return old;
        }
    }

    /**
     * The tree is searched depth-first and the first Button whose text equals the label is
     * returned; the result is null when none matches.
     */
    private static View button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
