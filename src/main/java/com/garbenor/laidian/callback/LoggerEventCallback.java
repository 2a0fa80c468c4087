/*
 * Forwards two integer codes, what and event, to a logging listener.
 */
package com.garbenor.laidian.callback;

public interface LoggerEventCallback {
    void onLoggerEventCallback(int what, int event);
}
