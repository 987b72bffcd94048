/*
 * Settings presenter contract, combining Recyclable and SettingTag with no methods of its own.
 */
package com.valrelix.module.setting.main;

import com.valrelix.framework.base.Recyclable;

public interface SettingPresenter  extends Recyclable,SettingTag{

}
