package com.valrelix;

/**
 * Robolectric creates this in place of {@link MyApplication} under test: the server replacement
 * is started and the app pointed at it before the app starts, and an uncaught exception on a
 * background thread fails the test instead of ending the JVM through the app's crash handler.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        AppHost.server();
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(host);
    }
}
