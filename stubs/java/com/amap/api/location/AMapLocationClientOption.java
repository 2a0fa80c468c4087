// Stand-in for AMap's location SDK (com.amap.api.location). The SDK asks AMap's servers for a fix,
// which can't be reached here; this one answers once from Android's own LocationManager and Geocoder.
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mockEnable = true;
    private boolean onceLocation;

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    /** Whether a fix from a mock provider is taken. */
    public boolean isMockEnable() {
        return mockEnable;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        mockEnable = enable;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /** This stand-in only answers once, as every caller asks. */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
