/*
 * Listens for screen, unlock, battery and boot broadcasts and answers each one by asking the
 * system to start CallService. The action checks choose the plain start path. The boot check that
 * follows then chooses a plain or a foreground start, based on the API level.
 */
package com.garbenor.laidian.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

class PhoneStateReceiver() : BroadcastReceiver() {
    private var action: String? = null
    override fun onReceive(context: Context, intent: Intent) {
        action = intent.action
        // Screen on or off, unlock and battery changes each request a plain start here, and then
        // fall through to the boot check below.
        if (Intent.ACTION_SCREEN_ON == action) {
            startService(context)
        } else if (Intent.ACTION_SCREEN_OFF == action) {
            startService(context)
        } else if (Intent.ACTION_USER_PRESENT == action) {
            // 解锁
            startService(context)
        } else if (Intent.ACTION_BATTERY_CHANGED == action) {
        // 电量变化
        startService(context)
    }


    // Kotlin's nullable equals returns false for a null action, so an intent with no action takes
    // the else branch.
    if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED, false)) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Log.e("qqqqq11111","手机重启")
            startForegroundService(context)
        }else{
            Log.e("qqqqq22222","手机重启")

            startService(context)

        }
    }else{
        Log.e("cccccccc","BroadcastReceiver")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForegroundService(context)
        }else{
            startService(context)
        }
    }

    }

    private fun  startService(context: Context){
        context.startService(Intent(context, CallService::class.java))
    }
    private fun startForegroundService(context: Context){
        context.startForegroundService(Intent(context, CallService::class.java))
    }
}
