/*
 * Holds a compile-time debug flag, which is switched off here.
 */
package com.garbenor.laidian.utils.onekeylogin.core;

public class ENV {

    public static final boolean DEBUG = false;
}
