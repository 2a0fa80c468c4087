/*
 * A single method that carries an int from code to the listener.
 */
package com.garbenor.laidian.callback;

public interface SettingCallToneCallback {
    void setReadProgress(int from);
}
