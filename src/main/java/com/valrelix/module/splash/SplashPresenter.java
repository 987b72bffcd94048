/*
 * Joins recycling, location callbacks and splash view callbacks into one presenter contract.
 */
package com.valrelix.module.splash;

import com.baidu.location.BDLocationListener;
import com.valrelix.framework.base.Recyclable;

public interface SplashPresenter extends Recyclable, BDLocationListener, SplashView {
}
