// Stand-in for AMap's location SDK (com.amap.api.location). The SDK asks AMap's servers for a fix,
// which can't be reached here; this one answers once from Android's own LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Takes the newest last-known location from Android's enabled providers on a worker thread,
 * reverse-geocodes it, and posts one result to the listener on the main thread. It answers once
 * whatever setOnceLocation says, while AMap's client keeps reporting at an interval unless
 * once-location is set.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** One fix, reported to the listener on the main thread. */
    public void startLocation() {
        new Thread(() -> {
            AMapLocation result = locate();
            handler.post(() -> {
                if (listener != null) listener.onLocationChanged(result);
            });
        }, "AMapLocationClient").start();
    }

    public void onDestroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private AMapLocation locate() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (option.isMockEnable() || !l.isMock()) && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, null);
        }
        if (best == null) return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, null);
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (found == null || found.isEmpty()) return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, null);
            return new AMapLocation(0, found.get(0));
        } catch (Exception e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, null);
        }
    }
}
