// Stand-in for ShareSDK (MobTech): the WechatFavorite platform; written from the app's calls.
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {
    public static final String NAME = "WechatFavorite";
}
