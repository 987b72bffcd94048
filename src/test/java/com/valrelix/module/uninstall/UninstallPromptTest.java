/*
 * Checks that Home starts UninstallActivity only when the package manager reports the old package.
 * Home is opened once with nothing installed, a PackageInfo is registered with the shadow package
 * manager, and Home is opened again. The captured intent is then replayed into UninstallActivity,
 * and confirming its dialog must fire ACTION_DELETE for the package URI.
 */
package com.valrelix.module.uninstall;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home asks to uninstall the old package only while it is installed. */
@RunWith(RobolectricTestRunner.class)
public class UninstallPromptTest {

    /**
     * The name Home looks up, and the data of the delete intent as "package:" plus this name.
     */
    private static final String OLD_PACKAGE = "com.prirenix.app000004";

    @Test
    public void promptShownOnlyWhileTheOldPackageIsInstalled() {
        HomeActivity home = AppHost.home();
        // With nothing installed, Home's queue holds no intent for UninstallActivity.
        assertNull(startedUninstall(home));

        PackageInfo info = new PackageInfo();
        info.packageName = OLD_PACKAGE;
        // ApplicationInfo gets the package name too, so both records carry it.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = OLD_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        // A second Home is opened so the lookup runs again now that the package is present.
        HomeActivity again = AppHost.home();
        Intent started = startedUninstall(again);
        UninstallActivity uninstall = Robolectric.buildActivity(UninstallActivity.class, started).setup().get();
        Dialog dialog = AppHost.latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(uninstall.getString(R.string.uninstall_title)));

        dialog.findViewById(R.id.confirm).performClick();
        // The delete intent is read from the application's shadow, not from the activity's.
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + OLD_PACKAGE, delete.getDataString());
    }

    /**
     * Drains Home's started-activity queue and skips intents that have no component or another
     * class; it returns the first intent for UninstallActivity, or null. Because the queue is
     * consumed, a later call on the same Home sees only newer starts.
     */
    private static Intent startedUninstall(HomeActivity home) {
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(UninstallActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }
}
