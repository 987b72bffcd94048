// Stand-in for ShareSDK (MobTech): the error for a missing WeChat client; written from the app's calls.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
