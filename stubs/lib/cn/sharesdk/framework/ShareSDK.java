// Stand-in for ShareSDK (MobTech): platform lookup; written from the app's calls.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    /** The params of the last share() call, for tests to read. */
    public static volatile Platform.ShareParams lastShared;

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /**
     * Only the six platforms imported here are known, and any other name gives null; the library
     * covers many more.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            switch (name) {
                case Wechat.NAME: platform = new Wechat(); break;
                case WechatMoments.NAME: platform = new WechatMoments(); break;
                case WechatFavorite.NAME: platform = new WechatFavorite(); break;
                case QQ.NAME: platform = new QQ(); break;
                case QZone.NAME: platform = new QZone(); break;
                case SinaWeibo.NAME: platform = new SinaWeibo(); break;
                default: return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static void logDemoEvent(int event, Platform platform) {
    }
}
