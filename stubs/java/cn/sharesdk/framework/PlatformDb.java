// Stand-in for MobTech ShareSDK (third-party sign-in and sharing), which no registry serves: a
// plain stand-in. QQ and WeChat can't be reached here, so a platform reports an error.
package cn.sharesdk.framework;

public class PlatformDb {
    /** The signed-in user's data as JSON; no one is signed in here. */
    public String exportData() {
        return "{}";
    }
}
