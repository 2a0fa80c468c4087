/*
 * Receives the progress of a one-key verify: start, then an SDK result or an error message.
 */
package com.garbenor.laidian.utils.onekeylogin.callback;

import com.mob.secverify.datatype.VerifyResult;

public interface OneKeyCallback {
    void onStart();

    void onSuccess(VerifyResult value);

    void onError(String message);
}
