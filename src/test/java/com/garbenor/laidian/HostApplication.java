package com.garbenor.laidian;

import java.io.File;

/**
 * The app as the Robolectric host starts it. A device gives every app a native-library folder,
 * which Robolectric leaves unset.
 */
public class HostApplication extends LaiDianApplication {
    @Override
    public void onCreate() {
        File libs = new File(getCacheDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
