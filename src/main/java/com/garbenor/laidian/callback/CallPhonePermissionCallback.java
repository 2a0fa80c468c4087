/*
 * Reports to the listener whether the call-phone permission was granted, as a single boolean.
 */
package com.garbenor.laidian.callback;

public interface CallPhonePermissionCallback {
    void onCallPhonePermissionResult(boolean granted);
}
