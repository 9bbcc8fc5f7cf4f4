// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves.
// showUser "authorises" at once: the account becomes one made from the platform name (see
// PlatformDb) and the listener gets onComplete(this, ACTION_USER_INFOR, user map). share()
// completes: the listener gets onComplete(this, 9, empty map). Like the SDK, callbacks come later,
// not inside the call: they are posted to the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True while an account is authorised on this platform. */
    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        db.authorize(name);
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", db.getUserId());
        user.put("nickname", db.getUserName());
        complete(ACTION_USER_INFOR, user);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> result) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, action, result);
            }
        });
    }

    /** What is shared (title, text, links, image, kind); the stand-in service needs none of it. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
