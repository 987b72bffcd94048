/*
 * Two hooks a host screen implements: show the earlier account's data, or rebind WeChat.
 */
package com.valrelix.module.login.wechat;

public interface WechatBindCallback {
    void showOldUserInfo(String info);
    void replaceWeChat();
}
