/*
 * Holds app-wide static values: a log tag, counters, string keys for the guide steps and the
 * permission flag, and mutable flags for volume restore, silence and like state that other classes
 * read and write.
 */
package com.garbenor.laidian.manager;

public class Constant {

    public static String TAG="LAI_DIAN";
    public static int SAVE_PRODUCE=2;
    public static int GUIDE_COUNT=1;
    public static String GUIDE_TEXT="guide_text";

    public static String GUIDE_ONE="guide_one";
    public static String GUIDE_TWO = "guide_two";
    public static String GUIDE_THREE = "guide_three";
    public static String GUIDE_FOUR = "guide_four";
    public static String GUIDE_FIVE = "guide_five";
    public static String GUIDE_SIX = "guide_six";


    public static String AUTO_PERMISSION = "auto_permission";
    public static boolean IS_VOLUME_RESUME = true;
    /**
     * Declared volatile so a change made on one thread is seen by reads on other threads.
     */
    public static volatile boolean isSilenceVolume ;


    public static boolean IS_CLICK_LIKE;


}
