/*
 * Covers the Home activity as the app's shell. It checks that the five tabs show their fragments
 * and that the device is registered with the server. It also checks that a notification bundle
 * passed through Splash starts the right screen, that a "show" extra picks the starting tab, and
 * that pressing back twice exits. launchWith builds a Splash with the extras and follows it to
 * Home, and shownFragment finds which fragment is visible in the content container.
 */
package com.valrelix.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;
import com.valrelix.module.forum.ForumFragment;
import com.valrelix.module.home.content.HomeContentFragment;
import com.valrelix.module.mine.MyFragment;
import com.valrelix.module.mymessage.MyMessageActivity;
import com.valrelix.module.splash.SplashActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.stocksearch.SearchFragment;
import com.valrelix.story.StoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home shell hosts the five tabs, registers the device and routes the launch intent. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void tabsShowTheirFragmentsAndTheDeviceIsRegistered() {
        List<Map<String, String>> devices = AppHost.server().state().devices;
        devices.clear();
        HomeActivity home = AppHost.home();
        // Registration runs after launch, so the list is polled until an entry appears; the last
        // entry is the newest.
        AppHost.waitUntil(() -> !devices.isEmpty());
        assertEquals("android", devices.get(devices.size() - 1).get("C_SYSTEM_TYPE"));

        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        // The tab labels must equal the string array resource, in order.
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.home_tab_bar_name)), AppHost.texts(tabBar));
        List<Class<?>> expected = Arrays.asList(HomeContentFragment.class, StoryFragment.class, SearchFragment.class,
                ForumFragment.class, MyFragment.class);
        // Clicks tabs from last to first, so every click, including tab 0 at the end, moves away
        // from the tab shown before it.
        for (int i = expected.size() - 1; i >= 0; i--) {
            tabBar.getChildAt(i).performClick();
            // Gives the fragment switch 100 ms of main-looper time before the visible fragment is
            // read.
            AppHost.idleFor(100);
            assertEquals(expected.get(i), shownFragment(home).getClass());
        }
        // no newer version on the server: no update dialog, no forced update
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void notificationBundleAndShowExtraAreRouted() {
        Bundle bundle = new Bundle();
        // A bundle with type "1" routes to the message screen and type "0" to the browser.
        bundle.putString("type", "1");
        HomeActivity home = launchWith(new Intent().putExtra("notificationBundle", bundle));
        AppHost.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(MyMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The same bundle is reused; putString replaces its type value.
        bundle.putString("type", "0");
        HomeActivity second = launchWith(new Intent().putExtra("notificationBundle", bundle));
        AppHost.waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(ProtocolBrowserActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        // Both flags are turned off before Home is built directly with the "show" extra "my",
        // which must end on MyFragment.
        settings.putBoolean("PRIVACY_DIALOG", false);
        settings.putBoolean("guide", false);
        HomeActivity third = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("show", "my")).setup().get();
        AppHost.waitUntil(() -> shownFragment(third) instanceof MyFragment);
    }

    @Test
    public void doubleBackExits() {
        HomeActivity home = AppHost.home();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // The first back press only shows a toast and does not finish the activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Starts the app from a notification: Splash goes straight to Home with the bundle. */
    private static HomeActivity launchWith(Intent extras) {
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        settings.putBoolean("PRIVACY_DIALOG", false);
        // Called only for its effect, so the stub server is up before Splash is built.
        AppHost.server();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName())
                .putExtras(extras);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        AppHost.idleFor(100);
        // After Splash has had 100 ms, AppHost.follow returns the Home activity it started.
        return AppHost.follow(splash);
    }

    /**
     * Returns the first fragment in the home_content container that is not hidden, or null.
     */
    private static Fragment shownFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
