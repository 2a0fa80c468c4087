/*
 * Factory that builds a CallStateListener bound to the given CallService.
 */
package com.garbenor.laidian.service

internal class PhoneStateListenerProvider(val service: CallService) : (() -> CallStateListener) {
    override fun invoke(): CallStateListener = CallStateListener(this)
}
