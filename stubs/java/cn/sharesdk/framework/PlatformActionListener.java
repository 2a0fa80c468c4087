// Stand-in for MobTech ShareSDK (third-party sign-in and sharing), which no registry serves: a
// plain stand-in. QQ and WeChat can't be reached here, so a platform reports an error.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
