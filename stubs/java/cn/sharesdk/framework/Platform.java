// Stand-in for MobTech ShareSDK (third-party sign-in and sharing), which no registry serves: a
// plain stand-in. QQ and WeChat can't be reached here, so a platform reports an error.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    /** Asks the platform for the signed-in user: not reachable here. */
    public void showUser(String account) {
        reportUnavailable(ACTION_USER_INFOR);
    }

    /** Shares through the platform: not reachable here. */
    public void share(ShareParams params) {
        reportUnavailable(ACTION_SHARE);
    }

    private void reportUnavailable(int action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platformActionListener != null) {
                platformActionListener.onError(this, action, new IllegalStateException(name + " is not available"));
            }
        });
    }

    /** What to share: a title, a text, an image, a link, and the kind (SHARE_*); none is kept, as nothing is shared. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
