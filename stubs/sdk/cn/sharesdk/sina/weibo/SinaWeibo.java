// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo), which no registry serves; the
// behaviour is Platform's.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
