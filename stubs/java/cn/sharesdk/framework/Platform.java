// Stand-in for MobTech ShareSDK (third-party sign-in and sharing), which no registry serves: a
// plain stand-in. QQ and WeChat can't be reached here, so a platform reports an error.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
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
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platformActionListener != null) {
                platformActionListener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " is not available"));
            }
        });
    }
}
