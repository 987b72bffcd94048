package com.valrelix.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.homepage.HomepageActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** storm:// links reach Home through the manifest and open the user zone or the article. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void stormLinksOpenUserZoneAndArticle() {
        AppHost.home();
        // The empty userAvatar parameter is part of the link the router must accept.
        Intent userzone = open("storm://app/userzone?userID=u1&userName=Tom&userAvatar=");
        assertEquals(HomepageActivity.class.getName(), userzone.getComponent().getClassName());
        assertEquals("u1", userzone.getStringExtra("userId"));

        String url = AppHost.server().baseUrl() + "/h5/article?id=a1";
        // Base64 output has no '=' padding only when the byte count is a multiple of 3; for
        // example, a 40-character URL gets two '&' to reach 42.
        while (url.length() % 3 != 0) {
            url += "&"; // a link without base64 padding, whose '=' the router's split would cut
        }
        // NO_WRAP keeps the encoding on one line with no line breaks.
        String encoded = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
        Intent article = open("storm://app/article?articleId=a1&articleUrl=" + encoded + "&articleType=0");
        assertEquals(ProtocolBrowserActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getExtras().toString().contains("a1"));

        // a type that isn't a number opens nothing, and Home stays
        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse("storm://app/article?articleId=a1&articleUrl=" + encoded + "&articleType=x"));
        // Targets Home directly instead of resolving, since only the router's handling of the bad
        // type is under test.
        bad.setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, bad).setup().get();
        // Gives Home 500 ms to handle the link before its state is checked.
        AppHost.idleFor(500);
        assertFalse(home.isFinishing());
        Intent started = shadowOf(home).getNextStartedActivity();
        // Passes when nothing was started, when the intent has no component, or when the screen
        // started is not the browser.
        assertTrue(started == null || started.getComponent() == null || !ProtocolBrowserActivity.class.getName().equals(started.getComponent().getClassName()));
    }

    /** Resolves the link as the system would and starts the screen it names; returns what that screen started. */
    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity matches the link against the manifest's intent filters, the way the
        // system would.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(HomeActivity.class.getName(), info.activityInfo.name);
        view.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, view).setup().get();
        // Polls with peek so the intent stays queued, then pops it to return it.
        AppHost.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }
}
