package com.valrelix.module.setting.main;

public interface SettingView {
    /**
     * The argument is a WeChat access token. SettingActivity forwards it to the
     * scroll view.
     */
    void onWechatAuthResult(String accessToken);
}
