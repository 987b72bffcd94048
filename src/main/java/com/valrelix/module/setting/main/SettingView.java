package com.valrelix.module.setting.main;

public interface SettingView {
    /**
     * The argument is a WeChat access token, not version text. SettingActivity forwards it to the
     * scroll view.
     */
    void setVersionText(String accessToken);
}
