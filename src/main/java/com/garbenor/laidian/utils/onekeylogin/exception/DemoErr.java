/*
 * Immutable pair of an integer error code and its message, both fixed at construction and read
 * back through getters.
 */
package com.garbenor.laidian.utils.onekeylogin.exception;

/**
 * 错误码与说明
 */
public class DemoErr {
    private final int code;
    private final String message;

    public DemoErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
