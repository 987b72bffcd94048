/*
 * Drives the app through Robolectric from a logged-in home screen into settings and the about
 * page, then checks that its agreement and privacy entries each open a page showing the resource
 * text. Each step passes the activity it just left to AppHost.follow, which returns the activity
 * started from it, so the pages must be walked in this order.
 */
package com.valrelix.module.mine.about;

import android.app.Activity;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.module.web.StaticProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Settings' about page and its user agreement and privacy links (nothing opens the follow-us page). */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void aboutPageOpensTheUserAgreementAndPrivacyPolicy() {
        AppHost.login("13800000065");
        HomeActivity home = AppHost.home();
        AppHost.openMy(home);
        // The top-right icon on the My tab is the way into settings.
        home.findViewById(R.id.right_icon_01_container).performClick();
        SettingActivity settings = AppHost.follow(home);
        settings.findViewById(R.id.tv_about_us).performClick();
        AboutUsActivity about = AppHost.follow(settings);
        List<String> texts = AppHost.texts(about.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("关于我们") && texts.contains("用户协议"));

        AppHost.click(about.getWindow().getDecorView(), "用户协议");
        Activity agreement = AppHost.follow(about);
        // The agreement page is checked by its class as well as by its title and body strings.
        assertTrue(agreement instanceof StaticProtocolActivity);
        texts = AppHost.texts(agreement.getWindow().getDecorView());
        assertTrue(texts.contains(agreement.getString(R.string.user_agreement)));
        assertTrue(texts.contains(agreement.getString(R.string.user_agreement_content)));

        // The privacy link is clicked on the about page, not the agreement page, so the next
        // activity is followed from about.
        AppHost.click(about.getWindow().getDecorView(), "隐私政策");
        Activity privacy = AppHost.follow(about);
        texts = AppHost.texts(privacy.getWindow().getDecorView());
        assertTrue(texts.contains(privacy.getString(R.string.privacy_policy_content)));
    }
}
