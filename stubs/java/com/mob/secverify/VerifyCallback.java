// Stand-in for MobTech SecVerify (one-key phone login through the carrier), which no registry
// serves: a plain sign-in stand-in. The "carrier token" it answers is the URL-safe Base64 of the
// device's own number (TelephonyManager.getLine1Number()), which the server stand-in resolves.
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;

public abstract class VerifyCallback extends OperationCallback<VerifyResult> {
    public abstract void onOtherLogin();

    public abstract void onUserCanceled();
}
