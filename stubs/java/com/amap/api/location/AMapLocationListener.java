// Stand-in for AMap's location SDK (com.amap.api.location). The SDK asks AMap's servers for a fix,
// which can't be reached here; this one answers once from Android's own LocationManager and Geocoder.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
