// Stand-in for AMap's location SDK (com.amap.api.location). The SDK asks AMap's servers for a fix,
// which can't be reached here; this one answers once from Android's own LocationManager and Geocoder.
package com.amap.api.location;

import android.location.Address;

public class AMapLocation {
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    private final int errorCode;
    private final Address address;

    AMapLocation(int errorCode, Address address) {
        this.errorCode = errorCode;
        this.address = address;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }
}
