/*
 * Lets the presenter hand a batch of intents to start.
 */
package com.valrelix.module.splash;

import android.content.Intent;
import android.os.Bundle;

public interface SplashNavigator {
    void launch(Intent[] intents, Bundle options);
}
