// Stand-in for MobTech SecVerify (one-key phone login through the carrier), which no registry
// serves: a plain sign-in stand-in. The "carrier token" it answers is the URL-safe Base64 of the
// device's own number (TelephonyManager.getLine1Number()), which the server stand-in resolves.
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String token;
    private final String opToken;
    private final String operator;

    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }
}
