/*
 * Two callbacks: one closes the splash screen and one reports that privacy consent was given.
 */
package com.valrelix.module.splash;

public interface SplashView {

    void closeView();

    void onPrivacyAgreed();

}
