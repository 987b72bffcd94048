package com.valrelix;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (README: the start command): the server replacement on
 * loopback, SplashActivity from the launcher intent, the main looper run and the activities that
 * the app starts followed; prints each screen with its visible texts and saves the last as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Activity activity = AppHost.launch();
        System.out.println("server: " + AppHost.server().baseUrl());
        int screen = 0;
        while (true) {
            AppHost.idleFor(3000);
            AppHost.waitUntil(() -> true);
            show(activity, ++screen);
            if (shadowOf(activity).peekNextStartedActivity() == null) {
                break;
            }
            activity = AppHost.follow(activity);
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        Dialog dialog = AppHost.latestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null
                ? dialog.getOwnerActivity() == activity : dialog != null && dialog.isShowing();
        System.out.println("screen " + screen + ": " + activity.getClass().getName());
        System.out.println("  texts: " + AppHost.texts(activity.getWindow().getDecorView()));
        if (dialogShown) {
            System.out.println("  dialog " + dialog.getClass().getName() + ": "
                    + AppHost.texts(dialog.getWindow().getDecorView()));
        }
        File png = new File("target/screen-" + screen + ".png");
        AppHost.savePng(activity, dialogShown ? dialog : null, png);
        System.out.println("  saved " + png.getPath());
    }
}
