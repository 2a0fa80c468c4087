// Stand-in for MobTech's MobSDK core, which no registry serves: keeps the application context
// that the SecVerify and ShareSDK stand-ins use.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
