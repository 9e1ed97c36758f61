// Stand-in for ShareSDK: the platforms the app names, and the cookie setting it was given.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    public static boolean removeCookieOnAuthorize;
    private static final Platform[] platforms = {new SinaWeibo(), new Wechat(), new WechatMoments(), new QQ()};

    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }

    public static Platform[] getPlatformList() {
        return platforms;
    }
}
