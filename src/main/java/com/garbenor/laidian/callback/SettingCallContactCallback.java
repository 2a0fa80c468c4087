/*
 * Offers two choices, assigned contacts or all contacts, and each one carries a from code.
 */
package com.garbenor.laidian.callback;

public interface SettingCallContactCallback {
    void onAssignContact(int from);

    void onAllContact(int from);
}
