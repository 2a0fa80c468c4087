/*
 * Three wallpaper targets, each with its own no-argument method, so no flag needs to be passed.
 */
package com.garbenor.laidian.callback;

public interface WallPaperCallback {

    //设置桌面
    void onDesktopWallPaper();

    //设置锁屏
    void onLockScreenWallPaper();

    //同时设置
    void onAllSettingWallPaper();
}
