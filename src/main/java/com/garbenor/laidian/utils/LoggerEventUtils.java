/*
 * Reports usage events to the server through HttpManager: hourly reports, video or music plays,
 * watch percentage and operation logs. All callers share one lazily created instance and a static
 * mDisposable that each report overwrites with its own subscription. Requests run on an io thread,
 * and results are observed on the main thread and ignored; errors are only printed.
 */
package com.garbenor.laidian.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garbenor.laidian.network.HttpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description  : LoggerUtils 日志事件上报类
 */
public class LoggerEventUtils {
    private static Disposable mDisposable;

    public static volatile Object mLOCK = new Object();

    private static LoggerEventUtils mInstance = null;

    /**
     * Double-checked locking on mLOCK creates the instance once. Each call also clears
     * mDisposable, dropping the reference to the last report's subscription without disposing it.
     */
    public static LoggerEventUtils getInstance() {
        if (null == mInstance) {
            synchronized (mLOCK) {
                if (null == mInstance) {
                    mInstance = new LoggerEventUtils();
                }
            }
        }
        mDisposable = null;
        return mInstance;
    }

    /**
     * Sends only when getOnTimeAlarm reports an exact hour; at any other second the call does
     * nothing.
     */
    public void performHour(int type, int tvType) {
        int onTimeAlarm = getOnTimeAlarm();
        if (onTimeAlarm == -1) return;
        mDisposable = HttpManager.INSTANCE.performHour(type, tvType, onTimeAlarm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integerResultData -> {
                }, Throwable::printStackTrace);
    }

    public void videoMusicPlay(int videoId, int downType, int playType) {
        mDisposable = HttpManager.INSTANCE.videoMusicPlay(videoId, downType, playType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringResultData -> {
                }, Throwable::printStackTrace);
    }

    public void videoPercentRate(int videoId, int percent) {
        mDisposable = HttpManager.INSTANCE.videoPercentRate(videoId, percent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integerResultData -> {
                }, Throwable::printStackTrace);

    }

    /**
     * 当前时间正好是整点时返回小时数，否则返回 -1
     */
    private int getOnTimeAlarm() {
        // hh is the 12-hour field, so the result runs from 1 to 12. At 15:00:00 the formatted time
        // is 03:00:00 and 3 is returned, while 15:00:01 gives -1.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
        long currentTimeMillis = System.currentTimeMillis();
        String now = simpleDateFormat.format(new Date(currentTimeMillis));
        String[] splitResult = now.split(" ");
        String[] split = splitResult[1].split(":");
        String min = split[1];
        String second = split[2];
        if (min.equals("00") && second.equals("00")) {
            String hour = split[0];
            return Integer.parseInt(hour);
        } else {
            return -1;
        }
    }

    /**
     * 日志
     */
    public void operationLog(Context context, String opName, String opExtremeData) {
        // Identifies the device by brand and model joined with a hyphen, plus the android_id
        // setting read through the ContentResolver.
        String model = Build.BRAND + "-" + Build.MODEL;
        String androidID = Settings.System.getString(context.getContentResolver(), "android_id");
        mDisposable = HttpManager.INSTANCE.operationLog(model, androidID, opName, opExtremeData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, Throwable::printStackTrace);


    }

    public void onDestroy() {
    }
}
