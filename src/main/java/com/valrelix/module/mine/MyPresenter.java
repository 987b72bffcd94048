/*
 * Contract for the mine-tab presenter, which also handles title bar clicks.
 */
package com.valrelix.module.mine;

import android.view.View;

import com.valrelix.framework.base.Recyclable;

public interface MyPresenter extends Recyclable, View.OnClickListener {

    void loadUserInfo();

    void resetClickCount();
}
