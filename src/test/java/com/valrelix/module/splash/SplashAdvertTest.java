/*
 * Drives the splash screen under Robolectric along two paths, with both flags written through the
 * shared SettingsManager before AppHost.launch. In the first path the guide flag is cleared, so
 * the test collects every activity the splash starts and expects both Home and the advert; it then
 * replays the advert intent, taps the image and expects the protocol browser with the article URL.
 * In the second path the seeded splash image path is emptied and the guide flag is set, so the
 * test waits out the timer, steps through five guide pages and expects Home.
 */
package com.valrelix.module.splash;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;
import com.valrelix.module.advert.AdvertActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.web.ProtocolWebActivity;
import com.valrelix.module.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash advert beats the 2 s timer when the server's image loads; the guide's last page opens Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdvertTest {

    @Test
    public void advertWhoseImageLoadsOpensOverHome() {
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        // Both flags are written before launch so the splash reads them on start; clearing "guide"
        // keeps this run off the guide path the second test takes.
        settings.putBoolean("PRIVACY_DIALOG", false);
        settings.putBoolean("guide", false);
        SplashActivity splash = AppHost.launch();
        // peekNextStartedActivity leaves the queue intact, so the drain loop below still sees
        // every intent.
        AppHost.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Set<String> started = new HashSet<>();
        Intent advertIntent = null;
        // getNextStartedActivity removes each intent, so the loop ends at null; class names go
        // into a set so the order of Home and advert does not matter, and the advert's intent is
        // kept so its extras can be replayed.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
            advertIntent = next.getComponent().getClassName().equals(AdvertActivity.class.getName()) ? next : advertIntent;
        }
        assertEquals(new HashSet<>(Arrays.asList(HomeActivity.class.getName(), AdvertActivity.class.getName())), started);
        // Building from the captured intent gives the advert the extras the splash passed it.
        AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, advertIntent).setup().get();

        advert.findViewById(R.id.advertisement).performClick();
        Intent page = shadowOf(advert).getNextStartedActivity();
        assertEquals(ProtocolWebActivity.class.getName(), page.getComponent().getClassName());
        // The target URL is built from the stub server's base URL and sent under the "url" extra.
        assertEquals(AppHost.server().baseUrl() + "/h5/article?id=a1", page.getStringExtra("url"));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void lastGuidePageOpensHome() {
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        settings.putBoolean("PRIVACY_DIALOG", false);
        settings.putBoolean("guide", true);
        // no advert is running, so the 2 s timer opens the guide
        AppHost.server().state().seed.getAsJsonObject("splash").addProperty("C_PATH", "");
        SplashActivity splash = AppHost.launch();
        // Advances the main looper by 2000 ms, the timer's length.
        AppHost.idleFor(2000);
        WelcomeActivity welcome = AppHost.follow(splash);

        ViewPager pager = welcome.findViewById(R.id.welcome_content);
        // Page i must be current before its view, tagged with i, is clicked; the 1000 ms idle lets
        // the pager settle, and the click on page 4 leads to Home.
        for (int page = 0; page < 5; page++) {
            assertEquals(page, pager.getCurrentItem());
            pager.findViewWithTag(page).performClick();
            AppHost.idleFor(1000);
        }
        assertTrue(AppHost.follow(welcome) instanceof HomeActivity);
        assertTrue(welcome.isFinishing());
    }
}
