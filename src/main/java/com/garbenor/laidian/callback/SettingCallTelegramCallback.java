/*
 * Three independent no-argument actions, one for each display setting, selected by which method
 * the caller invokes.
 */
package com.garbenor.laidian.callback;

public interface SettingCallTelegramCallback {

    /**
     * 来电展示
     */
    void setCallTelegram();

    /**
     * 去电展示
     */
    void setToCallTelegram();

    /**
     * 来电自动上墙
     */
    void setAutoWall();
}
