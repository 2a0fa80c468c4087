/*
 * An exception that carries an integer code alongside its message. The code stays 0 when it is
 * built from a bare Throwable; otherwise it is taken from a DemoErr or passed in directly.
 */
package com.garbenor.laidian.utils.onekeylogin.exception;

public class DemoException extends Exception {

    protected int code = 0;

    public DemoException(Throwable ex) {
        super(ex);
    }

    public DemoException(DemoErr demoErr) {
        super(demoErr.getMessage());
        this.code = demoErr.getCode();
    }

    public DemoException(DemoErr demoErr, Throwable ex) {
        super(demoErr.getMessage(), ex);
        this.code = demoErr.getCode();
    }

    public DemoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DemoException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        // Renders the code and message as a JSON-style object; for example, code 5 with message
        // timeout gives {"code": 5, "message": "timeout"}. The message is inserted unescaped.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"code\": ");
        builder.append(code);
        builder.append(", \"message\": \"");
        builder.append(getMessage());
        builder.append("\"}");
        return builder.toString();
    }
}
