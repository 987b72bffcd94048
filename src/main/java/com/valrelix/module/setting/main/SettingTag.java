/*
 * Marker interface with no methods, extended by SettingPresenter.
 */
package com.valrelix.module.setting.main;

public interface SettingTag {

}
