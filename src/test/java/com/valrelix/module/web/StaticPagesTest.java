/*
 * Robolectric tests that reach the app's static text pages and its standalone web page from the
 * settings screen and from an article's purchase dialog. Each step clicks a view, passes the
 * activity that showed it to AppHost.follow to get the screen the click opened, and then checks
 * that screen's type and its visible texts or loaded URL. The second test opens an article and
 * sends the page call through ReadArticleTest's helpers, then starts a web page through Navigator
 * with a "url" bundle.
 */
package com.valrelix.module.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.module.setting.second.LabWebviewActivity;
import com.valrelix.module.setting.second.PrivacyPolicyActivity;
import com.valrelix.module.setting.second.ReliefStatementActivity;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The standalone web page and the static texts. */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

    @Test
    public void settingsOpenPrivacyDisclaimerAndLab() {
        // The login must come before the settings screen is built, because the lab URL checked at
        // the end carries this user's server token.
        AppHost.login("13800000311");
        AppHost.home();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.tv_privacy_policy).performClick();
        // Each click is followed at once, and always from the settings activity, so each follow
        // returns the screen that this click opened.
        Activity privacy = AppHost.follow(settings);
        assertTrue(privacy instanceof PrivacyPolicyActivity);
        assertTrue(AppHost.texts(privacy.getWindow().getDecorView()).contains("示例财经APP隐私政策"));

        settings.findViewById(R.id.tv_relief_statement).performClick();
        Activity relief = AppHost.follow(settings);
        assertTrue(relief instanceof ReliefStatementActivity);
        assertTrue(AppHost.texts(relief.getWindow().getDecorView()).contains("用户服务协议"));

        settings.findViewById(R.id.tv_laboratory).performClick();
        Activity lab = AppHost.follow(settings);
        assertTrue(lab instanceof LabWebviewActivity);
        WebView labWeb = lab.findViewById(R.id.advertisement_webview);
        // The expected URL is the stub server's base URL, the lab path and the token the server
        // stores for this phone, so the lab page must load with the logged-in user's token.
        assertEquals(AppHost.server().baseUrl() + "/szfyLaboratory/init?TOKEN=" + AppHost.server().user("13800000311").get("token"),
                shadowOf(labWeb).getLastLoadedUrl());
    }

    @Test
    public void payAgreementAndStandaloneWebPage() throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000312", "a5");
        // Sends the page's purchaseArticle call for article a5 with a price of 6, which is
        // expected to show the pay dialog.
        ReadArticleTest.call(browser.findViewById(R.id.web_content), "purchaseArticle", "{\"articleId\":\"a5\",\"conchPrice\":6}");
        Dialog dialog = AppHost.latestDialog();
        dialog.findViewById(R.id.tv_agreement).performClick();
        // Follows from the browser, the activity that owns the dialog, to reach the agreement
        // screen that the dialog's link started.
        Activity agreement = AppHost.follow(browser);
        assertTrue(agreement instanceof StaticProtocolActivity);
        List<String> texts = AppHost.texts(agreement.getWindow().getDecorView());
        // Passing texts.toString() as the message prints every text found on the screen if the
        // title is missing.
        assertTrue(texts.toString(), texts.contains(agreement.getString(R.string.pay_agreement)));
        assertTrue(texts.contains(agreement.getString(R.string.pay_agreement_content)));

        // the stock pages open external H5 pages this way
        Bundle bundle = new Bundle();
        bundle.putString("url", AppHost.server().baseUrl() + "/h5/topic?name=x");
        // The "url" key in the bundle is what ProtocolWebActivity is expected to load into its
        // ProtocolWebView, as the assertion below checks.
        Navigator.startActivityWithBundle(bundle, ProtocolWebActivity.class);
        Activity page = AppHost.follow(agreement);
        ProtocolWebView web = page.findViewById(R.id.protocol_web_view);
        assertEquals(AppHost.server().baseUrl() + "/h5/topic?name=x", shadowOf(web).getLastLoadedUrl());
    }
}
