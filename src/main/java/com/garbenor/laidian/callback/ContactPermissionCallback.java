/*
 * Reports a permission result as a boxed Boolean, which may be null, together with the item
 * position it concerns.
 */
package com.garbenor.laidian.callback;

public interface ContactPermissionCallback {
    void onContactPermissionResult(Boolean granted, int position);
}
